/*
 * Shows the lessons of one unit in a list, with an interstitial and a banner ad, and moves the
 * learner on to a lesson or to the next unit. setupLesson does the one-time work. It starts both
 * ad loads, fetches the unit's lessons and saves the level and unit as the last selection. It then
 * fills the list and, through showLessonTitle, the unit titles that goToNext and the next-button
 * check rely on. openLesson and goToNext hand off to other screens through builders that carry
 * indexes as extras.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixremex.AppHelper;
import com.ixremex.adapters.LessonAdapter;

public class LessonActivity extends Activity {

    ListView listView;

    TextView titleView;

    Button nextButton;

    /**
     * Lesson names for the current unit; openLesson also uses the chosen name as a storage key.
     */
    private String[] lessonItems;
    int levelIndex;
    int unitIndex;
    /**
     * Titles of every unit in the current level, filled by showLessonTitle; its length bounds
     * unitIndex and drives the wrap in goToNext.
     */
    String[] unitTitles;
    private InterstitialAd interstitialAd;

    AdView adView;

    /**
     * Guards setupLesson so ads and content are set up once per activity instance.
     */
    private boolean adRequested = false;

    public void setupLesson() {

        if(adRequested) return;

        adRequested = true;

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        AdRequest adrequest1 = new AdRequest.Builder().build();
        adView.loadAd(adrequest1);

        lessonItems = AppHelper.getInstance().getUnitLessons(LessonActivity.this, 2, levelIndex, unitIndex);
        // Stored as strings; SlidingMenuActivity.updateButtons parses them back to choose between
        // its continue and new buttons.
        AppHelper.getInstance().putString(LessonActivity.this, "lastSelectedLevelIndex", String.valueOf(levelIndex));
        AppHelper.getInstance().putString(LessonActivity.this, "lastSelectedUnitIndex", String.valueOf(unitIndex));

        LessonAdapter lessonAdapter = new LessonAdapter(LessonActivity.this, lessonItems);
        listView.setAdapter(lessonAdapter);

        // Must run before the check below, because it fills unitTitles.
        showLessonTitle();

        // Hides the next button only on the last unit of level index 4 or above, where goToNext
        // has no later level to move to.
        if(levelIndex >= 4 && unitTitles.length - 1 == unitIndex) {
            nextButton.setVisibility(View.GONE);
        }
    }

    public void showLessonTitle() {


        unitTitles = AppHelper.getInstance().getUnitLessons(LessonActivity.this, 1, levelIndex, 0);
        // unitIndex must be within 0 and unitTitles.length - 1.
        titleView.setText(unitTitles[unitIndex]);

    }

    public void openLesson(int itemIndex) {

        ShowLessonActivity_.newBuilder(LessonActivity.this)
                .setSelectedLessonIndex(itemIndex)
                .setSelectedLevelIndex(levelIndex)
                .setSelectedUnitIndex(unitIndex)
                .start();

        // Marks the lesson as opened under its own name, after the lesson screen has been started.
        AppHelper.getInstance().putString(LessonActivity.this, lessonItems[itemIndex], "opened");


    }

    public void showAd() {
        // Shows at once if a load already finished; otherwise loadAd requests again and shows the
        // ad when it arrives.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        else {
            loadAd();
        }
    }

    public void goToNext() {

        int levelIndexNext, unitIndexNext;
        levelIndexNext =levelIndex;
        unitIndexNext = unitIndex + 1;

        // Example: with 6 unit titles and unitIndex 5, the next index 6 is out of range, so it
        // wraps to unit 0 of the next level; at level 4 the level stays 4.
        if(unitTitles.length <= unitIndexNext) {
            unitIndexNext = 0;

            if(levelIndexNext < 4)
                levelIndexNext++;
        }


        LessonsActivity_.builder(LessonActivity.this).withSelectedLevelIndex(levelIndexNext).withSelectedUnitIndex(unitIndexNext).start();
        showAd();
        finish();


    }

    public void loadAd() {

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as this request completes; the other callbacks do nothing.
                LessonActivity.this.interstitialAd.show();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.getInstance().applyLanguage(this, LessonsActivity_.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the adapter on every resume, such as on return from a lesson started by
        // openLesson.
        LessonAdapter lessonAdapter = new LessonAdapter(LessonActivity.this, lessonItems);
        listView.setAdapter(lessonAdapter);
    }

}
