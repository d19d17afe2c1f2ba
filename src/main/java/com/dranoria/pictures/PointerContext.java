/*
 * Gives overlay drawing access to the transform, paint, quarter width and location.
 */
package com.dranoria.pictures;

import android.graphics.Paint;
import android.location.Location;

public interface PointerContext {
    PictureTransform getModel();

    Paint getPaint();

    int getQuarterWidth();

    Location getLocation();
}
