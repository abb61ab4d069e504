/*
 * Fills ResultEvaluationActivity from its intent and layout. readExtras copies the "score" extra
 * into score before the parent's onCreate, and setting activity_results triggers onViewChanged,
 * which binds scoreText and levelText, wires the goToLessons button to openLessonsForScore and
 * ends in showScoreLevel. ResultsBuilder.withScore writes the same key. The tests pin the outcome:
 * a score of 7 shows "7/10" and "Advanced" and opens level 1, unit 0.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the score from the intent and the result views into ResultEvaluationActivity, routes
 * the button to openLessonsForScore, then shows the score and its level.
 */
public final class Results_
    extends ResultEvaluationActivity implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered during onCreate and tells them whenever the content view
     * changes.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static Results_.ResultsBuilder builder(Context context) {
        return new Results_.ResultsBuilder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Before super.onCreate, so score is set before any view work; an intent without "score"
        // leaves the field's default.
        readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the parent's onCreate runs, any listener registered attaches to this activity's
        // notifier; the previous one is restored right after.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Fires onViewChanged, which binds the views and calls showScoreLevel.
        setContentView(R.layout.activity_results);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keys missing from the new intent keep their earlier values.
        readExtras();
    }

    /**
     * Reading only when the key is present keeps a new intent without it from resetting score to
     * 0.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("score")) {
                this.score = (extras_.getInt("score"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field stays null if the layout lacks the id.
        this.scoreText = ((TextView) hasViews.internalFindViewById(R.id.scoreText));
        this.levelText = ((TextView) hasViews.internalFindViewById(R.id.levelText));
        View lessonsButton = hasViews.internalFindViewById(R.id.goToLessons);
        if (lessonsButton!= null) {
            lessonsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Results_.this.openLessonsForScore();
                }

            }
            );
        }
        // Last, so showScoreLevel can write into the text views just bound, using the score read
        // from the intent.
        showScoreLevel();
    }

    public static class ResultsBuilder
            extends ActivityIntentBuilder<Results_.ResultsBuilder> {

        public ResultsBuilder(Context context) {
            super(context, Results_.class);
        }

        /**
         * Same key readExtras reads; in the tests withScore(4) shows "Basic" and withScore(5)
         * shows "Intermediate".
         */
        public Results_.ResultsBuilder withScore(int score) {
            return super.extra("score", score);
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
