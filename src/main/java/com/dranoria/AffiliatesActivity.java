package com.dranoria;

import android.net.Uri;

import com.dranoria.R;

public class AffiliatesActivity extends BrowseResourceActivity {
    @Override
    protected Uri getAffiliatesUri() {
        return rawResourceUri(this, R.raw.affiliates);
    }
}
