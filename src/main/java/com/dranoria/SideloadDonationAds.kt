package com.dranoria

import android.content.Context
import android.widget.LinearLayout
import com.dranoria.home.HomeFragment

/**
 * Store adapter for sideloaded installs: no donation UI and no ads. It only shows a dialog about
 * sideloading.
 */
class SideloadDonationAds : StoreHelper.StoreAdapter {
    override fun getId(): Int {
        return 4
    }

    override fun isDonationVisible(c: Context): Boolean = false

    /**
     * Always null, so no store package is ever matched.
     */
    override fun findPackage(packageName: String): Nothing? {
        return null
    }

    /**
     * Does nothing, so adSpace is left unchanged.
     */
    override fun fillAdSpace(adapter: HomeFragment.StartMenuAdapter?, adSpace: LinearLayout, visible: Boolean) {
    }

    override fun showSideloadDialog(c: Context) {
        StoreHelper.showDialog(c, GpsResources.Strings.donation_sideload_title, GpsResources.Strings.donation_sideload)
    }
}
