/*
 * Base for resources whose content is an input stream: subclasses supply getContentAsStream, and
 * getDrawable here decodes that stream into a BitmapDrawable and closes it. The resource reports
 * local by default.
 */
package com.dranoria.res;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * Base class for resources that give access to their content using an input stream.
 */
public abstract class StreamResource implements Resource {


    protected StreamResource() {
    }

    @Override
    public Drawable getDrawable(Resources r)
            throws DataUnavailableException {
        // A fresh stream is obtained per call, and the Resource contract allows it to be null.
        InputStream in = getContentAsStream();
        try {
            return new BitmapDrawable(r, BitmapFactory.decodeStream(in));
        } finally {
            // The close runs in finally, so the stream is released even when decoding throws; the
            // null check covers a subclass returning no stream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore failure to close
                }
            }
        }
    }

    /**
     * Subclasses override this where content can be missing, as BinaryResource does when it has no
     * blob.
     */
    @Override
    public boolean isLocal() {
        return true;
    }

}
