/*
 * Lets the inherited browse screen load the URI built from the raw donate resource.
 */
package com.dranoria

import android.net.Uri

import com.dranoria.util.WebViewSupport
import com.dranoria.R

class DonateActivity : BrowseResourceActivity() {
    override fun getUriFromIntent(): Uri = WebViewSupport.helpUri(this, R.raw.donate)
}
