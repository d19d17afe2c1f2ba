/*
 * A map element for one node of a stored stream, looked up once by stream name and index when the
 * item is built. onPrepare registers eight action ids with this object. handle uses those ids to
 * export the stream, open a chart, remove the node and reload the owner, open the node's intent,
 * remove the nearest same-category node from the streams layer, insert a new node at this
 * position, or start playback. Labels show the index and stream name, the location, the altitude,
 * or the date and time. Moving the point passes the new location to the owner together with this
 * index and node.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;

import com.dranoria.DranoRia;
import com.dranoria.chart.ChartActivity;
import com.dranoria.format.TextBuilder;
import com.dranoria.io.ExportActivity;
import com.dranoria.streams.StreamNode;
import com.fenbeno.map.viewer.Aspect;
import com.fenbeno.map.viewer.LabelRenderer;
import com.fenbeno.map.viewer.MapMenuController;
import com.fenbeno.map.viewer.ResultCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.util.ActionIntents;
import com.lanlenex.util.LocationUtils;

import java.util.EnumSet;
import java.util.Set;

public final class StoredElementItem extends ElementModel
        implements MapMenuController.ActionHandler {

    private final StreamPrimitive owner;
    private final DomainModel.Stream stream;
    private final int index;
    private final DomainModel.Node node;
    private final TextBuilder formatter = new TextBuilder();

    public StoredElementItem(final StreamPrimitive owner, final Scene scene, final DomainModel.Stream stream, final String streamName, final int index)
            throws DataUnavailableException {
        super(scene);
        this.owner = owner;
        this.stream = stream;
        this.index = index;
        // The node is fetched once; the constructor throws DataUnavailableException if the lookup
        // does.
        this.node = stream.elementAt(streamName, index);
    }

    @Override
    public void onPrepare(final ResultCallback resultReceiver) {
        resultReceiver.deliver(1, this);
        resultReceiver.deliver(17, this);
        resultReceiver.deliver(16, this);
        resultReceiver.deliver(7, this);
        resultReceiver.deliver(2, this);
        resultReceiver.deliver(19, this);
        resultReceiver.deliver(5, this);
        resultReceiver.deliver(18, this);
        super.onPrepare(resultReceiver);
    }

    @Override
    public boolean handle(final Scene scene, final ElementModel item, final Context context, final int itemId)
            throws DataUnavailableException {
        // A node without a key makes every id, including unknown ones, count as handled while
        // doing nothing.
        if (this.node.getKey() == null) {
            return true;
        }
        switch (itemId) {
            case 18:
                context.startActivity(ExportActivity.createIntentForMapItems(context, stream));
                break;
            case 16:
                final StreamNode narrowed = StreamNode.nodeFor(this.stream, this.node.getCategory());
                context.startActivity(ActionIntents.intentFor(context, ChartActivity.class).setData(narrowed.getUri()));
                break;
            case 19:
                this.node.remove();
                // The owner is reloaded after the removal so its contents reflect the deletion.
                this.owner.load();
                break;
            case 17:
                context.startActivity(this.node.getIntent(context));
                break;
            case 1:
                final StreamLayer streamsLayer = (StreamLayer) scene.findLayer(StreamLayer.STREAMS_URI);
                // inverseVincenty writes the distance into slot 0, the only slot read here.
                final float result[] = new float[2];
                final Datastore datastore = this.stream.getDatastore();
                final Cursor cursor = this.stream.elements(this.node.getCategory());
                DomainModel.Node nearest = null;
                try {
                    // Find the element of the same category closest to this node
                    if (cursor.moveToFirst()) {
                        // The strict less-than keeps the first of several equally close nodes in
                        // cursor order.
                        float min = Float.MAX_VALUE;
                        do {
                            final DomainModel.Node nearbyNode = (DomainModel.Node) datastore.toEntity(cursor);
                            Position.inverseVincenty(this.node.getLat(), this.node.getLng(), nearbyNode.getLat(),
                                    nearbyNode.getLng(), result);
                            final float distance = result[0];
                            if (distance < min) {
                                min = distance;
                                nearest = nearbyNode;
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // The cursor is closed even if toEntity or inverseVincenty throws.
                    cursor.close();
                }
                // An empty cursor leaves nearest null, so nothing is removed.
                if (nearest != null) {
                    streamsLayer.removeStream(nearest);
                }
                break;
            case 2:
                // The new node copies this node's latitude, longitude and altitude.
                insertNode(NodeSupport.newNode(this.node.getLat(), this.node.getLng(), this.node.getAlt()));
                break;
            case 7:
                StreamSupport.startPlayback(this.node);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void drawLabel(final LabelRenderer labelRenderer) {
        formatter.clear();
        switch (labelRenderer.getAspect()) {
            case NAME:
                // For example, index 3 in a stream named "Run" gives "3:Run".
                labelRenderer.drawText(index + ":" + stream.getName());
                break;
            case LOCATION:
                DranoRia.getInstance().measureFormatter().formatLocation(
                        formatter,
                        LocationUtils.createLocation(this.node.getLat(), this.node.getLng()),
                        4
                );
                labelRenderer.drawText(formatter.toString());
                break;
            case ALTITUDE:
                DranoRia.getInstance().measureFormatter().writeAltitude(
                        formatter,
                        this.node.getAlt(),
                        4
                );
                labelRenderer.drawText(formatter.toString());
                break;
            case TIME:
                // The date uses the app's locale date format, followed by a newline and the time
                // in the default locale's LONG style.
                labelRenderer.drawText(DateFormat.getDateFormat(DranoRia.getInstance()).format(this.node.getTime()) + '\n' +
                        java.text.DateFormat.getTimeInstance(java.text.DateFormat.LONG).format(this.node.getTime()));
                break;
            default:
                // TARGET and LENGTH, listed in getAspects, fall through to the superclass here.
                super.drawLabel(labelRenderer);
        }
    }

    @Override
    public Set<Aspect> getAspects() {
        return EnumSet.of(Aspect.NAME, Aspect.LOCATION, Aspect.ALTITUDE, Aspect.TIME, Aspect.TARGET, Aspect.LENGTH);
    }

    @Override
    public Point3D getPoint() {
        // Longitude is passed first as x and latitude second, as in AddressItem.
        return MercatorProjection.mercatorToLatLng(this.node.getLng(), this.node.getLat());
    }

    @Override
    public Uri getUri() {
        return this.node.getUri();
    }

    @Override
    public void onPointChanged(final Point3D point) {
        // The point is converted with latLngToMercator, the opposite direction to getPoint, before
        // the owner applies it.
        setLocation(MercatorProjection.latLngToMercator(point));
    }

    public void setLocation(final Position location) {
        owner.updateNodeLocation(index, this.node, location);
    }

}
