package com.fenbeno.model;

import android.net.Uri;

import com.lanlenex.datastore.EntityImpl;
import com.lanlenex.datastore.EntityUris;

/**
 * Base of the node-like entities: the property store of EntityImpl plus the entity Uri.
 */
public abstract class AbstractSupport extends EntityImpl implements UriProvider {

    protected AbstractSupport() {
    }

    /**
     * The entity Uri built from the key; throws NullPointerException for an unsaved entity.
     */
    @Override
    public Uri getUri() {
        return EntityUris.toUri(this);
    }
}
