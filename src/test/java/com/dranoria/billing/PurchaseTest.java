/*
 * Tests that the Pro purchase alone decides ads and entitlement. Updates are fed into the
 * application's billing source as onPurchasesUpdated results. adsShowUntilProIsPurchased installs
 * a package under the Play Store's name so the launcher shows an AdView banner, then removes it by
 * feeding a completed purchase. onlyCompletedProPurchaseEntitles reads the entitlement flow's
 * first value after each update. forgetStore resets the detector's cached look-up after every
 * test.
 */
package com.dranoria.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dranoria.AppHost;
import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.PlayStoreAds;
import com.dranoria.PlayStoreDetector;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Purchase: unpaid by default and the banner shows; a purchase the test hands the billing listener
 * hides it (the store is not here).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PurchaseTest {

    @After
    public void forgetStore() {
        // The store look-up is kept once per process; later tests in this JVM make their own.
        ReflectionHelpers.setStaticField(PlayStoreDetector.class, "checked", false);
    }

    @Test
    public void adsShowUntilProIsPurchased() throws Exception {
        AppHost.bindServices();
        PackageInfo store = new PackageInfo();
        store.packageName = PlayStoreAds.PLAY_STORE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // Calls the reset directly too, so the launcher started next sees the package just
        // installed.
        forgetStore();
        Activity home = AppHost.startLauncher();
        LinearLayout adSpace = home.findViewById(GpsResources.Id.adSpace);
        // With the store present, the ad space holds exactly one child, and that child is the
        // banner.
        assertEquals(1, adSpace.getChildCount());
        assertTrue(adSpace.getChildAt(0) instanceof AdView);

        BillingDataSource billing = ((DranoRia) home.getApplication()).getBillingSource();
        purchase(billing, BillingClient.BillingResponseCode.OK, "pro", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After a completed "pro" purchase and an idle, the banner has been removed.
        assertEquals(0, adSpace.getChildCount());
    }

    @Test
    public void onlyCompletedProPurchaseEntitles() throws Exception {
        // The four checks share one billing source and run in order. None of these three updates
        // entitles: pending state 4, product "other", or a USER_CANCELED response.
        AppHost.bindServices();
        BillingDataSource billing = ((DranoRia) RuntimeEnvironment.getApplication()).getBillingSource();
        assertFalse(entitled(billing));
        purchase(billing, BillingClient.BillingResponseCode.OK, "pro", 4);
        assertFalse(entitled(billing));
        purchase(billing, BillingClient.BillingResponseCode.OK, "other", 1);
        assertFalse(entitled(billing));
        purchase(billing, BillingClient.BillingResponseCode.USER_CANCELED, "pro", 1);
        assertFalse(entitled(billing));
    }

    /** What the store hands the listener once a purchase flow ends. */
    private static void purchase(BillingDataSource billing, int code, String sku, int state) throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        // The product id and state are spliced into the purchase JSON. Token, acknowledged flag
        // and signature are fixed.
        purchases.add(new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature"));
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases);
    }

    private static boolean entitled(BillingDataSource billing) throws Exception {
        // runBlocking blocks the test thread until the entitlement flow emits once. The lambda
        // hands its continuation to FlowKt.first, which is how Java calls that suspending
        // function.
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(billing.observeEntitlement("pro"), continuation));
    }
}
