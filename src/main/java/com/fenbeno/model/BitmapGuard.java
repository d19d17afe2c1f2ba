/*
 * Debug aid that registers bitmaps in a static set of weak references tied to a reference queue
 * and logs how many are still tracked.
 */
package com.fenbeno.model;

import android.graphics.Bitmap;

import com.lanlenex.util.GpsLog;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * A helper class intended to trace bitmaps not being recycled.
 */
public class BitmapGuard {

    private static final Set<WeakReference<Bitmap>> guards = new HashSet<>();

    private static final ReferenceQueue<Bitmap> queue = new ReferenceQueue<>();

    public static Bitmap track(Bitmap bitmap) {
        Reference<? extends Bitmap> ref;
        // Before adding, drain the references the collector has enqueued and drop them from the
        // set, so its size counts only bitmaps still reachable; a dead bitmap that is still
        // readable and not recycled raises an AssertionError.
        while ((ref = queue.poll()) != null) {
            guards.remove(ref);
            Bitmap dead = ref.get();
            if (dead != null && !dead.isRecycled()) {
                throw new AssertionError("Collecting unrecycled bitmap");
            }
            GpsLog.verbose("-Bitmap guard has " + guards.size() + " bitmaps left");
        }

        guards.add(new WeakReference<>(bitmap, queue));
        GpsLog.verbose("+Bitmap guard has " + guards.size() + " bitmaps");
        return bitmap;
    }

}
