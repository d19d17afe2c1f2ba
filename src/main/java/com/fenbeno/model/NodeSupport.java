/*
 * Supplies the shared behaviour of a stored node: conversion to and from Waypoint JSON, location
 * and naming helpers, icon loading, and saving, removal and stream detachment against the
 * datastore. In this code latitude and longitude are set through setLatitude and setLongitude, so
 * the sine and cosine columns used for distance ordering stay in step with them. save and persist
 * write the node and notify StreamObserver; remove first detaches the node from its stream and
 * then deletes its row. The static factories create node entities from coordinates, an Address, a
 * Location or a Waypoint's content type.
 */
package com.fenbeno.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.routes.Geocoder2;
import com.dranoria.routes.GeocoderFactory;
import com.dranoria.waypoints.EditNodeActivity;
import com.fenbeno.client.Waypoint;
import com.fenbeno.geo.Position;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityKey;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.jsonite.JsonBuilder;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.stream.TokenWriter;
import com.lanlenex.util.ActionIntents;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.LocationUtils;
import com.lanlenex.util.CoordinateFormatter;
import com.lanlenex.util.TimeSpan;

import java.io.IOException;
import java.util.Collection;

public abstract class NodeSupport extends AbstractSupport implements DomainModel.Node, Geocoder2.AddressListener {

    protected NodeSupport() {
    }

    @Override
    public void accept(ModelVisitor visitor) throws DataUnavailableException {
        visitor.visitNode(this);
    }

    @Override
    public void copyTo(TokenWriter jw) {
        // Writes only the properties this node actually has, so absent values are omitted rather
        // than written as defaults; style goes out only when present and the description goes out
        // under the key text.
        JsonBuilder b = JsonBuilder.forWriter(jw);
        saveTo(b, "lat");
        saveTo(b, "lng");
        saveTo(b, "alt");
        saveTo(b, "acc");
        saveTo(b, "bearing");
        saveTo(b, "speed");
        saveTo(b, "azimuth");
        saveTo(b, "pitch");
        saveTo(b, "roll");
        saveTo(b, "time");
        saveTo(b, "rank");
        saveTo(b, "category");
        saveTo(b, "name");
        saveTo(b, "tag");
        if (hasStyle()) {
            saveTo(b, "style");
        }
        b.memberValue("text", getDescription());
    }

    @Override
    public void geocode() {
        // The node is both the thing to look up and the listener, so the result arrives in
        // onAddress, which renames the node and saves it.
        GeocoderFactory.create(getDatastore().getContext()).lookupAddress(this, this);
    }

    @Override
    public TimeSpan getAge() {
        // Age runs from the node's stored time to now.
        return TimeSpan.betweenMillis(getTime(), System.currentTimeMillis());
    }

    @Override
    public MapIcon getIcon() throws DataUnavailableException {
        return getStyleObj().getIcon();
    }

    @Override
    public Intent getIntent(Context context) {
        final Intent it = ActionIntents.intentFor(context, EditNodeActivity.class);
        // The node's URI as intent data identifies the node to the edit activity.
        it.setData(getUri());
        return it;
    }

    @Override
    public Location getLocation() {
        Location loc;

        // Both coordinates are required; a node missing either yields an empty location. Altitude
        // is copied only when it is not NaN, which is how setTo records an absent altitude.
        if (hasLat() && hasLng()) {
            loc = LocationUtils.createLocation(getLat(), getLng());
            final float alt = getAlt();
            if (!Float.isNaN(alt)) {
                loc.setAltitude(alt);
            }
        } else {
            loc = LocationUtils.createEmptyLocation();
        }
        return loc;
    }

