/*
 * Keeps a fixed-size array of cursor tools in which slot 0 is the active cursor. moveToFront
 * shifts the cursors ahead of a chosen slot back by one and puts the chosen one at the front. It
 * enlarges the new front and shrinks the previous front. Empty slots get a new tool that is loaded
 * into the scene. Screen points are converted by the camera and then shifted before use, so
 * selectAt and pick test the same adjusted point.
 */
package com.lanlenex.gl.model;

import android.net.Uri;

import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;

public final class CursorRing extends Primitive {

    public static final Uri cursorsUri = Scene.localUri("cursors");

    private final CursorTool[] cursors;

    public CursorRing(int n) {
        cursors = new CursorTool[n];
    }

    public static Uri uriFor(CursorTool tool) {
        // The tool's hash code serves as the URI subpath, so the URI is stable for as long as the
        // same tool object is used.
        return Scene.localUriWithSubpath("cursor", String.valueOf(tool.hashCode()));
    }

    private static Point3D adjustForScale(Scene scene, Point3D point) {
        // The shift is 1.5 loupe radii multiplied by the camera scale, applied as -offset in x and
        // +offset in y.
        final float offset = 1.5f * CursorTool.LOUPE_RADIUS * scene.getCamera().getScale();

        return point.offset(-offset, offset, 0);
    }

    private CursorTool moveToFront(int i) {
        final CursorTool found = cursors[i];

        // Slots 0..i-1 move to 1..i and overwrite slot i, which was saved in found first. For i =
        // 2, [A, B, C] becomes [A, A, B] before slot 0 is set.
        System.arraycopy(cursors, 0, cursors, 1, i);

        final CursorTool newCursor = found != null ? found : new CursorTool(getScene());

        if (found == null) {
            getScene().load(uriFor(newCursor), newCursor);
        }

        // After the shift, slot 0 still holds the previous front when i > 0, so that cursor can be
        // shrunk. When i == 0 it is the chosen cursor itself.
        final CursorTool top = cursors[0];

        if (i == 0) {
            cursors[0] = newCursor;
            newCursor.setEnlarged(true);
        } else {
            if (top != null) {
                top.setEnlarged(false);
            }

            cursors[0] = newCursor;
            newCursor.setEnlarged(true);
        }

        requestRedraw();

        return newCursor;
    }


    public ElementModel pick(Scene scene, float x, float y) throws DataUnavailableException {
        Viewport camera = scene.getCamera();
        CursorTool first = cursors[0];
        if (first != null) {
            return first.select(adjustForScale(scene, camera.transformPoint(x, y)));
        }
        return null;
    }

    public int indexOf(Point3D point) {
        for (int k = 0; k < cursors.length; ++k) {
            final CursorTool cursor = cursors[k];
            if (cursor != null && cursor.isNear(point)) {
                return k;
            }
        }

        return -1;
    }

    public CursorTool getCursor(int index) {
        return cursors[index];
    }

    public ElementModel selectAt(float x, float y) throws DataUnavailableException {
        final Point3D p = getScene().getCamera().transformPoint(x, y);
        final Point3D point = adjustForScale(getScene(), p);

        int foundIndex = indexOf(point);
        if (foundIndex == -1) {
            // No cursor is near the point, so the cursor in the last slot is moved to the front
            // and reused. A new one is made if that slot is empty.
            foundIndex = cursors.length - 1;
        }

        return moveToFront(foundIndex).select(point);
    }

    public void resetFirst() {
        CursorTool cursor = cursors[0];
        if (cursor != null) {
            cursor.unlock();
        }
    }

    public ElementModel commit() throws DataUnavailableException {
        CursorTool tool = cursors[0];
        if (tool != null) {
            // Reselects the current selection on the front cursor before its target is returned.
            tool.select(tool.getSelection());
            return tool.getTarget();
        }
        return null;
    }

    public ElementModel activate(int i) {
        return moveToFront(i).getTarget();
    }

    public void append(Scene scene, ElementModel elementModel) throws DataUnavailableException {
        moveToFront(cursors.length - 1).select(elementModel.getPoint());
    }

    public void resetAt(int index) {
        // The slot must already hold a cursor.
        cursors[index].toggleLock();
    }

}
