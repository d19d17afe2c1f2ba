// Stand-in for the Google Mobile Ads SDK (see com.google.android.gms.ads.MobileAds in stubs/).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
