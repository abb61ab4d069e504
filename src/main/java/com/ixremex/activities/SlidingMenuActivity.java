/*
 * Hosts the home screen: a left sliding menu, banner and interstitial ads, a flag for the current
 * language, and continue or new buttons chosen from the last level and unit saved by
 * LessonActivity. initScreen does the one-time setup and must run before any method that uses
 * interstitialAd, the menu or the context field. Navigation methods start another screen and then
 * try to show the interstitial. A first back press may offer a rating dialog before a second one
 * exits.
 */
package com.ixremex.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixremex.AppHelper;
import com.ixremex.R;
import com.ixremex.dialogs.LanguageDialogFragment;

public class SlidingMenuActivity extends FragmentActivity {

    /**
     * Set in initScreen; the menu's click handlers start their screens from it.
     */
    Context context;

    AdView adView;

    ImageView flagView;

    Button newLessonButton;

    Button newUnitButton;

    Button continueLessonButton;

    Button continueUnitButton;

    int lastLevelIndex;
    int lastUnitIndex;

    private SlidingMenu slidingMenu;

    private InterstitialAd interstitialAd;
    /**
     * Guards initScreen so ads, flag and menu are set up once per instance.
     */
    private boolean adInitialized = false;

    /**
     * Limits the rating dialog to one showing per activity instance.
     */
    private boolean ratingShown = false;

    /**
     * Set by the first back press that does not exit; the next press exits.
     */
    boolean exitPrompted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppHelper.getInstance().applyLanguage(this, MainActivity_.class);
    }

    /**
     * Builds a left-side menu that can be dragged from anywhere on the screen. It wires three
     * entries: the test, the level list, and an external privacy page opened with ACTION_VIEW.
     */
    private void setupSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setSlidingEnabled(true);
        slidingMenu.setBehindWidth(700);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_layout);
        final TextView takeTestText  = (TextView) slidingMenu.findViewById(R.id.takeTestMenu);

        takeTestText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EvaluationActivity_.builder(context).start();
                showInterstitial();
            }
        });

        final TextView selectLevelText = (TextView) slidingMenu.findViewById(R.id.selectLevelMenu);

        selectLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelsActivity_.builder(context).start();
                showInterstitial();
            }
        });

        final TextView privacyPolicyText = (TextView) slidingMenu.findViewById(R.id.privacyPolicyMenu);

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://policy.example/privacy.html"));
                startActivity(i);
            }
        });

    }

    public void toggleSlidingMenu(){
        slidingMenu.toggle();
    }

    public void initScreen() {
        if(adInitialized) return;

        adInitialized = true;

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest ad = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        String lang = AppHelper.getInstance().getString(this, "currentLangage", "en");
        // Looks up a drawable named after the stored language code, defaulting to en;
        // getIdentifier returns 0 when no such drawable exists.
        int resId = getResources().getIdentifier(lang, "drawable", getPackageName());
        flagView.setImageResource(resId);
        updateButtons();
        // Assigned before setupSlidingMenu, whose click handlers read it.
        context = this;
        setupSlidingMenu();


    }

    public void openTest(){

        EvaluationActivity_.builder(this).start();
        showInterstitial();
    }


    public void openLevels() {
        LevelsActivity_.builder(this).start();
        showInterstitial();

    }

    public void openLessons(){

        // Uses the indexes that updateButtons last read; they are -1 when nothing has been saved.
        LessonsActivity_.builder(this).withSelectedLevelIndex(lastLevelIndex).withSelectedUnitIndex(lastUnitIndex).start();

        showInterstitial();

    }

    public void openLevelsAgain(){
        LevelsActivity_.builder(this).start();
        showInterstitial();

    }

    public void showRatingDialog() {
        try {
            // Shown only if the app is not yet marked rated and the dialog has not appeared in
            // this instance.
            if(AppHelper.getInstance().isRated(getApplicationContext()) || ratingShown) return;

            ratingShown = true;

            final Dialog dialog = new Dialog(SlidingMenuActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            dialog.setContentView(R.layout.rating_dialog);

            Button btnNo = (Button) dialog.findViewById(R.id.btnNosetReating);
            Button btnLater = (Button) dialog.findViewById(R.id.btnLater);
            Button btnYes = (Button) dialog.findViewById(R.id.btnYessetReating);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining marks the app rated, so the dialog is not offered again and later
                    // back presses exit at once.
                    AppHelper.getInstance().setRated(getApplicationContext(), true);
                    dialog.dismiss();
                }
            });
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Later only dismisses; a new activity instance can show the dialog again.
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The rated flag is set before the store link is opened, and any failure
                        // to open it is ignored.
                        AppHelper.getInstance().setRated(getApplicationContext(), true);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(AppHelper.getInstance().storeUrl));
                        startActivity(i);
                    } catch (Exception e) {
                    }

                }
            });
            dialog.show();


        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInterstitial() {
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
                // Shows the ad as soon as this load finishes; the other callbacks are empty.
                SlidingMenuActivity.this.interstitialAd.show();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    public void showInterstitial() {
        // If an ad is ready it is shown now; otherwise loadInterstitial requests one and shows it
        // on arrival.
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        else {
            loadInterstitial();
        }
    }

    @Override
    public void onBackPressed() {

        // Exits at once when the app is rated or the prompt was already tried. Example: unrated
        // with no network, the first press only sets exitPrompted and nothing visible happens; the
        // second press exits.
        if(exitPrompted || AppHelper.getInstance().isRated(this)) {
            super.onBackPressed();
            finish();

        } else {

            exitPrompted = true;

            if(!AppHelper.getInstance().isNetworkAvailable(this))
                return;

            try {
                showRatingDialog();
            }

            catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateButtons();
    }





    void openMainActivity() {

        FragmentManager ft = getSupportFragmentManager();
        LanguageDialogFragment dialog = LanguageDialogFragment.newInstance(this, MainActivity_.class);
        // The dialog fragment is shown with no tag.
        dialog.show(ft, null);
    }

    public void updateButtons() {
        // Both values are stored as strings by LessonActivity.setupLesson. The default "-1" means
        // no unit has been chosen yet, and a non-numeric value would make Integer.valueOf throw
        // NumberFormatException.
        lastLevelIndex = Integer.valueOf(AppHelper.getInstance().getString(this, "lastSelectedLevelIndex", "-1"));
        lastUnitIndex = Integer.valueOf(AppHelper.getInstance().getString(this, "lastSelectedUnitIndex", "-1"));

        // Only the level index decides which pair of buttons is visible.
        if(lastLevelIndex >= 0) {
            continueLessonButton.setVisibility(View.VISIBLE);
            continueUnitButton.setVisibility(View.VISIBLE);
            newLessonButton.setVisibility(View.GONE);
            newUnitButton.setVisibility(View.GONE);
        } else {
            continueLessonButton.setVisibility(View.GONE);
            continueUnitButton.setVisibility(View.GONE);
            newLessonButton.setVisibility(View.VISIBLE);
            newUnitButton.setVisibility(View.VISIBLE);
        }
    }
}
