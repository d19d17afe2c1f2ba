/*
 * Shows a loaded icon resource in an ImageView, or clears the view when loading fails, making both
 * view changes through the activity's runOnUiThread.
 */
package com.fenbeno.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dranoria.res.Resource;
import com.dranoria.res.ResourceCallback;
import com.lanlenex.datastore.DataUnavailableException;

class IconLoadCallback implements ResourceCallback {

    final Activity activity;
    final ImageView view;

    IconLoadCallback(final NodeSupport om, final Activity activity, final ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResource(Resource resource) throws DataUnavailableException {
        // The drawable is built on the calling thread; only the setImageDrawable call is posted to
        // the UI thread.
        final Drawable d = resource.getDrawable(activity.getResources());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(d);
            }
        });
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed load leaves the view empty rather than showing an older image.
                view.setImageDrawable(null);
            }
        });
    }
}
