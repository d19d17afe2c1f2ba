/*
 * Keeps one process-wide array of marked URIs. broadcastMarked replaces the array with a copy and
 * shows a toast with the count. getMarked hands out copies, so callers never touch the shared
 * array. markItem and markUri mark a single URI.
 */
package com.dranoria;

import android.content.Context;
import android.net.Uri;

import com.fenbeno.model.UriProvider;
import com.lanlenex.util.Toasts;

public class MarkedElements {

    /**
     * Empty result shared by all calls made before anything has been marked.
     */
    private static final Uri[] NO_URIS = new Uri[0];

    /**
     * The array is replaced whole and never changed in place, and volatile lets readers on other
     * threads see the newest array.
     */
    private static volatile Uri[] sMarked;

    public static Uri[] getMarked(Context context) {
        // The field is read once, so the null check and the clone act on the same array even if it
        // is replaced at the same moment.
        final Uri[] marked = sMarked;
        return marked != null ? marked.clone() : NO_URIS;
    }

    public static void markUri(Context context, Uri uri) {
        broadcastMarked(context, new Uri[]{uri});
    }

    public static void markItem(Context context, UriProvider host) {
        // A null host leaves the marked set unchanged.
        if (host != null) {
            final Uri uri = host.getUri();
            markUri(context, uri);
        }
    }

    public static void broadcastMarked(Context context, Uri[] elements) {
        // Null elements change nothing and show no toast.
        if (elements != null) {
            sMarked = elements.clone();
            Toasts.show(context, context.getResources()
                    .getQuantityString(GpsResources.Plurals.elements_marked_quantity, elements.length, elements.length));
            if (MarkedElements.getMarked(context) == null) {
                throw new RuntimeException();
            }
        }
    }

}
