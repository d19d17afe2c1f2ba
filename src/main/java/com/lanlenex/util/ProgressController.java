/*
 * Drives a progress dialog from any thread. The setters only store settings, and show posts
 * creation of the dialog to the main looper. dismiss posts cancellation, then an optional
 * finisher. Settings take effect only when show creates a dialog, so they must be set before it.
 * setProgress does nothing until a dialog exists.
 */
package com.lanlenex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ProgressController {
    private final Context context;
    private final Handler handler;

    /**
     * volatile so that setProgress, called off the main thread, sees the dialog made on it.
     */
    private volatile ProgressDialog dialog;
    private int max;
    private int style = ProgressDialog.STYLE_SPINNER;
    private CharSequence message;

    public ProgressController(final Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void dismiss(final Runnable finisher) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    try {
                        // An IllegalArgumentException from cancel is swallowed, so the field is
                        // still cleared.
                        dialog.cancel();
                    } catch (IllegalArgumentException iae) {
                        // Ignored
                    }
                    dialog = null;
                }
            }
        });
        if (finisher != null) {
            // Posted after the dismiss runnable, so the main thread runs the finisher once the
            // dialog is gone.
            handler.post(finisher);
        }
    }

    public void setMax(final int count) {
        this.max = count;
    }

    public void setMessageRes(final int resId) {
        this.message = context.getString(resId);
    }

    public void setMessage(final CharSequence message) {
        this.message = message;
    }

    public void setProgress(final int progress) {
        final ProgressDialog current = dialog;
        if (current != null) {
            current.setProgress(progress);
        }
    }

    public void setStyle(final int style) {
        this.style = style;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A second show reuses the existing dialog and does not apply changed settings.
                if (dialog == null) {
                    dialog = new ProgressDialog(context);
                    dialog.setMax(max);
                    dialog.setProgressStyle(style);
                    dialog.setMessage(message);
                    dialog.show();
                }
            }
        });
    }

}
