/*
 * Opens the exercise-correction screen and wires its views to the fields it inherits from
 * CorrectionWebActivity. onCreate reads the intent extras into answersData, lessonTitle and
 * pageFileName, runs the parent onCreate, then sets the layout. Every setContentView overload
 * notifies helper, which calls onViewChanged to look up the web view and banner and call
 * loadCorrectionPage. The nested builder writes the same three extra keys that readExtras reads,
 * and setIntent re-reads them when the intent is replaced.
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

import com.google.android.gms.ads.AdView;
import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowCorrectionActivity_ extends CorrectionWebActivity implements HasViews, OnViewChangedListener {


    /**
     * Notifier owned by this instance; it holds the listener registered during onCreate and is
     * told about each new content view.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static ShowCorrectionActivity_.ShowCorrectionBuilder newBuilder(
            Context context) {
        return new
                ShowCorrectionActivity_.ShowCorrectionBuilder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        // Registers with the notifier that replaceNotifier has just made current, which here is
        // helper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException only where
        // the result is assigned.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        // Extras are read before super.onCreate, so the parent already sees answersData,
        // lessonTitle and pageFileName.
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, once registration is done.
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout is what triggers onViewChanged, so views are bound and the page
        // loaded only after the parent onCreate has run.
        setContentView(R.layout.activity_show_correction);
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
     * A null bundle or a missing key leaves the field unchanged. Note the mapping:
     * stringLessonTitle goes to lessonTitle and stringUrl goes to pageFileName.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("stringAnswerData")) {
                this.answersData = (extras_.getString("stringAnswerData"));
            }
            if (extras_.containsKey("stringLessonTitle")) {
                this.lessonTitle = (extras_.getString("stringLessonTitle"));
            }
            if (extras_.containsKey("stringUrl")) {
                this.pageFileName = (extras_.getString("stringUrl"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.webView = ((WebView) hasViews.internalFindViewById(R.id.exerciceCorrectionWebView));
        this.adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        // Runs after every setContentView call, so replacing the layout rebinds the views and
        // reloads the page.
        loadCorrectionPage();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the fields in step with a replaced intent; only keys present in the new extras
        // overwrite them.
        readExtras();
    }

    public static class ShowCorrectionBuilder
            extends ActivityIntentBuilder<ShowCorrectionActivity_.ShowCorrectionBuilder> {

        /**
         * Candidate launchers that startForResult checks before falling back to the context.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ShowCorrectionBuilder(Context context) {
            super(context, ShowCorrectionActivity_.class);
        }

        public ShowCorrectionActivity_.ShowCorrectionBuilder
        setAnswerData(String answerData) {
            return super.extra("stringAnswerData", answerData);
        }

        public ShowCorrectionActivity_.ShowCorrectionBuilder
        setUrl(String url) {
            return super.extra("stringUrl", url);
        }

        public ShowCorrectionActivity_.ShowCorrectionBuilder
        setLessonTitle(String lessonTitle) {
            return super.extra("stringLessonTitle", lessonTitle);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: a support fragment, then a framework fragment, then an Activity
            // context. Any other context falls back to startActivity, which ignores requestCode
            // and returns no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overloads taking an options Bundle exist from API level 16, so older
                    // devices drop lastOptions.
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
