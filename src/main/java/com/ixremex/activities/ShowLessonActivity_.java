/*
 * Opens a single lesson page and binds its views to the fields it inherits from LessonWebActivity.
 * onCreate registers this instance with its own notifier, reads the lesson, level and unit indexes
 * from the intent extras, runs the parent onCreate and then sets the layout. Each setContentView
 * overload fires onViewChanged, which finds the web view, title, correction button and banner. It
 * then hooks the button to clickSubmit and calls loadLesson. The nested builder, used by
 * LessonActivity.openLesson, writes the three keys that readExtras reads.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowLessonActivity_
    extends LessonWebActivity implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier through which every setContentView overload reaches onViewChanged.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static ShowLessonActivity_.ShowLessonBuilder newBuilder(
            Context context) {
        return new ShowLessonActivity_.ShowLessonBuilder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns the result to.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes helper current so the registration in initInjector goes to it; the old notifier is
        // restored after the parent onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        // Extras are read before super.onCreate, so the parent already has itemIndex, levelIndex
        // and unitIndex.
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // The layout is set last; this binds the views and starts loadLesson.
        setContentView(R.layout.activity_show_lesson);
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

    /**
     * Key mapping: selectedLessonIndex goes to itemIndex and selectedUnitIndex goes to
     * unitIndex. Absent keys or a null bundle leave the fields as they were.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("selectedLessonIndex")) {
                this.itemIndex = (extras_.getInt("selectedLessonIndex"));
            }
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
        this.webView = ((WebView) hasViews.internalFindViewById(R.id.lessonWebView));
        this.titleView = ((TextView) hasViews.internalFindViewById(R.id.selectedLessonTitle));
        this.exerciseButton = ((Button) hasViews.internalFindViewById(R.id.showCorrection));
        this.adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        // The click listener is attached only if the layout has the showCorrection button;
        // loadLesson runs either way.
        if (exerciseButton!= null) {
            exerciseButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShowLessonActivity_.this.clickSubmit();
                }

            }
            );
        }
        // Called on every content-view change, so the lesson is loaded again if the layout is
        // replaced.
        loadLesson();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras after a new intent is set; keys missing from it keep their old values.
        readExtras();
    }

    public static class ShowLessonBuilder
            extends ActivityIntentBuilder<ShowLessonActivity_.ShowLessonBuilder> {

        /**
         * Both fragment fields are consulted by startForResult before the context.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ShowLessonBuilder(Context context) {
            super(context, ShowLessonActivity_.class);
        }

        public ShowLessonActivity_.ShowLessonBuilder setSelectedLevelIndex(int index) {
            return super.extra("selectedLevelIndex", index);
        }

        public ShowLessonActivity_.ShowLessonBuilder setSelectedLessonIndex(int index) {
            return super.extra("selectedLessonIndex", index);
        }

        public ShowLessonActivity_.ShowLessonBuilder setSelectedUnitIndex(int index) {
            return super.extra("selectedUnitIndex", index);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a framework fragment, then ActivityCompat on an
            // Activity context. Any other context uses startActivity, where requestCode has no
            // effect.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options overload needs API level 16; below that lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
