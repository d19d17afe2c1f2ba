/*
 * Routes a loaded resource to an ImageView: on success it builds the drawable with the view's own
 * context resources, and on error it clears the image.
 */
package com.dranoria.res;

import android.widget.ImageView;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * A callback that loads a resource and sends it to an ImageView.
 */
public class ImageViewCallback implements ResourceCallback {

    private final ImageView imageView;

    public ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResource(Resource resource) throws DataUnavailableException {
        // A DataUnavailableException from getDrawable propagates to the caller and leaves the
        // current image unchanged.
        imageView.setImageDrawable(resource.getDrawable(imageView.getContext().getResources()));
    }

    @Override
    public void onError(String message) {
        // Clearing keeps an earlier image from staying visible after a failed load.
        imageView.setImageDrawable(null);
    }

}
