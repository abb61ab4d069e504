/*
 * Lets the user pick one of five levels: each open method starts UnitsActivity_ with a fixed level
 * index from 0 to 4, and loadAd requests the banner at most once per instance.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixremex.AppHelper;

public class LevelSelectActivity extends Activity {

    // Whether the banner ad has already been requested
    private boolean adLoaded = false;

    AdView adView;

    public void loadAd() {
        if (adLoaded) {
            return;
        }

        // Request an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Set only after loadAd returns, so a throw from it leaves the flag false and a later call
        // tries again.
        adLoaded = true;
    }

    public void openLevelOne() {
        // The index travels as the selectedLevelIndex extra, which UnitsActivity_ reads into its
        // level field; no unit index is sent.
        UnitsActivity_.newBuilder(LevelSelectActivity.this)
                .setSelectedLevelIndex(0)
                .start();
    }

    public void openLevelTwo() {
        UnitsActivity_.newBuilder(LevelSelectActivity.this)
                .setSelectedLevelIndex(1)
                .start();
    }

    public void openLevelThree() {
        UnitsActivity_.newBuilder(LevelSelectActivity.this)
                .setSelectedLevelIndex(2)
                .start();
    }

    public void openLevelFour() {
        UnitsActivity_.newBuilder(LevelSelectActivity.this)
                .setSelectedLevelIndex(3)
                .start();
    }

    public void openLevelFive() {
        UnitsActivity_.newBuilder(LevelSelectActivity.this)
                .setSelectedLevelIndex(4)
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.getInstance().applyLanguage(this, LevelsActivity_.class);
    }


}
