/*
 * Fetches a tile image over the network and hands it to a ValueSink, recording a retry delay when
 * the fetch fails. loadTile checks connectivity, then asks the ContextResourceManager to load the
 * binary's style URL; its callback saves the result into the binary, decodes the binary's blob and
 * passes on only 256x256 bitmaps. On error, the binary's expiry is set one day ahead and saved.
 * cancelAll and release act on the same shared resource manager.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranoria.res.ContextResourceManager;
import com.dranoria.res.Resource;
import com.dranoria.res.ResourceCallback;
import com.dranoria.util.ValueSink;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

public class TileLoader2 {
    /**
     * 24 hours in milliseconds (86,400,000), which fits in int arithmetic.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    private final ContextResourceManager resourceManager;
    private final ConnectivityManager connectivityManager;

    /**
     * Performs initialization.
     *
     * @param context parent context
     */
    public TileLoader2(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.resourceManager = new ContextResourceManager(context);
    }

    /**
     * Releases some allocated resources.
     */
    public void release() {
        resourceManager.reset();
    }

    public void loadTile(final DomainModel.Binary binary, final ValueSink<Bitmap> sink) throws DataUnavailableException {
        final String uri = binary.getStyleObj().getUrl();
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Without an active, connected network nothing is loaded and the sink is never called.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // network is available
            resourceManager.loadFromUrl(uri, new ResourceCallback() {
                @Override
                public void onResource(Resource resource) {
                    // A resource marked remote is only logged; it is neither saved nor delivered.
                    if (resource.isRemote()) {
                        GpsLog.warn("Already consumed");
                    } else {
                        try {
                            binary.save(resource);
                            // The bitmap is read from the binary's blob after the save call, not
                            // from the resource itself.
                            final Bitmap bitmap = binary.getBlob().getContentAsBitmap(null);
                            if (bitmap == null) {
                                GpsLog.error("The resource doesn't seem to be a bitmap: " + resource.getUri() + "(" + resource.getContentType() + ")");
                            } else {
                                // Only 256x256 bitmaps reach the sink; a 512x512 result, say, is
                                // logged and dropped.
                                if (bitmap.getWidth() == 256 && bitmap.getHeight() == 256) {
                                    sink.setValue(bitmap);
                                } else {
                                    GpsLog.error("Unexpected bitmap size; expected 256x256 but found " + bitmap.getWidth() + "x" + bitmap.getHeight());
                                }
                            }
                        } catch (DataUnavailableException e) {
                            GpsLog.errorWithTrace("Failed to load resource", e);
                        }
                    }
                }

                @Override
                public void onError(String reason) {
                    try {
                        // A failure at time t sets expires to about t + 86,400,000 and time to t.
                        binary.setExpires(System.currentTimeMillis() + ONE_DAY_MILLIS);
                        binary.setTime(System.currentTimeMillis());
                        binary.save();
                    } catch (DataUnavailableException e) {
                        GpsLog.errorWithTrace("Failed to save", e);
                    }
                }
            });
        }
    }

    public void cancelAll() {
        resourceManager.cancelAll();
    }
}
