/*
 * Lists the units of one level and opens the chosen unit's lessons. loadContent runs once: it
 * loads the banner ad, preloads an interstitial ad, fills listView through UnitsAdapter and sets
 * the title from level. openLessons starts the lessons screen and then shows the interstitial. If
 * the interstitial is not ready yet, a new one is requested and shown as soon as it loads.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixremex.AppHelper;
import com.ixremex.R;
import com.ixremex.adapters.UnitsAdapter;

public class LevelActivity extends Activity{

	int level;
	int unitIndex;
	ListView listView;
	TextView titleView;
	AdView adView;
	private InterstitialAd interstitialAd;
	
	private boolean loaded=false;

	public void loadContent() {
		if (loaded) return;
		
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        AdRequest interstitialAdRequest = new AdRequest.Builder().build(); 
        interstitialAd.loadAd(interstitialAdRequest);
        
		
		AppHelper.getInstance().getUnitLessons(this, 1, level, 0);
		listView.setAdapter(new UnitsAdapter(this, AppHelper.getInstance().getUnitLessons(this, 1, level, 0)));
		setLevelTitle();
		loaded=true;
	}

	public void setLevelTitle(){
		// Levels 0 to 3 each map to their own string; any other value, including negative ones,
		// gets the viajar title.
		if(level == 0)
			titleView.setText(getString(R.string.level_basico));
		else if(level == 1)
			titleView.setText(getString(R.string.level_intermedio));
		else if(level == 2)
			titleView.setText(getString(R.string.level_advance));
		else if(level == 3)
			titleView.setText(getString(R.string.negocios));
		else
			titleView.setText(getString(R.string.viajar));
	}
	
	public void openLessons(int selectedUnit) {
		LessonsActivity_.builder(this).withSelectedLevelIndex(level)
				.withSelectedUnitIndex(selectedUnit).start();
		showInterstitialAd();
	}
	
    /**
     * Requires loadContent to have run first, because interstitialAd is created there.
     */
    public void showInterstitialAd(){
        if (interstitialAd.isLoaded()) {
        	interstitialAd.show();
        } 
        else {
        	requestInterstitialAd();
        }
    }
	
	public void requestInterstitialAd() {
		// The listener shows the ad as soon as loading completes. The other callbacks are empty,
		// so a failed load is silently ignored.
		interstitialAd.setAdListener(new AdListener() {
		
		    @Override
		    public void onAdLoaded() {
		        interstitialAd.show();
		    }

			@Override
			public void onAdFailedToLoad(int errorCode) {
				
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

		  });
		  // Load ads into Interstitial Ads
		  interstitialAd.loadAd(new AdRequest.Builder().build());
    	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        AppHelper.getInstance().applyLanguage(this, UnitsActivity_.class);
    }

}
