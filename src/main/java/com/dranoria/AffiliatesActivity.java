/*
 * Supplies the browse activity with a help URI for the bundled affiliates raw resource.
 */
package com.dranoria;

import android.net.Uri;

import com.dranoria.R;
import com.dranoria.util.WebViewSupport;

public class AffiliatesActivity extends BrowseResourceActivity {
    @Override
    protected Uri getUriFromIntent() {
        return WebViewSupport.HelpUris.helpUri(this, R.raw.affiliates);
    }
}
