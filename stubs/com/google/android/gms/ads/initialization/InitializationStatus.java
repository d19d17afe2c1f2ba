// Stand-in for the Google Mobile Ads SDK (see com.google.android.gms.ads.MobileAds in stubs/).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
