/*
 * Connects to the store's billing service as soon as it is built and, once setup succeeds, loads
 * the product details and the current in-app purchases into two state flows that the public
 * methods map into per-product views. Purchase lists reach processPurchases from setup, from a
 * lifecycle resume and from the purchase listener; it keeps only known products and acknowledges
 * purchased ones not yet acknowledged. Resume refreshes happen only if the caller adds the
 * observer from getState to a lifecycle. launchBillingFlow works only after the product details
 * have loaded.
 */
package com.dranoria.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lanlenex.util.GpsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * In-app products of the store, through the billing library. Purchases count only once the store
 * reports them as purchased; until then every product is unpaid.
 *
 * @param skus the in-app products offered
 * @param oldSkus products no longer offered whose purchases still count
 * @param knownInappSkus further in-app products whose purchases are tracked
 */
class BillingDataSource(
    application: Application,
    private val scope: CoroutineScope,
    private val skus: Array<String>,
    private val oldSkus: Array<String>,
    private val knownInappSkus: Array<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The client reports purchase results back to this object through setListener(this); with
     * pending purchases enabled, a pending purchase arrives with a state other than PURCHASED, so
     * it grants nothing until a later list shows it purchased.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Holds only purchases of known products and is replaced by each list processPurchases gets;
     * it starts empty, so every entitlement flow first emits false.
     */
    private val purchases = MutableStateFlow<List<Purchase>>(emptyList())

    /**
     * Product details keyed by sku, filled only after a successful setup; until then every lookup
     * in the getters and in launchBillingFlow finds nothing.
     */
    private val skuDetails = MutableStateFlow<Map<String, SkuDetails>>(emptyMap())

    /**
     * Refreshes on resume only while the client is connected, so a resume before setup finishes,
     * or after a disconnect, queries nothing.
     */
    private val state = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // Purchases made outside the app show up when the screen comes back.
            if (billingClient.isReady) {
                refreshPurchases()
            }
        }
    }

    /**
     * Starting the connection at construction means results arrive later in
     * onBillingSetupFinished, never before this constructor returns.
     */
    init {
        billingClient.startConnection(this)
    }

    fun getState(): LifecycleObserver = state

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        GpsLog.debug("Billing setup: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // On any result other than OK neither query runs, so prices stay absent and every product
        // stays unpaid.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetails()
            refreshPurchases()
        }
    }

    /**
     * Only logged; nothing here reconnects, so until the client is ready again the resume refresh
     * is skipped.
     */
    override fun onBillingServiceDisconnected() {
        GpsLog.info("Billing service disconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed purchase, or an OK result without a list, leaves the current
        // purchases as they were.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases)
        } else {
            GpsLog.info("Purchase not completed: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
    }

    private fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(skus.toList())
            .build()
        billingClient.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                // associateBy keys each details object by its sku; if the store returned two for
                // one sku, the later one wins.
                skuDetails.value = details.associateBy { it.sku }
            }
        }
    }

    private fun refreshPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // The listed purchases replace the flow's value, so a purchase the store no longer
                // lists stops counting after this refresh.
                processPurchases(list)
            }
        }
    }

    private fun isKnown(sku: String) = sku in skus || sku in oldSkus || sku in knownInappSkus

    private fun processPurchases(list: List<Purchase>) {
        // A purchase is kept when any of its skus is in skus, oldSkus or knownInappSkus; a
        // purchase of only an unknown sku is dropped here and therefore never acknowledged.
        val known = list.filter { purchase -> purchase.skus.any { isKnown(it) } }
        purchases.value = known
        for (purchase in known) {
            // Only purchases already in the PURCHASED state and not yet acknowledged are
            // acknowledged; the result is only logged, and since isAcknowledged stays false after
            // a failure the next refresh tries again.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(params) { result ->
                    GpsLog.debug("Acknowledged purchase: ${result.responseCode}")
                }
            }
        }
    }

    /**
     * True once the product, or a product it replaces, has been purchased.
     */
    fun observeEntitlement(sku: String): Flow<Boolean> =
        purchases.map { list ->
            list.any { purchase ->
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        purchase.skus.any { it == sku || it in oldSkus }
            }
        }.distinctUntilChanged()

    /**
     * Unlike observeEntitlement, only the exact sku counts and old products do not;
     * distinctUntilChanged makes it emit only when the answer flips.
     */
    fun isPurchased(sku: String): Flow<Boolean> =
        purchases.map { list ->
            list.any { purchase ->
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED && sku in purchase.skus
            }
        }.distinctUntilChanged()

    fun observePurchases(): Flow<List<Purchase>> = purchases

    /**
     * Emits nothing until the details for this sku exist, then again on every new details map,
     * even when the price is the same.
     */
    fun getPrice(sku: String): Flow<String> = skuDetails.mapNotNull { it[sku]?.price }

    fun getTitle(sku: String): Flow<String> = skuDetails.mapNotNull { it[sku]?.title }

    fun getDescription(sku: String): Flow<String> = skuDetails.mapNotNull { it[sku]?.description }

    /**
     * Does nothing until the store has described the product.
     */
    fun launchBillingFlow(activity: Activity, sku: String) {
        // Reads the current details without waiting, so a call before the details query has
        // returned only logs an error.
        val details = skuDetails.value[sku]
        if (details == null) {
            GpsLog.error("No details for $sku; the store is not available")
            return
        }
        val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        // The response code only says whether the flow started; the purchase itself arrives later
        // in onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, params)
        GpsLog.debug("Billing flow: ${result.responseCode} ${result.debugMessage}")
    }
}
