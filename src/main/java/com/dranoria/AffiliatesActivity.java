package com.dranoria;

import android.net.Uri;

import com.dranoria.res.R;

public class AffiliatesActivity extends BrowseResourceActivity {
    @Override
    protected Uri getAffiliatesUri() {
        return rawResourceUri(this, R.ResourceRaws.affiliates);
    }
}
