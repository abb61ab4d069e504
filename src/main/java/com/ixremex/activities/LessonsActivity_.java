/*
 * Fills LessonActivity from its intent and layout. readExtras copies "selectedLevelIndex" and
 * "selectedUnitIndex" into levelIndex and unitIndex before the parent's onCreate, so the indices
 * are there when the views appear. Setting activity_lessons then triggers onViewChanged, which
 * binds the list, title, next button and banner, sends taps to openLesson with the row position
 * and the next button to goToNext, and ends in setupLesson. LessonsBuilder writes the same two
 * extra keys, so the key names here and in the builder must stay in step.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the level and unit indices and the list views into LessonActivity, routes list taps to
 * openLesson and the next button to goToNext, then sets up the lessons.
 */
public final class LessonsActivity_
    extends LessonActivity implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered during onCreate and tells them whenever the content view
     * changes.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static LessonsActivity_.LessonsBuilder builder(Context context) {
        return new LessonsActivity_.LessonsBuilder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so levelIndex and unitIndex hold the intent's values by the
        // time any view setup reads them; with no extras they keep their field defaults.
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
        // Fires onViewChanged, which binds the views and calls setupLesson.
        setContentView(R.layout.activity_lessons);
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
     * Each key is read only when present, since getInt on a missing key would give 0 and quietly
     * select the first level or unit.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("selectedLevelIndex")) {
                this.levelIndex = (extras_.getInt("selectedLevelIndex"));
            }
            if (extras_.containsKey("selectedUnitIndex")) {
                this.unitIndex = (extras_.getInt("selectedUnitIndex"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these is null if the layout lacks the id; only the list and the next button get
        // listeners, each after a null check.
        this.listView = ((ListView) hasViews.internalFindViewById(R.id.lessonsListView));
        this.titleView = ((TextView) hasViews.internalFindViewById(R.id.unitTitle));
        this.nextButton = ((Button) hasViews.internalFindViewById(R.id.nextButton));
        this.adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's position is passed as is; the tests expect it to arrive as
                    // "selectedLessonIndex" in the intent for ShowLessonActivity_.
                    LessonsActivity_.this.openLesson(position);
                }

            }
            );
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LessonsActivity_.this.goToNext();
                }

            }
            );
        }
        // Called last, after every field is bound, so setupLesson sees the views and the indices
        // read from the intent.
        setupLesson();
    }

    public static class LessonsBuilder
            extends ActivityIntentBuilder<LessonsActivity_.LessonsBuilder> {

        public LessonsBuilder(Context context) {
            super(context, LessonsActivity_.class);
        }

        /**
         * Same key readExtras looks for; withSelectedLevelIndex(0).withSelectedUnitIndex(1) opens
         * the unit the tests expect titled "Numbers".
         */
        public LessonsActivity_.LessonsBuilder withSelectedLevelIndex(int levelIndex) {
            return super.extra("selectedLevelIndex", levelIndex);
        }

        public LessonsActivity_.LessonsBuilder withSelectedUnitIndex(int unitIndex) {
            return super.extra("selectedUnitIndex", unitIndex);
        }

        /**
         * An Activity context starts through ActivityCompat, any other context without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
