// Stand-in for the Google Mobile Ads listener (an ad service, not rebuilt here), with the callbacks
// the app overrides; the stand-in never calls any of them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
