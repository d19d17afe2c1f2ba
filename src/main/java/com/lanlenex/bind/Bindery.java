/*
 * Static entry points that wire an object to Android views by latch id. Every bind path ends in
 * bindAll, which takes the target's cached LatchedClass, looks up a view for each latched field's
 * id in a Provider and stores it, then attaches click listeners that call latched methods.
 * Providers search either a View subtree or a Window, so one target can be bound to an activity, a
 * dialog or an inflated layout.
 */
package com.lanlenex.bind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenex.util.Logger;

public class Bindery {

    /**
     * The layout resource is the id of the target class's single type-level latch; with a non-null
     * container, LayoutInflater attaches the layout and returns the container, so both the
     * returned view and the lookups cover the whole container.
     */
    public static <T> View createAndBind(Context context, ViewGroup container, T target) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final LatchedClass<T> clazz = LatchCache.of(target);
        final Latch latch = clazz.getLatch();
        final View view = inflater.inflate(latch.getId(), container);
        bind(target, view);
        return view;
    }

    public static void bind(Object target, final Dialog dialog) {
        bindAll(target, new WindowViewProvider(dialog.getWindow()));
    }

    /**
     * The dialog is both the object whose latches are filled and the window that is searched.
     */
    public static void bind(Dialog dialog) {
        bindAll(dialog, new WindowViewProvider(dialog.getWindow()));
    }

    public static void bind(Object target, View view) {
        bindAll(target, new ViewViewProvider(view));
    }

    public static void bind(Object target, Activity activity) {
        bindAll(target, new WindowViewProvider(activity.getWindow()));
    }

    public final static void bind(Activity activity) {
        bind(activity, activity);
    }

    /**
     * Fields are filled before click listeners are attached, and each step does its own id lookups
     * in the provider.
     */
    public static final void bindAll(Object target, Provider<?> provider) {
        bindFields(target, provider);
        bindEventHandlers(target, provider);
    }

    private static <T> void bindFields(T target, Provider<?> provider) {
        Logger.d("Binding fields to " + target);
        final LatchedClass<T> clazz = LatchCache.of(target);
        for (Latch latch : clazz.getFieldLatches()) {
            final int id = latch.getId();
            final Object value = provider.get(id);
            clazz.setField(latch, target, value);
        }
    }

    /**
     * Ids that resolve to null or to something other than a View are skipped without error; the
     * new listener replaces any existing click listener and passes the clicked view as the only
     * argument.
     */
    private static <T> void bindEventHandlers(T target, Provider<?> provider) {
        Logger.d("Binding event handlers to " + target);
        final LatchedClass<T> clazz = LatchCache.of(target);
        for (final Latch latch : clazz.getMethodLatches()) {
            final int id = latch.getId();
            final Object value = provider.get(id);
            if (value instanceof View) {
                ((View) value).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clazz.invoke(latch, target, v);
                    }
                });
            }
        }
    }

    /**
     * Returns false only for an id that no latch of the class has; a known id bound to a field but
     * to no method makes invoke throw instead.
     */
    public static <T> boolean dispatch(T target, int id, Object... args) {
        Logger.d("Dispatching id #" + id + " to " + target);

        final LatchedClass<T> clazz = LatchCache.of(target);

        final boolean z;
        if (clazz.hasLatch(id)) {
            clazz.invoke(clazz.getLatch(id), target, args);
            z = true;
        } else {
            Logger.d("No such latch");
            z = false;
        }

        return z;
    }
}
