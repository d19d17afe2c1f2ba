/*
 * Declares the persistent domain model as interfaces for streams, nodes, messages, binaries and
 * pictures, blobs, thumbnails, tags and settings. Each entity interface is annotated with
 * @ImplementedBy naming a support class, and most pair stored property accessors with a mixin that
 * adds behaviour such as saving, removing, visiting and copying. Node is the common base: Stream,
 * Message and Binary all extend it, so each carries position, time, rank, style and stream
 * membership. Picture then adds thumbnail storage to Binary.
 */
package com.fenbeno.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dranoria.DisplayListener;
import com.fenbeno.geo.Position;
import com.fenbeno.geo.Rectangle;
import com.lanlenex.codegen.ImplementedBy;
import com.lanlenex.codegen.PropertyContainer;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.Entity;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.Persistent;
import com.lanlenex.jsonite.stream.Copyable;
import com.lanlenex.util.TimeSpan;

import java.io.InputStream;

@Persistent
public interface DomainModel {

    /**
     * A stream is a collection of {@link DomainModel.Node}s.
     */

    @ImplementedBy(StreamSupport.class)
    public interface Stream extends StreamMixin, Node, PropertyContainer, Entity {
        /**
         * String constants for categories; a stream is itself a Node through its extends clause,
         * so it has position, style and rank as well as the StreamMixin operations over its
         * members.
         */
        public static final String CATEGORY_MAP = "map";
        public static final String CATEGORY_TRACK = "track";
        public static final String CATEGORY_ROUTE = "route";
        public static final String CATEGORY_MIXED = "mixed";
    }

    public static final String NAMESPACE = "gpse";

    /**
     * Holds the thumbnail of an entity.
     */
    @ImplementedBy(ThumbnailSupport.class)
    public interface Thumbnail extends PropertyContainer, Entity {
        /**
         * Raw bytes; Picture inherits these methods, while PictureMixin.loadThumbnail returns a
         * Bitmap instead.
         */
        public byte[] getThumbnail();

        public void setThumbnail(byte[] data);

        public void removeThumbnail();
    }


    @ImplementedBy(TagSupport.class)
    public interface Tag extends PropertyContainer, Entity {

        String getLabel();

        void setLabel(String label);

        String getTarget();

        void setTarget(String target);

        boolean isParsed();

        void setParsed(boolean parsed);

    }

    /**
     * Behaviour shared by the node, message and binary mixins, which all extend this one. Each
     * entity therefore gets merge, remove, save, accept and property copying, plus the Copyable,
     * Uri, Intent and Icon provider roles. Implementations may differ: MessageSupport.remove keeps
     * messages that have a UID instead of deleting them.
     */
    public static interface AbstractMixin extends Copyable, UriProvider, IntentProvider, IconProvider, PropertyContainer {

        com.fenbeno.client.Waypoint getNode();

        /**
         * Updates this node from the source node.
         *
         * @param source The node to copy from.
         */
        void merge(com.fenbeno.client.Waypoint source) throws DataUnavailableException;

        /**
         * Removes the object from the store.
         */
        void remove() throws DataUnavailableException;

        /**
         * Writes the local changes to the store.
         */
        void save() throws DataUnavailableException;

        /**
         * Entry point for the visitor pattern.
         */
        void accept(ModelVisitor visitor) throws DataUnavailableException;

