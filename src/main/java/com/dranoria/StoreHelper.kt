package com.dranoria

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.LinearLayout
import com.dranoria.home.HomeFragment
import com.fenbeno.model.MessageSupport
import com.lanlenex.datastore.DataUnavailableException

/**
 * Picks the store the app deals with: Google Play when its store app is on the device, else the
 * sideload store.
 */
object StoreHelper {

    /**
     * What the home screen and the plugins need from a store: its id, product links, ads and the
     * pro offer.
     */
    interface StoreAdapter {

        fun getId(): Int

        /**
         * The store page of the package, or null when the store has none.
         */
        fun marketUri(packageName: String): Uri?

        fun isDonationVisible(context: Context): Boolean

        fun updateAdBanner(menuAdapter: HomeFragment.StartMenuAdapter?, adSpace: LinearLayout?, hasAds: Boolean)

        @Throws(DataUnavailableException::class)
        fun showProPurchaseDialog(context: Context)
    }

    @JvmStatic
    fun getStore(context: Context): StoreAdapter =
        if (PlayStoreDetector.isPlayStoreInstalled(context)) PlayStoreAds() else SideloadDonationAds()

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Leaves the text as a message in the message list.
     */
    @JvmStatic
    @Throws(DataUnavailableException::class)
    fun showMessage(context: Context, titleRes: Int, messageRes: Int) {
        MessageSupport.newBuilder(context)
            .setNameRes(titleRes)
            .setDescriptionRes(messageRes)
            .build()
    }

    /**
     * Shows the text in a dialog; the context must be an activity.
     */
    @JvmStatic
    fun showDialog(context: Context, titleRes: Int, messageRes: Int) {
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(GpsResources.Strings.ok, null)
            .show()
    }
}
