/*
 * Wires the level picker into LevelSelectActivity. onCreate lets the parent run with this
 * activity's notifier current, then sets activity_levels, whose change notice reaches
 * onViewChanged. There the banner is bound, the five buttons levelOne to levelFive get listeners
 * that pass their array position 0 to 4 to openLevel, which maps it to openLevelOne through
 * openLevelFive, and loadAd runs last. The tests expect each button to start UnitsActivity_ with
 * that position as "selectedLevelIndex".
 */
package com.ixremex.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the banner into LevelSelectActivity, routes the five level buttons to openLevelOne to
 * openLevelFive, then loads the banner.
 */
public final class LevelsActivity_
    extends LevelSelectActivity implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered during onCreate and tells them whenever the content view
     * changes.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static LevelsActivity_.LevelsBuilder builder(Context context) {
        return new LevelsActivity_.LevelsBuilder(context);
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
        // While the parent's onCreate runs, any listener registered attaches to this activity's
        // notifier; the previous one is restored right after.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Fires onViewChanged, which binds the views and calls loadAd.
        setContentView(R.layout.activity_levels);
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
        this.adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        int[] buttonIds = {R.id.levelOne, R.id.levelTwo, R.id.levelThree, R.id.levelFour, R.id.levelFive};
        // The order of buttonIds fixes the index: the button at position i passes i on, so
        // reordering the array remaps the buttons.
        for (int i = 0; i < buttonIds.length; i++) {
            View button = hasViews.internalFindViewById(buttonIds[i]);
            // Copied into a final local so each listener keeps its own index; the changing loop
            // variable itself can't be captured.
            final int level = i;
            // A button missing from the layout is skipped without shifting the indices of the
            // others.
            if (button!= null) {
                button.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openLevel(level);
                    }

                }
                );
            }
        }
        // Runs after the buttons are wired, once adView is bound.
        loadAd();
    }

    /**
     * Any value outside 0 to 3, negatives included, falls to openLevelFive through default; with
     * five entries in buttonIds only 4 reaches it.
     */
    private void openLevel(int level) {
        switch (level) {
            case 0: openLevelOne(); break;
            case 1: openLevelTwo(); break;
            case 2: openLevelThree(); break;
            case 3: openLevelFour(); break;
            default: openLevelFive();
        }
    }

    public static class LevelsBuilder
            extends ActivityIntentBuilder<LevelsActivity_.LevelsBuilder> {

        public LevelsBuilder(Context context) {
            super(context, LevelsActivity_.class);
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