        /**
         * Sets every property stored on the source on this object as well.
         */
        default void copyProperties(PropertyContainer source) {
            // Copies entry by entry: keys on the source overwrite the same keys here, and
            // properties this object has but the source lacks are left untouched by this loop.
            for (java.util.Map.Entry<String, Object> entry : source.getProperties()) {
                setProperty(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * A point with position, time and style that belongs to a stream.
     */
    @ImplementedBy(NodeSupport.class)
    public interface Node extends NodeMixin, Position3D, PropertyContainer, Entity {
        public static final String TIME = "time";

        public static final String DESCRIPTION = "description";

        public static final String LNG = "lng";

        public static final String LAT = "lat";

        public static final String AZIMUTH = "azimuth";

        public static final String ALT = "alt";

        public static final String RANK = "rank";

        public static final String DISTANCE = "distance";

        public static final String GAIN = "gain";

        public static final String STREAM = "stream";

        public static final String STYLE = "style";

        /**
         * Optional values come in has/get/set groups, some with a remove. Primitive getters such
         * as this one cannot signal absence, so callers check the matching has method first.
         */
        long getTime();

        void setTime(long time);

        boolean hasTime();

        void removeTime();

        String getTokenPath();

        void setTokenPath(String tokenPath);

        /**
         * The order of this node in the stream.
         */
        long getRank();

        boolean hasRank();

        void setRank(long rank);

        void setTag(String tag);

        String getTag();

        boolean hasTag();

        String getName();

        boolean hasName();

        void setName(String name);

        String getDescription();

        boolean hasDescription();

        void setDescription(String description);

        void removeDescription();

        /**
         * MessageSupport also reads and writes this flag directly in SQL, where both null and 0
         * count as unread.
         */
        void setRead(boolean read);

        boolean isRead();

        void setAlt(float alt);

        void setLat(float lat);

        void setLng(float lng);

        boolean isStarred();

        void setStarred(boolean isStarred);

        /**
         * The trigonometric values have their own setters, separate from setLat and setLng in this
         * interface.
         */
        double getSinLat();

        double getCosLat();

        double getSinLng();

        double getCosLng();

        void setCosLat(double cosLat);

        void setSinLat(double sinLat);

        void setCosLng(double cosLng);

        void setSinLng(double sinLng);

        void removeName();

        /**
         * The category places a node within its stream. MessageBuilder inserts messages under a
         * category taken from the stream style, and MessageSupport.remove moves UID messages to
         * ".deleted".
         */
        String getCategory();

        boolean hasCategory();

        void setCategory(String category);

        boolean hasStyle();

        String getStyle();

        void setStyle(String style);

        void removeStyle();

        void removeStream();

        long getStream();

        boolean hasStream();

        /**
         * A node refers to its stream by numeric id; MessageSupport filters Node rows on this
         * stream column in raw SQL.
         */
        void setStream(long streamId);

        @Override
        float getAlt();

        @Override
        float getLat();

        @Override
        float getLng();

        float getSpeed();

        boolean hasPitch();

        float getPitch();

        void setPitch(float pitch);

        boolean hasRoll();

        float getRoll();

        void setRoll(float roll);

        @Override
        boolean hasLat();

        @Override
        boolean hasLng();

        @Override
        boolean hasAlt();

        boolean hasSpeed();

        void setSpeed(float speed);

        boolean hasBearing();

        float getBearing();

        void setBearing(float bearing);

        float getAcc();

        boolean hasAcc();

        void setAcc(float accuracy);

        void setAzimuth(float azimuth);

        boolean hasAzimuth();

        float getAzimuth();

        boolean hasBatteryLevel();

        void setBatteryLevel(float batteryLevel);

        float getBatteryLevel();

        float getGain();

        void setGain(float gain);

        float getDistance();

        void setDistance(float distance);

    }

    /**
     * StreamMixin extends this mixin, so a stream offers every node operation as well.
     */
    public static interface NodeMixin extends com.fenbeno.model.DomainModel.AbstractMixin {

        void setLatitude(float latitude);

        void setLongitude(float longitude);

        Style getStyleObj();

        boolean isDeleted();

        void removeFromStream() throws DataUnavailableException;

        void persist() throws DataUnavailableException;

        void loadIcon(Activity activity, ImageView view) throws DataUnavailableException;

        void geocode();

        Node clone();

        Location getLocation();

        Position getPmfLocation();

        /**
         * MessageBuilder calls this only when it has a non-null location.
         */
        void setTo(@Nullable Location location);

        TimeSpan getAge();

        String getSafeName();

    }

    /**
     * A message held in a stream, optionally identified by a UID.
     */

    @ImplementedBy(MessageSupport.class)
    public interface Message extends MessageMixin, Node, PropertyContainer, Entity {

        /**
         * Optional identifier. MessageBuilder returns an existing message with the same UID
         * instead of creating a new one, and MessageSupport.remove keeps UID messages rather than
         * deleting them.
         */
        String getUID();

        void setUID(String uID);

    }

    public static interface MessageMixin extends com.fenbeno.model.DomainModel.AbstractMixin {

        /**
         * MessageSupport sends the name and description through an ACTION_SEND intent.
         */
        void share(Context ctx);

    }

    public static interface Refreshable {

        void refresh(long time) throws DatastoreException;

        void flush() throws DatastoreException;

    }

    /**
     * A binary blob of data stored in the data store.
     */
    @ImplementedBy(BlobSupport.class)
    public static interface Blob extends PropertyContainer, Entity, BlobMixin {

        public static final String PATH = "path";

        /**
         * Size uses the same has/get/set pattern as the optional node values.
         */
        long getSize();

        boolean hasSize();

        void setSize(long size);

        String getSha1();

        void setSha1(String sha1);

        String getPath();

        void setPath(String path);

        void setData(byte[] data);

        byte[] getData();

    }

    public static interface BlobMixin extends PropertyContainer {

        void remove() throws DataUnavailableException;

        /**
         * Decoding uses the caller's BitmapFactory options, so sampling and config are chosen at
         * the call site.
         */
        Bitmap getContentAsBitmap(BitmapFactory.Options options) throws DataUnavailableException;

        InputStream getContentAsStream() throws DataUnavailableException;

    }

    /**
     * The interface implemented by objects playing the role of binary content holders,
     * pictures for example.
     *
     * @see DomainModel.Picture
     */
    @ImplementedBy(BinarySupport.class)
    public static interface Binary extends Entity, Node,PropertyContainer, BinaryMixin {

        public static final String CONTENT_TYPE = "contentType";

        /**
         * Content type, hash, expiry and the purgeable flag describe the content;
         * BinaryMixin.getBlob returns the associated Blob.
         */
        String getContentType();

        void setContentType(String contentType);

        boolean isPurgeable();

        void setPurgeable(boolean purgeable);

        long getExpires();

        void setExpires(long lastModified);

        boolean hasExpires();

        String getContentHash();

        void setContentHash(String contentHash);

    }

    public static interface BinaryMixin extends com.fenbeno.model.DomainModel.AbstractMixin {

        /**
         * May return null, so callers check the result before reading content.
         */
        @Nullable
        public DomainModel.Blob getBlob() throws DataUnavailableException;

        boolean isExpired();

        void save(com.dranoria.res.Resource resource) throws DataUnavailableException;

    }

    /**
     * Combines Binary content, Thumbnail bytes and the picture operations of PictureMixin, such as
     * rotation and sharing.
     */
    @ImplementedBy(PictureSupport.class)
    public static interface Picture extends PictureMixin, Binary, Thumbnail, PropertyContainer {
    }

    public static interface PictureMixin extends BinaryMixin {

        void setOrientation(int orientation) throws DataUnavailableException;

        int orientation();

        Uri share() throws DataUnavailableException;

        void rotate(float degrees) throws DataUnavailableException;

        void saveBitmap(Bitmap bitmap) throws DataUnavailableException;

        Bitmap loadThumbnail();

    }

    public static interface StreamMixin extends NodeMixin {

        /**
         * Many operations below take a category string and act on that part of the stream.
         * MessageBuilder.buildInStore obtains such a category from the stream style and passes it
         * to insert.
         */
        EntityQuery<Node> selectElements(String category);

        Cursor elements(String category) throws DataUnavailableException;

        Cursor elements(String category, int rank, int count) throws DataUnavailableException;

        int countElements(String category) throws DataUnavailableException;

        int countElements() throws DataUnavailableException;

        Node append(Location start, Location end, String category) throws DataUnavailableException;

        Node elementAt(String category, int i) throws DataUnavailableException;

        String ensureToken() throws DataUnavailableException;

        void rotate(long startRank, long endRank, String category) throws DatastoreException;

        void insert(Node node, String category) throws DataUnavailableException;

        /**
         * Inserts the node into the stream.
         */
        void insert(Node node) throws DataUnavailableException;

        /**
         * @return The length of the stream
         */
        float totalDistance(String category) throws DataUnavailableException;

        void reverse(String category) throws DataUnavailableException;

        void duplicate() throws DataUnavailableException;

        void deleteCategory(String category) throws DataUnavailableException;

        void moveToTrash(String category) throws DataUnavailableException;

        void touch();

        void repair(DisplayListener listener) throws DataUnavailableException;

        <T extends Node> T findAsset(String name, Class<T> cls) throws DataUnavailableException;

        Rectangle getBoundingBox() throws DataUnavailableException;

        void delete() throws DataUnavailableException;

        /**
         * The unit string is passed through to the statistics the stream computes.
         */
        TrackStatistics getInfo(String unit) throws DataUnavailableException;

    }

    @ImplementedBy(SettingSupport.class)
    public static interface Setting extends PropertyContainer, Entity {

        public String getSettingKey();

        public void setSettingKey(String settingKey);

        /**
         * Values are untyped, so callers cast what getSettingValue returns.
         */
        public Object getSettingValue();

        public void setSettingValue(Object settingValue);

    }

}