    @Override
    public Waypoint getNode() {
        final Waypoint w = new Waypoint();
        // Properties are put into the JSON object obtained from the new Waypoint, with the same
        // names and presence checks as copyTo.
        final JsonObject json = w.toValue().asObject();
        saveTo(json, "lat");
        saveTo(json, "lng");
        saveTo(json, "alt");
        saveTo(json, "acc");
        saveTo(json, "bearing");
        saveTo(json, "speed");
        saveTo(json, "azimuth");
        saveTo(json, "pitch");
        saveTo(json, "roll");
        saveTo(json, "time");
        saveTo(json, "rank");
        saveTo(json, "category");
        saveTo(json, "name");
        saveTo(json, "tag");
        if (hasStyle()) {
            // The style is parsed into a structured object here, whereas copyTo writes the stored
            // property as is.
            w.setStyle(NodeStyle.parseStyle(this));
        }
        w.setText(getDescription());
        return w;
    }

    @Override
    public Position getPmfLocation() {
        if (hasLat() && hasLng()) {
            if (hasAlt()) {
                // Position takes longitude before latitude.
                return new Position(getLng(), getLat(), getAlt());
            } else {
                return new Position(getLng(), getLat());
            }
        } else {
            return Position.UNSET;
        }
    }

    @Override
    public String getSafeName() {
        String name = getName();
        if (name == null || name.isEmpty()) {
            EntityKey key = getKey();
            // An unsaved node has no key, so it gets the generic name; a saved one gets a name
            // formatted with its id.
            if (key == null) {
                name = DranoRia.getInstance().getString(GpsResources.Strings.empty_safe_waypoint_name);
            } else {
                name = DranoRia.getInstance().getString(GpsResources.Strings.safe_waypoint_name,
                        key.getId());
            }
        }
        return name;
    }

    @Override
    public Style getStyleObj() {
        return new NodeStyle(this);
    }

    @Override
    public boolean isDeleted() {
        // Deletion is marked by the category value .deleted rather than by a flag.
        return ".deleted".equals(getCategory());
    }

    @Override
    public void loadIcon(Activity activity, ImageView view) throws DataUnavailableException {
        final MapIcon icon = getIcon();
        // The view is cleared first so an earlier image is not left showing; it stays empty if
        // there is no icon or the load fails.
        view.setImageDrawable(null);
        if (icon != null) {
            try {
                DranoRia.getInstance().getResourceManager().loadFromUrl(icon.getName(),
                        new IconLoadCallback(this, activity, view));
            } catch (DataUnavailableException ex) {
                // A failure to start the load is logged and not passed to the caller.
                GpsLog.errorWithTrace("Cannot load resource", ex);
            }
        }
    }

    @Override
    public void merge(Waypoint w) throws DataUnavailableException {
        // A deleted waypoint removes this node outright instead of merging fields.
        if (w.isDeleted()) {
            remove();
        } else {
            JsonObject json = w.toValue().asObject();

            // Only keys present in the waypoint's JSON overwrite local values, so a partial
            // waypoint leaves other fields unchanged; coordinates go through setLatitude and
            // setLongitude to refresh the sine and cosine columns, and doubles are narrowed to
            // float.
            if (json.containsKey("lat")) {
                setLatitude((float) w.getLat());
            }
            if (json.containsKey("lng")) {
                setLongitude((float) w.getLng());
            }
            if (json.containsKey("alt")) {
                setAlt((float) w.getAlt());
            }
            if (json.containsKey("acc")) {
                setAcc((float) w.getAcc());
            }
            if (json.containsKey("bearing")) {
                setBearing((float) w.getBearing());
            }
            if (json.containsKey("speed")) {
                setSpeed((float) w.getSpeed());
            }
            if (json.containsKey("azimuth")) {
                setAzimuth((float) w.getAzimuth());
            }
            if (json.containsKey("pitch")) {
                setPitch((float) w.getPitch());
            }
            if (json.containsKey("roll")) {
                setRoll((float) w.getRoll());
            }
            if (json.containsKey("time")) {
                setTime(w.getTimeMillis());
            }
            if (json.containsKey("rank")) {
                setRank(w.getRank());
            }
            if (json.containsKey("category")) {
                setCategory(w.getCategory());
            }
            if (json.containsKey("name")) {
                setName(w.getName());
            }
            if (json.containsKey("tag")) {
                setTag(w.getTag());
            }
            // Style and text follow the waypoint's own hasStyle and hasText checks instead of key
            // presence.
            if (w.hasStyle()) {
                setStyle(w.getStyle().toString());
            }
            if (w.hasText()) {
                setDescription(w.getText());
            }
        }
    }

