/*
 * Wires the quiz layout into QuizActivity. onCreate makes this activity's notifier current while
 * the parent's onCreate runs, then sets activity_evaluation, and every setContentView passes the
 * new views to onViewChanged. There answerLayout is looked up and the finish button is tied to
 * openResults, which the tests expect to start Results_ with the count of checked correct answers
 * as "score". The builder gives other screens an intent for this activity and starts it.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the ten questions into QuizActivity and routes the finish button to openResults.
 */
public final class EvaluationActivity_
    extends QuizActivity implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered during onCreate and tells them whenever the content view
     * changes.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static EvaluationActivity_.EvaluationBuilder builder(Context context) {
        return new EvaluationActivity_.EvaluationBuilder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier while super.onCreate runs makes any listener registered then
        // attach here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Set after the notifier is restored; the override below still reaches onViewChanged
        // through the helper field.
        setContentView(R.layout.activity_evaluation);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // answerLayout is left null if the layout lacks the id, and the finish button is wired
        // only when it is found.
        this.answerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.answerLayout));
        View finishButton = hasViews.internalFindViewById(R.id.finishButton);
        if (finishButton!= null) {
            finishButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EvaluationActivity_.this.openResults();
                }

            }
            );
        }
    }

    public static class EvaluationBuilder
            extends ActivityIntentBuilder<EvaluationActivity_.EvaluationBuilder> {

        public EvaluationBuilder(Context context) {
            super(context, EvaluationActivity_.class);
        }

        /**
         * An Activity context starts through ActivityCompat, any other context without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without an Activity there is nothing to return a result to, so the request code is
            // dropped and a plain start is made.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
