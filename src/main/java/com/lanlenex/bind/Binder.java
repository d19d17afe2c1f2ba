/*
 * Static forwards to Bindery, one per call shape, so callers can write Binder.bind or
 * Binder.inflate. The class holds no state and cannot be instantiated.
 */
package com.lanlenex.bind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Short names for the {@link Bindery} calls.
 */
public final class Binder {

    /**
     * The private constructor leaves only the static methods.
     */
    private Binder() {
    }

    public static View inflate(Context context, ViewGroup container, Object target) {
        return Bindery.createAndBind(context, container, target);
    }

    public static void bind(Activity activity) {
        Bindery.bind(activity);
    }

    public static void bind(Dialog dialog) {
        Bindery.bind(dialog);
    }

    public static void bind(Object target, View view) {
        Bindery.bind(target, view);
    }

    public static void bind(Object target, Dialog dialog) {
        Bindery.bind(target, dialog);
    }

    public static void bind(Object target, Activity activity) {
        Bindery.bind(target, activity);
    }

    public static boolean dispatch(Object target, int id, Object... args) {
        return Bindery.dispatch(target, id, args);
    }

    /**
     * Forwards to Bindery.dispatch exactly as dispatch does, so both names return the same result
     * for the same arguments.
     */
    public static boolean invoke(Object target, int id, Object... args) {
        return Bindery.dispatch(target, id, args);
    }
}