    @Override
    public void onAddress(String name, String address) throws DataUnavailableException {
        // A null name leaves the node unchanged; otherwise save runs in finally, so it is
        // attempted even if a setter throws.
        if (name != null) {
            try {
                setName(name);
                setDescription(address);
            } finally {
                save();
            }
        }
    }

    @Override
    public void persist() throws DataUnavailableException {
        final Datastore ds = getDatastore();
        // clearDirty follows put, so if put throws the node stays marked dirty; the observer is
        // told only after a successful write.
        ds.put(this);
        clearDirty();
        StreamObserver.markNodeChanged(this);
    }

    @Override
    public void remove() throws DataUnavailableException {
        // Tags go first and the key is cleared last, so markNodeRemoved is still called while the
        // node holds its key.
        TagSupport.removeTags(this);
        // The stream id is read before removeFromStream, which ends in removeStream(), so
        // markNodeRemoved still receives the old id.
        final long sid = getStream();
        removeFromStream();
        getDatastore().deleteKey(getKey());
        StreamObserver.markNodeRemoved(this, sid);
        setKey(null);
    }

    @Override
    public void removeFromStream() throws DataUnavailableException {
        final Datastore ds = getDatastore();

        // Selects ids of nodes in the same stream and category whose rank is at most this node's,
        // highest rank first; rows of equal rank have no set order, so the loop scans until it
        // meets this node's id.
        final EntityQuery query = ds.queryClass(
                new RawSql("select _id from Node where stream=" + getStream() +
                        " and " + StreamSupport.categoryExpression(getCategory()) +
                        " and rank<=" + getRank()).orderBy("rank desc"),
                DomainModel.Node.class);

        try {
            final Cursor cursor = query.getCursor();
            if (cursor.moveToFirst()) {
                // Needs a key here; DistanceFixer.updateRows gets the cursor positioned on this
                // node's row, and if the id never appears updateRows is not called.
                final long nodeId = getKey().getId();
                do {
                    if (cursor.getLong(0) == nodeId) {
                        DistanceFixer.updateRows(ds, cursor);
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            try {
                // The query is closed even when the scan throws; a close failure is only logged.
                query.close();
            } catch (IOException e) {
                GpsLog.errorWithTrace("Failed to close", e);
            }
        }
        // The stream link is dropped after the neighbouring rows are handled.
        removeStream();
    }

    @Override
    public void save() throws DataUnavailableException {
        persist();
    }

    protected void saveTo(JsonBuilder b, String prop) {
        if (hasProperty(prop)) {
            b.memberValue(prop, getProperty(prop));
        }
    }

    @Override
    public void setLatitude(float latitude) {
        setLat(latitude);
        // The sine and cosine columns feed the distance expressions in NodeOrder and
        // findByLocation, so they must change with every latitude change.
        setSinLat(CoordinateFormatter.sinDeg(latitude));
        setCosLat(CoordinateFormatter.cosDeg(latitude));
    }

    @Override
    public void setLongitude(float longitude) {
        setLng(longitude);
        setSinLng(CoordinateFormatter.sinDeg(longitude));
        setCosLng(CoordinateFormatter.cosDeg(longitude));
    }

    @Override
    public DomainModel.Node clone() {
        // Detaches this instance instead of copying it: the returned object is this node with no
        // key and no stream.
        setKey(null);
        removeStream();
        return this;
    }

    @Override
    public void setTo(@Nullable Location location) {
        // A null location or one from the none provider leaves the node untouched.
        if (location != null && !LocationUtils.isNoneProvider(location)) {
            setLatitude((float) location.getLatitude());
            setLongitude((float) location.getLongitude());
            if (location.hasAltitude()) {
                setAlt((float) location.getAltitude());
            } else {
                // A missing altitude is stored as NaN, which getLocation treats as absent; missing
                // accuracy, bearing or speed keep their old values.
                setAlt(Float.NaN);
            }
            if (location.hasAccuracy()) {
                setAcc(location.getAccuracy());
            }
            if (location.hasBearing()) {
                setBearing(location.getBearing());
            }
            if (location.hasSpeed()) {
                setSpeed(location.getSpeed());
            }
            long time = location.getTime();
            // A time of zero or a Wi-Fi fix is replaced by the current clock time.
            if (time == 0 || LocationUtils.isWifiLocation(location)) {
                time = System.currentTimeMillis();
            }
            setTime(time);
        }
    }

    protected void saveTo(JsonObject json, String prop) {
        if (hasProperty(prop)) {
            json.putValue(prop, getProperty(prop));
        }
    }

    public static Collection<DomainModel.Node> findByLocation(final float lat, final float lng)
            throws DataUnavailableException {
        final Datastore datastore = DatastoreManager.requireDatastore();

        final double sinLat = CoordinateFormatter.sinDeg(lat);
        final double cosLat = CoordinateFormatter.cosDeg(lat);
        final double sinLng = CoordinateFormatter.sinDeg(lng);
        final double cosLng = CoordinateFormatter.cosDeg(lng);

        // Returns every node, with no limit, ordered by the same distance expression as
        // NodeOrder.DISTANCE but with no direction, which SQL treats as ascending, so the nearest
        // node comes first.
        return datastore.queryClass(new RawSql("select _id from Node").orderBy(
                "sinLat*" + -sinLat + "-cosLat*" + cosLat + "*(" + cosLng + "*cosLng+" +
                        sinLng + "*sinLng)"), DomainModel.Node.class).getAll();
    }

    public static DomainModel.Node newElement(Waypoint w) throws DatastoreException {
        final String mimeType = w.getContentType();
        // A content type such as image/jpeg gives a picture, any other non-null type such as
        // application/pdf gives a binary, and no content type gives a plain node.
        if (mimeType != null) {
            if (mimeType.startsWith("image/")) {
                return PictureSupport.newPicture();
            } else {
                return BinarySupport.newBinary();
            }
        } else {
            return newNode();
        }
    }

    public static DomainModel.Node newNode(final Datastore ds) {
        return ds.createEntity(DomainModel.Node.class);
    }

    public static DomainModel.Node newNode(final Address address, String name, String description) {
        // Coordinates come from the address and the time is set to now.
        final DomainModel.Node w = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        w.setLatitude((float) address.getLatitude());
        w.setLongitude((float) address.getLongitude());
        w.setTime(System.currentTimeMillis());
        w.setName(name);
        w.setDescription(description);
        return w;
    }

    public static DomainModel.Node newNode(double latitude, double longitude, double altitude) {
        final DomainModel.Node w = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        w.setLatitude((float) latitude);
        w.setLongitude((float) longitude);
        // Doubles are narrowed to float before storing.
        w.setAlt((float) altitude);
        w.setTime(System.currentTimeMillis());
        return w;
    }

    public static DomainModel.Node newNode(double latitude, double longitude) {
        final DomainModel.Node w = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        w.setLatitude((float) latitude);
        w.setLongitude((float) longitude);
        w.setTime(System.currentTimeMillis());
        return w;
    }

    public static DomainModel.Node newNode() throws DatastoreException {
        return newNode(DatastoreManager.requireDatastore());
    }

    public static DomainModel.Node newNode(Location fromLocation) {
        final DomainModel.Node w = DatastoreManager.requireDatastore().createEntity(DomainModel.Node.class);
        // setTo may leave position fields unset when fromLocation is null or has the none
        // provider.
        w.setTo(fromLocation);
        return w;
    }
}
