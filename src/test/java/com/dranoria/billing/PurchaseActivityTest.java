/*
 * Robolectric tests of the purchase screen. It is reached from the start menu's donations entry
 * and flips between an offer page and a purchased page. There is no store connection, so purchases
 * are fed straight into the application's billing source through onPurchasesUpdated. open brings
 * the screen up, and assertShows checks which page the flipper shows and what the right button
 * says. Purchases fed in before open persist in the shared billing source and decide which page
 * the screen opens on.
 */
package com.dranoria.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dranoria.AppHost;
import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.PlayStoreAds;
import com.dranoria.PlayStoreDetector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Purchase screen: the start menu's donations entry opens the offer (no store here, so unpaid);
 * a purchase the test hands the billing listener turns it into the purchased page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PurchaseActivityTest {

    /** The start menu's donations entry, or null when it has none. */
    private static View donationsEntry(Activity home) {
        // Takes the first GridView in the window and scans its adapter by item id. The match is
        // built fresh through getView(i, null, menu), not taken from the grid, so a click on it
        // reaches only what the adapter sets on the view. Returns null when no item has the
        // donations id.
        GridView menu = AppHost.findView(home.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == GpsResources.Layout2.start_menu_donations) {
                return menu.getAdapter().getView(i, null, menu);
            }
        }
        return null;
    }

    @Test
    public void donationsEntryOffersProUntilPurchased() throws Exception {
        // A sideloaded install (no Play Store) offers no donations.
        assertNull(donationsEntry(AppHost.startLauncher()));

        // Registers a package under the Play Store's name, then clears PlayStoreDetector's
        // "checked" flag so the next launcher start looks again instead of reusing the earlier
        // no-store answer.
        PackageInfo store = new PackageInfo();
        store.packageName = PlayStoreAds.PLAY_STORE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ReflectionHelpers.setStaticField(PlayStoreDetector.class, "checked", false);
        Activity home = AppHost.startLauncher();
        donationsEntry(home).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        PurchaseActivity activity = open(intent);
        // The offer page with the purchase label means the screen is unpaid.
        assertShows(activity, GpsResources.Id.product_info, GpsResources.Strings.purchase_button_text);

        purchase(1);
        // The same open screen switches pages after the update, with no reopen. assertShows idles
        // first so the posted change lands.
        assertShows(activity, GpsResources.Id.purchase_info, GpsResources.Strings.close_text);
    }

    @Test
    public void purchaseWithoutStoreStaysUnpaidAndCancelCloses() throws Exception {
        AppHost.bindServices();
        PurchaseActivity activity = open(null);
        // Buying with no store connection leaves the screen open and on the offer page, and adds
        // no purchase.
        activity.findViewById(GpsResources.Id.right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertShows(activity, GpsResources.Id.product_info, GpsResources.Strings.purchase_button_text);
        assertTrue(purchases().isEmpty());

        // The left button closes the screen at once.
        activity.findViewById(GpsResources.Id.left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingKeepsOfferAndPurchasedOpensOnPurchasedPage() throws Exception {
        AppHost.bindServices();
        // A pending purchase (state 4), fed in before opening, still leaves the offer page in
        // place.
        purchase(4);
        PurchaseActivity pending = open(null);
        assertShows(pending, GpsResources.Id.product_info, GpsResources.Strings.purchase_button_text);

        purchase(1);
        PurchaseActivity bought = open(null);
        assertShows(bought, GpsResources.Id.purchase_info, GpsResources.Strings.close_text);
        // On the purchased page the right button reads close_text and finishes the screen.
        bought.findViewById(GpsResources.Id.right).performClick();
        assertTrue(bought.isFinishing());
    }

    /** Created, started, resumed and shown, as the start command shows a screen. */
    private static PurchaseActivity open(Intent intent) {
        // A null intent lets Robolectric supply a default intent for the class.
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertShows(Activity activity, int part, int rightText) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlipper switcher = activity.findViewById(GpsResources.Id.switcher);
        assertEquals(part, switcher.getCurrentView().getId());
        assertEquals(activity.getString(rightText),
                ((Button) activity.findViewById(GpsResources.Id.right)).getText().toString());
    }

    /**
     * The billing source belongs to the application object, so purchases fed in earlier in a test
     * are still present when a later open() reads them.
     */
    private static BillingDataSource billing() {
        return ((DranoRia) RuntimeEnvironment.getApplication()).getBillingSource();
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> purchases() throws Exception {
        // observePurchases is cast to StateFlow so its current list can be read without
        // collecting. Any other flow type fails with ClassCastException.
        return (List<Purchase>) ((kotlinx.coroutines.flow.StateFlow<?>) billing().observePurchases()).getValue();
    }

    /** What the store hands the listener once a purchase flow ends (4 = pending). */
    private static void purchase(int state) throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        // One purchase of product "pro" with the given state, built from the JSON the billing
        // library parses, together with a fixed token and signature.
        purchases.add(new Purchase("{\"productIds\":[\"pro\"],\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature"));
        billing().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchases);
    }
}
