/*
 * Map element for the device's own position. setLocation stores the fix, its projected point and
 * the accuracy (NaN when unknown), and it may store a new bearing. draw places a tinted, rotated
 * sprite when the point is on screen, and an accuracy circle whenever the accuracy is known. The
 * sprite is built lazily from the drawable chosen in preferences; load drops it, so the next draw
 * rebuilds it. prepare sets the tint and must run before draw.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;

import com.dranoria.PreferencesSupport;
import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.ThemeColor;
import com.lanlenex.util.LocationUtils;

/**
 * A stateful element of the <em>my location</em> feature. This element represents the current
 * location in the map.
 */
public class MyLocationNode extends Primitive {

    public static final Uri MY_LOCATION_URI = Scene.localUri("mylocation");

    /**
     * The Android context.
     */
    private final Context context;

    /**
     * The last location set on this element.
     */
    private Location location;

    /**
     * The mercator coordinates of the location.
     */
    private Point3D point;

    private SpriteRenderer.Sprite markerSymbol;

    private final FloatColor markerFill;

    /**
     * Accuracy circle fill color.
     */
    private final FloatColor accuracyFill;

    private FloatColor tint;

    /**
     * The current accuracy in meter. The value is {@code NaN} if the current accuracy is not known.
     */
    private float accuracy;

    /**
     * The current bearing of the device.
     */
    private float bearing;

    public MyLocationNode(Context appContext) {
        this.context = appContext;
        // This color is opaque and strokes the accuracy circle; the same color with alpha 0x19,
        // about 0.1, fills it.
        this.markerFill = FloatColor.fromArgb(Color.argb(0xff, 102, 102, 255));
        this.accuracyFill = FloatColor.fromArgb(Color.argb(0x19, 102, 102, 255));
    }

    @Override
    public void draw(Scene scene) {
        final Viewport cam = scene.getCamera();
        if (location != null) {
            if (cam.containsProjectedPoint(point)) {
                SpriteRenderer renderer = scene.getComponent(SpriteRenderer.class);
                if (markerSymbol == null) {
                    final int resId = PreferencesSupport.getMyLocation(context);
                    final Resources resources = context.getResources();
                    final Drawable drawable = resources.getDrawable(resId);
                    final int w = drawable.getIntrinsicWidth();
                    final int h = drawable.getIntrinsicHeight();
                    // Centering the bounds on the origin makes the sprite rotate about its middle.
                    drawable.setBounds(-w / 2, -h / 2, w / 2, h / 2);
                    markerSymbol = renderer.getSprite("my:" + resId, drawable);
                }
                if (LocationUtils.isGpsProvider(location)) {
                    markerSymbol.setMaskColor(this.tint);
                } else {
                    // Fixes from providers other than GPS are drawn with the tint at half alpha.
                    markerSymbol.setMaskColor(this.tint.withAlpha(0.5f));
                }
                renderer.drawSpriteRotated(scene, markerSymbol, point.xCoord, point.yCoord, 5f,
                        bearing, 0, 0);
            }

            // This check is separate from the visibility test, so the circle is drawn even when
            // the marker point is off screen.
            if (!Float.isNaN(accuracy)) {
                scene.getComponent(AccuracyCircle.class)
                        .drawAccuracy(scene, markerFill, accuracyFill, 1.2f, location, 1f, accuracy);
            }
        }
    }

    @Override
    public void pick(HitTester hitTester) throws DataUnavailableException {
        if (point != null) {
            hitTester.offerPoint(LocationNode.FACTORY, this, point, 7);
        }
    }

    @Override
    public void prepare(Scene scene) {
        super.prepare(scene);
        this.tint = FloatColor.fromArgb(ThemeColor.myLocationColor.getColor());
    }

    @Override
    public void load() {
        markerSymbol = null;
    }

    public Location getLocation() {
        return location;
    }

    public Point3D getNodePoint() {
        return point;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void updateBearing(float b) {
        // Changes of 4 degrees or less are ignored: starting from 10, a bearing of 13 is dropped,
        // while 15 is stored and triggers a redraw.
        if (Math.abs(b - this.bearing) > 4f) {
            this.bearing = b;
            requestRedraw();
        }
    }

    public void setLocation(Location loc) {
        this.location = loc;
        // loc is dereferenced, so it must not be null; setLocation requests no redraw itself, only
        // a bearing change in updateBearing does.
        point = MercatorProjection
                .mercatorToLatLng((float) loc.getLongitude(), (float) loc.getLatitude());
        setAccuracy(loc.hasAccuracy() ? loc.getAccuracy() : Float.NaN);
        if (loc.hasBearing()) {
            updateBearing(loc.getBearing());
        }
    }

}
