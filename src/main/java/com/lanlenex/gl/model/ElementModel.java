/*
 * Base model for selectable map elements: it supplies default labels and a helper that inserts a
 * node into the scene's stream. drawLabel writes text for the renderer's aspect into a reused
 * TextBuilder. Altitude and location come from getPoint. LENGTH and TARGET read the two cursors
 * from the scene's CursorRing and report distance plus duration, or distance plus bearing, between
 * their targets. Because the base getPoint returns null, the point-based labels draw nothing
 * unless a subclass overrides it.
 */
package com.lanlenex.gl.model;

import static java.util.Objects.requireNonNull;

import android.net.Uri;

import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.format.MeasureFormatter;
import com.dranoria.format.TextBuilder;
import com.dranoria.streams.StreamNode;
import com.fenbeno.map.viewer.Aspect;
import com.fenbeno.map.viewer.LabelRenderer;
import com.fenbeno.map.viewer.ResultCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.LocationUtils;
import com.lanlenex.util.TimeSpan;

import java.util.EnumSet;
import java.util.Set;

/**
 * Base for anything the cursor can select. Every hook does nothing, and getPoint and getUri
 * return null unless overridden.
 */
public class ElementModel {

    private final Scene scene;

    /**
     * Reused by every drawLabel call and cleared at the start of each; subclasses keep their own
     * buffer.
     */
    private final TextBuilder formatter = new TextBuilder();

    public ElementModel(Scene scene) {
        this.scene = requireNonNull(scene);
    }

    public void onPrepare(ResultCallback resultCallback) {
    }

    public boolean handleUri(Uri uri) throws DataUnavailableException {
        return false;
    }

    public void drawLabel(LabelRenderer labelRenderer) {
        formatter.clear();
        try {
            final Point3D point3D = getPoint();
            switch (labelRenderer.getAspect()) {
                case ALTITUDE:
                    if (point3D != null) {
                        DranoRia.getInstance().measureFormatter().writeAltitude(formatter, point3D.zCoord, 4);
                        labelRenderer.drawText(formatter.toString());
                    }
                    break;
                case LOCATION:
                    if (point3D != null) {
                        // Converts the scene point into a Position whose latitude and longitude
                        // feed the formatter.
                        final Position position = MercatorProjection.latLngToMercator(point3D);
                        DranoRia.getInstance().measureFormatter().formatLocation(formatter, LocationUtils.createLocation(position.getLat(), position.getLng()), 4);
                        labelRenderer.drawText(formatter.toString());
                    }
                    break;
                case LENGTH: {
                    final CursorRing cursorRing = (CursorRing) scene.findLayer(CursorRing.cursorsUri);
                    // Cursor 0 is the target and cursor 1 the origin; without an origin the label
                    // shows "--".
                    final CursorTool targetCursor = cursorRing.getCursor(0);
                    final CursorTool originCursor = cursorRing.getCursor(1);
                    if (originCursor == null) {
                        labelRenderer.drawText("--");
                    } else {
                        // The distance is measured between the stream nodes found behind the URIs
                        // of the two cursors' targets.
                        final DomainModel.Node sampleNode = DatastoreManager.fromUri(originCursor.getTarget().getUri(), DomainModel.Node.class);
                        final DomainModel.Node targetNode = DatastoreManager.fromUri(targetCursor.getTarget().getUri(), DomainModel.Node.class);
                        final float distance = StreamSupport.distanceBetween(sampleNode, targetNode);
                        final MeasureFormatter measureFormatter = DranoRia.getInstance().measureFormatter();
                        measureFormatter.writeDistanceDefault(formatter, distance);
                        formatter.appendChar('\n');
                        // The newline is always written, but the duration line is added only when
                        // both URIs resolved to nodes.
                        if (sampleNode != null && targetNode != null) {
                            final TimeSpan timeSpan = TimeSpan.betweenMillis(sampleNode.getTime(), targetNode.getTime());
                            measureFormatter.writeDuration(formatter, timeSpan);
                        }
                        final String s = formatter.toString();
                        // Cleared after copying so the buffer is empty for its next use.
                        formatter.clear();
                        labelRenderer.drawText(s);
                    }
                    break;
                }
                case TARGET: {
                    final CursorRing cursorRing = (CursorRing) scene.findLayer(CursorRing.cursorsUri);
                    final CursorTool targetCursor = cursorRing.getCursor(0);
                    final CursorTool originCursor = cursorRing.getCursor(1);
                    if (originCursor == null) {
                        labelRenderer.drawText("--");
                    } else {
                        final Position sample = MercatorProjection.latLngToMercator(originCursor.getTarget().getPoint());
                        final Position target = MercatorProjection.latLngToMercator(targetCursor.getTarget().getPoint());
                        final float[] chunk = new float[2];
                        // inverseTo fills chunk with the distance at index 0 and the bearing at
                        // index 1, as read below.
                        sample.inverseTo(target, chunk);
                        DranoRia.getInstance().measureFormatter().writeDistanceDefault(formatter, chunk[0]);
                        final String distanceText = formatter.toString();
                        formatter.clear();
                        DranoRia.getInstance().measureFormatter().writeBearing(formatter, chunk[1], 1);
                        labelRenderer.drawText(distanceText + "\n" + formatter.toString());
                    }
                    break;
                }
                default:
                    // Any other aspect only logs a warning and draws nothing.
                    GpsLog.warn("Unsupported enum: " + labelRenderer.getAspect());
            }
        } catch (DataUnavailableException e) {
            // A data failure while resolving points or nodes is logged, and the label is left
            // undrawn.
            GpsLog.errorWithTrace("Cannot draw label", e);
        }
    }

    public Set<Aspect> getAspects() {
        // drawLabel also handles LENGTH, but this set does not list it.
        return EnumSet.of(Aspect.LOCATION, Aspect.ALTITUDE, Aspect.TARGET);
    }

    public Point3D getPoint() throws DataUnavailableException {
        return null;
    }

    public Uri getUri() throws DataUnavailableException {
        return null;
    }

    protected Scene getScene() {
        return scene;
    }

    protected final void insertNode(DomainModel.Node node) throws DataUnavailableException {
        // Inserts into the stream at the scene's URI, geocodes a node that has no description,
        // then asks the scene to refresh so the node appears.
        DatastoreManager.fromUri(scene.getUri(), StreamNode.class).insert(node);
        if (!node.hasDescription()) {
            node.geocode();
        }
        scene.requestRefresh();
    }

    /**
     * CursorTool.unlock calls this with the point a locked cursor was dragged to.
     */
    public void onPointChanged(Point3D pt) {
    }

    public void onRelease() {
    }

}
