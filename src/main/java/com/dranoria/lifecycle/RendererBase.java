/*
 * Holds the state shared by view renderers: target latitude, longitude and altitude, three axes
 * that subclasses create, and an integer mode. sample, setValues, setMode, setValue and zoom
 * synchronize on this object, so target or mode changes cannot interleave with stepping the axes.
 */
package com.dranoria.lifecycle;

import com.fenbeno.model.MapSettings;
import com.fenbeno.geo.Point3D;

public abstract class RendererBase implements Sampler<Point3D> {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    protected float latitude;
    protected float longitude;
    protected float altitude;

    protected Axis latitudeAxis;
    protected Axis longitudeAxis;
    protected Axis altitudeAxis;
    protected int mode = MODE_THREE;

    public boolean matches(Point3D target) {
        // Compares the targets by exact float equality; altitude is not compared.
        return latitude == target.xCoord &&
                longitude == target.yCoord;
    }

    @Override
    public Point3D sample(long frameTime, long frameInterval) {
        final float dt = frameInterval / 1000.0f;
        synchronized (this) {
            final float lat = latitudeAxis.step(frameTime, dt);
            final float lon = longitudeAxis.step(frameTime, dt);
            final float alt = altitudeAxis.step(frameTime, dt);
            return new Point3D(lat, lon, alt);
        }
    }

    public void setValues(float latitude, float longitude, float altitude, boolean offCurrent) {
        synchronized (this) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;

            // With offCurrent true, only the targets change and the axes are left as they are.
            if (!offCurrent) {
                latitudeAxis.setCurrent(latitude);
                longitudeAxis.setCurrent(longitude);
                altitudeAxis.setCurrent(altitude);
            }
        }
    }

    public void storeTo(MapSettings settings) {
        settings.setView(new Point3D(latitude, longitude, altitude));
    }

    public void setMode(int mode) {
        synchronized (this) {
            if (mode != this.mode) {
                this.mode = mode;

                // On a mode change, the targets are reset to the axes' current positions, so the
                // new mode starts from where the view is.
                latitude = latitudeAxis.getState().posX;
                longitude = longitudeAxis.getState().posX;
                altitude = altitudeAxis.getState().posX;
            }
        }
    }

    @Override
    public void setValue(Point3D center) {
        synchronized (this) {
            this.latitude = center.xCoord;
            this.longitude = center.yCoord;
        }
    }

    public void zoom(int delta) {
        synchronized (this) {
            // Each positive step halves altitude and each negative step doubles it: zoom(2) turns
            // 8 into 2, and zoom(-1) turns 8 into 16.
            for (; delta > 0; --delta) {
                altitude /= 2.0f;
            }
            for (; delta < 0; ++delta) {
                altitude *= 2.0f;
            }
        }
    }

}
