/*
 * Wraps a drawable that has already been built, together with its URI. getDrawable ignores the
 * Resources argument and hands back the same instance on every call. There is no stream, and the
 * content type is a fixed PNG value.
 */
package com.dranoria.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.lanlenex.datastore.DataUnavailableException;

import java.io.InputStream;

/**
 * Resource wrapping an Android drawable.
 */
public final class DrawableResource implements Resource {

    private final Drawable drawable;

    private final Uri uri;


    /**
     * Neither argument is checked, so a null drawable or URI is returned as is by the getters.
     */
    public DrawableResource(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public Drawable getDrawable(Resources resources) throws DataUnavailableException {
        return drawable;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public String getContentType() {
        // Reported for every wrapped drawable, whatever kind it actually is.
        return "image/png";
    }

    @Override
    public InputStream getContentAsStream() {
        // The Resource contract allows null here, so callers of this type must use getDrawable
        // instead.
        return null;
    }

}
