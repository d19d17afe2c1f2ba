package com.dranoria

import android.net.Uri

import com.dranoria.util.RawResourceUris
import com.lanlenex.dranoria.R

class DonateActivity : BrowseResourceActivity() {
    /**
     * Points the browse screen at a raw resource bundled with the app.
     */
    override val donateUri: Uri
        get() = RawResourceUris.forRawResource(this, R.raw.donate)
}
