// Stand-in for the Google Mobile Ads listener (an ad service, not rebuilt here), under the member
// names the app overrides. a() is "ad loaded"; the stand-in never calls any of them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
