/*
 * StoreHelper adapter with id 4 that hides donations, gives no market link and shows no ads,
 * answering a pro purchase request with the donation_sideload dialog.
 */
package com.dranoria

import android.content.Context
import android.widget.LinearLayout
import com.dranoria.home.HomeFragment

class SideloadDonationAds : StoreHelper.StoreAdapter {
    override fun getId(): Int {
        return 4
    }

    override fun isDonationVisible(c: Context): Boolean = false

    override fun marketUri(packageName: String): Nothing? {
        return null
    }

    /**
     * Left empty, so nothing is added to adSpace.
     */
    override fun updateAdBanner(menuAdapter: HomeFragment.StartMenuAdapter?, adSpace: LinearLayout?, hasAds: Boolean) {
    }

    override fun showProPurchaseDialog(c: Context) {
        StoreHelper.showDialog(c, GpsResources.Strings.donation_sideload_title, GpsResources.Strings.donation_sideload)
    }
}
