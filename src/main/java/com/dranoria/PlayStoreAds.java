/*
 * Play Store version of the store adapter: it reports id 1, builds market links, shows donations
 * only when the Play Store package is installed, and shows the pro purchase dialog as a plain
 * message built from two string resources. updateAdBanner keeps the layout and the start menu in
 * step with one hasAds flag. With ads on it adds and loads at most one banner, and with ads off it
 * removes and destroys it.
 */
package com.dranoria;

import android.content.Context;
import android.net.Uri;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dranoria.home.HomeFragment;
import com.lanlenex.datastore.DataUnavailableException;

public final class PlayStoreAds implements StoreHelper.StoreAdapter {

    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public Uri marketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

    @Override
    public boolean isDonationVisible(Context context) {
        return StoreHelper.isPackageInstalled(context, PLAY_STORE_PACKAGE);
    }

    @Override
    public void updateAdBanner(HomeFragment.StartMenuAdapter menuAdapter, LinearLayout adSpace, final boolean hasAds) {
        if (adSpace == null) {
            throw new NullPointerException("adSpace");
        }
        if (hasAds) {
            // If a banner is already present nothing is added, so repeated calls with hasAds true
            // never stack banners.
            if (adSpace.getChildCount() == 0) {
                final Context context = adSpace.getContext();
                final AdView adView = new AdView(context);
                adView.setAdUnitId(AD_UNIT_ID);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Fades the banner in from transparent over 400 ms once it has loaded;
                        // setFillAfter keeps it opaque after the animation ends.
                        Animation animation = new AlphaAnimation(0f, 1f);
                        animation.setDuration(400);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new AccelerateInterpolator());
                        adView.startAnimation(animation);
                    }
                });
                adSpace.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } else {
            if (adSpace.getChildCount() > 0) {
                // Relies on the first child being the banner added above; any other view type here
                // would throw ClassCastException.
                AdView adView = (AdView) adSpace.getChildAt(0);
                adSpace.removeView(adView);
                adView.destroy();
            }
        }
        // A null adapter skips the menu, so only the banner changes.
        if (menuAdapter != null) {
            if (hasAds) {
                menuAdapter.addItem(GpsResources.Layout2.start_menu_donations);
            } else {
                menuAdapter.removeItem(GpsResources.Layout2.start_menu_donations);
            }
        }
    }

    @Override
    public void showProPurchaseDialog(Context context) throws DataUnavailableException {
        StoreHelper.showMessage(context, GpsResources.Strings.gpse_pro_google_play_title, GpsResources.Strings.gpse_pro_google_play);
    }
}
