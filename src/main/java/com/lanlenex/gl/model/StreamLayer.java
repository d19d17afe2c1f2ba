/*
 * Keeps one StreamPrimitive per stream URI in the scene. load fills it from the starred streams,
 * the route model's current stream and the track recorder's active stream. Each frame it also
 * draws a two-point line from the latest device location to currentLocation, which is the location
 * of the route's target node. currentLocation is set in the constructor and kept up to date by
 * onNodeChanged. The three runtime expressions are looked up once at construction. clearStreams
 * and removeStream only forward to the route model.
 */
package com.lanlenex.gl.model;

import android.location.Location;
import android.net.Uri;

import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.streams.StreamFilter;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.UriProvider;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.ThemeColor;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.ninja.Expression;
import com.lanlenex.ninja.expr.RouteSupport;
import com.lanlenex.ninja.expr.TrackRecorder;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.LocationUtils;

import java.io.IOException;

/**
 * Manages displayed streams on the current map views.
 */
public class StreamLayer extends PrimitiveCollection {

    public static final Uri STREAMS_URI = Scene.localUri("streams");

    private final Expression<RouteSupport> streamModel;
    private final Expression<Location> locationSource;
    private final Expression<TrackRecorder> activeStreamSource;

    private final FloatColor lineStyle;
    /**
     * Holds exactly two vertices of two components each; draw rewrites both every frame.
     */
    private final FloatVertexData lineBuffer;

    /**
     * An empty location makes draw skip the line, so it stays empty while the route has no target
     * node.
     */
    private Location currentLocation;

	public StreamLayer(Scene scene) {
        super(scene);

        Runtime runtime = DranoRia.getInstance().getRuntime();
        DataKeys keys = DataKeys.INSTANCE;
        streamModel = runtime.find(keys.getRoute());
        locationSource = DranoRia.getInstance().getRuntime().find(keys.getCurrentLocation());
        currentLocation = LocationUtils.createEmptyLocation();
        lineBuffer = FloatVertexData.create().withComponents(2).withCount(2).build();

        activeStreamSource = Runtime.getOrCreate().find(keys.getTrack());
        lineStyle = FloatColor.fromArgb(ThemeColor.runningRouteColor.getColor());

        // Starts from the route target's location when there is one; otherwise it stays empty,
        // which suppresses the line.
        DomainModel.NodeMixin node = streamModel.getValue().getTarget();
        if (node != null) {
            currentLocation = node.getLocation();
        }
        else {
            currentLocation = LocationUtils.createEmptyLocation();
        }
    }

    private StreamPrimitive getOrCreatePrimitive(DomainModel.Stream stream) {
        // Looks the stream up in the scene first, so a stream already present is reused rather
        // than duplicated; a new primitive is registered under the stream URI but not loaded here.
        Primitive layer = getScene().findLayer(stream.getUri());
        if (layer == null) {
            layer = new StreamPrimitive(getScene(), stream);
            put(stream.getUri(), layer);
        }
        return (StreamPrimitive) layer;
    }

    @Override
    public void draw(Scene ctx) {
        // Children are drawn first, so the connecting line is drawn over them.
        super.draw(ctx);

        Location latestLocation = locationSource.getValue();
        // Either end missing means there is no line to draw for this frame.
        if (LocationUtils.isNoneProvider(latestLocation) ||
                LocationUtils.isNoneProvider(currentLocation)) {
            return;
        }

        Viewport camera = ctx.getCamera();

        // Rewinding makes the two writes below overwrite last frame's vertices, with the device
        // position first and the target second.
        lineBuffer.rewind();
        MercatorProjection.setMercatorPosition(lineBuffer,
                (float) latestLocation.getLongitude(),
                (float) latestLocation.getLatitude());
        MercatorProjection.setMercatorPosition(lineBuffer,
                (float) currentLocation.getLongitude(),
                (float) currentLocation.getLatitude());

        ctx.getComponent(PolylineRenderer.class)
                .drawLine(lineStyle, camera.getMatrix(), 8.0f, 2.0f, lineBuffer);
    }

    @Override
    public void load() throws DataUnavailableException {
        super.load();
        // Removes previously loaded children so that each load rebuilds the layer from scratch
        // rather than stacking on old primitives.
        clear();
        addStarredStreams();
    }

    public void addStarredStreams() throws DataUnavailableException {
        // The query is closed in the finally block even if loading a stream throws; a failure to
        // close is only logged.
        EntityQuery<DomainModel.Stream> iter = DatastoreManager.requireDatastore()
                .queryClass(StreamFilter.STARRED.buildQuery(null), DomainModel.Stream.class);
        try {
            GpsLog.verbose("Adding " + iter.size() + " starred streams");
            for (DomainModel.Stream stream : iter.getAll()) {
                getOrCreatePrimitive(stream).load();
            }
        } finally {
            try {
                iter.close();
            } catch (IOException e) {
                GpsLog.errorWithTrace("Failed to close", e);
            }
        }

        // The route's current stream is created and loaded only when the scene lacks it; either
        // way its style is refreshed for the route target, and a null target resets the whole
        // stream's colour.
        RouteSupport expression = streamModel.getValue();
        UriProvider stream = expression.loadCurrent();
        if (stream != null) {
            StreamPrimitive p = (StreamPrimitive) getScene().findLayer(stream.getUri());
            if (p == null) {
                p = getOrCreatePrimitive((DomainModel.Stream) stream);
                p.load();
            }
            p.refreshNodeStyle(expression.getTarget());
        }

        // The track being recorded is added when missing; a layer that already exists is left as
        // it is, not reloaded.
        Uri trkStreamUri = activeStreamSource.getValue().getCurrentUri();
        if (trkStreamUri != null) {
            Primitive layer = getScene().findLayer(trkStreamUri);
            if (layer == null) {
                DomainModel.Stream trkStream =
                        DatastoreManager.fromUri(trkStreamUri, DomainModel.Stream.class);
                layer = getOrCreatePrimitive(trkStream);
                ((StreamPrimitive) layer).load();
            }
        }
    }

    public void clearStreams() {
        streamModel.getValue().resume();
    }

    /**
     * A null node clears the target so the line disappears. Otherwise a stream not yet shown is
     * registered and a refresh is requested, while a shown one restyles the node. The target
     * location then moves to the node. A storage error is reported and leaves the location
     * unchanged.
     */
    public void onNodeChanged(DomainModel.Node node) {
        try {
            if (node == null) {
                currentLocation = LocationUtils.createEmptyLocation();
                return;
            }

            DomainModel.Stream stream = DatastoreManager.get(node.getStream(), DomainModel.Stream.class);
            StreamPrimitive layer = (StreamPrimitive) getScene().findLayer(stream.getUri());
            if (layer == null) {
                getOrCreatePrimitive(stream);
                getScene().requestRefresh();
            } else {
                layer.refreshNodeStyle(node);
            }

            currentLocation = node.getLocation();
        }
        catch (DataUnavailableException e) {
            DranoRia.showStorageError(e);
        }
    }

    /**
     * Gives callers that cannot propagate DataUnavailableException a load that reports storage
     * errors instead.
     */
    public void reloadStreams() {
        try {
            load();
        } catch (DataUnavailableException e) {
            DranoRia.showStorageError(e);
        }
    }

    public void removeStream(UriProvider p) {
        streamModel.getValue().setFromElement(p);
    }
}
