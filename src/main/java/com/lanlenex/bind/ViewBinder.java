package com.lanlenex.bind;

import android.view.View;

/**
 * Binds the latched fields and handlers of a target to a view, see {@link Bindery}.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    public static void bind(Object target, View view) {
        Bindery.bind(target, view);
    }
}
