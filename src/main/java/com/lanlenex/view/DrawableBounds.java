/*
 * Static helpers that give a drawable its intrinsic size as bounds, centered either on the origin
 * or on a given point.
 */
package com.lanlenex.view;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public final class DrawableBounds {

    public static void centerBounds(Drawable drawable) {
        final int iw = drawable.getIntrinsicWidth() / 2;
        final int ih = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(-iw, -ih, iw, ih);
    }

    public static void centerBoundsAt(Drawable drawable, PointF pos) {
        // The halves use integer division before widening, so a 25px width gives 12 on each side.
        // At pos (100.7, 50.2), a 24x24 drawable gets bounds (88, 38, 112, 62).
        final float iw = drawable.getIntrinsicWidth() / 2;
        final float ih = drawable.getIntrinsicHeight() / 2;

        drawable.setBounds((int) (pos.x - iw), (int) (pos.y - ih), (int) (pos.x + iw), (int) (pos.y + ih));
    }

}
