// Stand-in for the Google Mobile Ads SDK (see MobileAds in this folder).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
