/*
 * Presents a picture's fields as typed getters, setters, presence checks and removals, each
 * forwarding to the inherited string-keyed property methods of PictureSupport with one of the key
 * constants below. Besides location, orientation and status values it carries a content hash and
 * type, an expiry time, a purge flag and thumbnail bytes. Setters autobox primitives to Float,
 * Double, Long or Boolean and each getter casts back to that same wrapper before unboxing, so a
 * key must only ever hold the type its getter expects. Numeric and boolean getters hand
 * getProperty a default of NaN, 0L or false; String and byte[] getters use the one-argument form.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.PictureSupport;

public class PictureImpl extends PictureSupport {
    /**
     * These strings name the stored entries; renaming one moves every accessor for that field to a
     * different entry, so values already held under the old name would no longer be read.
     */
    private static final String ACC = "acc";
    private static final String ALT = "alt";
    private static final String AZIMUTH = "azimuth";
    private static final String BATTERY_LEVEL = "batteryLevel";
    private static final String BEARING = "bearing";
    private static final String CATEGORY = "category";
    /**
     * contentHash and contentType are plain Strings with no default, presence check or removal in
     * this class, so their getters return whatever getProperty yields, null included.
     */
    private static final String CONTENT_HASH = "contentHash";
    private static final String CONTENT_TYPE = "contentType";
    private static final String COS_LAT = "cosLat";
    private static final String COS_LNG = "cosLng";
    private static final String DESCRIPTION = "description";
    private static final String DISTANCE = "distance";
    /**
     * expires is a Long field like rank, stream and time: it defaults to 0L, and hasExpires is how
     * a caller asks whether an entry exists, since 0 is also a storable value.
     */
    private static final String EXPIRES = "expires";
    private static final String GAIN = "gain";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String NAME = "name";
    private static final String PITCH = "pitch";
    /**
     * purgeable, read and starred are the Boolean fields here; each defaults to false and none has
     * a hasX method.
     */
    private static final String PURGEABLE = "purgeable";
    private static final String RANK = "rank";
    private static final String READ = "read";
    private static final String ROLL = "roll";
    private static final String SIN_LAT = "sinLat";
    private static final String SIN_LNG = "sinLng";
    private static final String SPEED = "speed";
    private static final String STARRED = "starred";
    private static final String STREAM = "stream";
    private static final String STYLE = "style";
    private static final String TAG = "tag";
    /**
     * thumbnail is the only array-typed field; it is stored and returned by reference with no
     * copying done in this class.
     */
    private static final String THUMBNAIL = "thumbnail";
    private static final String TIME = "time";
    private static final String TOKEN_PATH = "tokenPath";

    @Override
    public float getAcc() {
        // The Float cast followed by unboxing throws ClassCastException if this key holds any
        // other type and NullPointerException if getProperty yields null. Example: after
        // setAcc(2.5f) this returns 2.5f.
        return (Float)getProperty(ACC, Float.NaN);
    }

    @Override
    public float getAlt() {
        return (Float)getProperty(ALT, Float.NaN);
    }

    @Override
    public float getAzimuth() {
        return (Float)getProperty(AZIMUTH, Float.NaN);
    }

    @Override
    public float getBatteryLevel() {
        return (Float)getProperty(BATTERY_LEVEL, Float.NaN);
    }

    @Override
    public float getBearing() {
        return (Float)getProperty(BEARING, Float.NaN);
    }

    @Override
    public String getCategory() {
        return (String)getProperty(CATEGORY);
    }

    @Override
    public String getContentHash() {
        // Only casts the stored object, so a null result passes through without error.
        return (String)getProperty(CONTENT_HASH);
    }

    @Override
    public String getContentType() {
        return (String)getProperty(CONTENT_TYPE);
    }

    /**
     * The four cos and sin fields are the only doubles here; setCosLat boxes to Double, so a Float
     * under this key would fail this cast.
     */
    @Override
    public double getCosLat() {
        return (Double)getProperty(COS_LAT, Double.NaN);
    }

    @Override
    public double getCosLng() {
        return (Double)getProperty(COS_LNG, Double.NaN);
    }

    @Override
    public String getDescription() {
        return (String)getProperty(DESCRIPTION);
    }

    @Override
    public float getDistance() {
        return (Float)getProperty(DISTANCE, Float.NaN);
    }

    @Override
    public long getExpires() {
        // setExpires(long) always boxes to Long, which keeps this cast valid; an Integer written
        // under this key by other code would throw ClassCastException. Example: setExpires(1000)
        // stores Long 1000 and this returns 1000.
        return (Long)getProperty(EXPIRES, 0L);
    }

    @Override
    public float getGain() {
        return (Float)getProperty(GAIN, Float.NaN);
    }

    @Override
    public float getLat() {
        return (Float)getProperty(LAT, Float.NaN);
    }

    @Override
    public float getLng() {
        return (Float)getProperty(LNG, Float.NaN);
    }

    @Override
    public String getName() {
        return (String)getProperty(NAME);
    }

    @Override
    public float getPitch() {
        return (Float)getProperty(PITCH, Float.NaN);
    }

    @Override
    public long getRank() {
        return (Long)getProperty(RANK, 0L);
    }

    @Override
    public float getRoll() {
        return (Float)getProperty(ROLL, Float.NaN);
    }

    @Override
    public double getSinLat() {
        return (Double)getProperty(SIN_LAT, Double.NaN);
    }

    @Override
    public double getSinLng() {
        return (Double)getProperty(SIN_LNG, Double.NaN);
    }

    @Override
    public float getSpeed() {
        return (Float)getProperty(SPEED, Float.NaN);
    }

    @Override
    public long getStream() {
        return (Long)getProperty(STREAM, 0L);
    }

    @Override
    public String getStyle() {
        return (String)getProperty(STYLE);
    }

    @Override
    public String getTag() {
        return (String)getProperty(TAG);
    }

    @Override
    public byte[] getThumbnail() {
        // This method makes no copy, so the caller gets exactly the array getProperty returned,
        // and a null result passes through the cast.
        return (byte[])getProperty(THUMBNAIL);
    }

    @Override
    public long getTime() {
        return (Long)getProperty(TIME, 0L);
    }

    @Override
    public String getTokenPath() {
        return (String)getProperty(TOKEN_PATH);
    }

    @Override
    public boolean hasAcc() {
        // Presence checks pass only the key to hasProperty; the stored value, even NaN, is not
        // inspected here.
        return hasProperty(ACC);
    }

    @Override
    public boolean hasAlt() {
        return hasProperty(ALT);
    }

    @Override
    public boolean hasAzimuth() {
        return hasProperty(AZIMUTH);
    }

    @Override
    public boolean hasBatteryLevel() {
        return hasProperty(BATTERY_LEVEL);
    }

    @Override
    public boolean hasBearing() {
        return hasProperty(BEARING);
    }

    @Override
    public boolean hasCategory() {
        return hasProperty(CATEGORY);
    }

    @Override
    public boolean hasDescription() {
        return hasProperty(DESCRIPTION);
    }

    /**
     * hasExpires exists while the other Long-only additions need none, letting callers tell a
     * stored zero expiry from an absent one.
     */
    @Override
    public boolean hasExpires() {
        return hasProperty(EXPIRES);
    }

    @Override
    public boolean hasLat() {
        return hasProperty(LAT);
    }

    @Override
    public boolean hasLng() {
        return hasProperty(LNG);
    }

    @Override
    public boolean hasName() {
        return hasProperty(NAME);
    }

    @Override
    public boolean hasPitch() {
        return hasProperty(PITCH);
    }

    @Override
    public boolean hasRank() {
        return hasProperty(RANK);
    }

    @Override
    public boolean hasRoll() {
        return hasProperty(ROLL);
    }

    @Override
    public boolean hasSpeed() {
        return hasProperty(SPEED);
    }

    @Override
    public boolean hasStream() {
        return hasProperty(STREAM);
    }

    @Override
    public boolean hasStyle() {
        return hasProperty(STYLE);
    }

    @Override
    public boolean hasTag() {
        return hasProperty(TAG);
    }

    @Override
    public boolean hasTime() {
        return hasProperty(TIME);
    }

    @Override
    public boolean isPurgeable() {
        // false is passed as the default; setPurgeable boxes to Boolean, so this cast holds as
        // long as nothing else writes this key.
        return (Boolean)getProperty(PURGEABLE, false);
    }

    @Override
    public boolean isRead() {
        return (Boolean)getProperty(READ, false);
    }

    @Override
    public boolean isStarred() {
        return (Boolean)getProperty(STARRED, false);
    }

    /**
     * Only description, name, stream, style, thumbnail and time can be cleared through this class;
     * other fields can only be overwritten by their setters.
     */
    @Override
    public void removeDescription() {
        removeProperty(DESCRIPTION);
    }

    @Override
    public void removeName() {
        removeProperty(NAME);
    }

    @Override
    public void removeStream() {
        removeProperty(STREAM);
    }

    @Override
    public void removeStyle() {
        removeProperty(STYLE);
    }

    @Override
    public void removeThumbnail() {
        // Deletes the thumbnail entry; getThumbnail afterwards returns whatever getProperty yields
        // for a key with no default.
        removeProperty(THUMBNAIL);
    }

    @Override
    public void removeTime() {
        removeProperty(TIME);
    }

    /**
     * Each setter boxes its primitive before setProperty stores it, which is what makes the
     * getter's wrapper cast succeed; a double argument needs an explicit (float) narrowing at the
     * call site.
     */
    @Override
    public void setAcc(float value) {
        setProperty(ACC, value);
    }

    @Override
    public void setAlt(float value) {
        setProperty(ALT, value);
    }

    @Override
    public void setAzimuth(float value) {
        setProperty(AZIMUTH, value);
    }

    @Override
    public void setBatteryLevel(float value) {
        setProperty(BATTERY_LEVEL, value);
    }

    @Override
    public void setBearing(float value) {
        setProperty(BEARING, value);
    }

    @Override
    public void setCategory(String value) {
        setProperty(CATEGORY, value);
    }

    @Override
    public void setContentHash(String value) {
        // The hash string is stored as given; nothing here checks its format or links it to the
        // thumbnail bytes.
        setProperty(CONTENT_HASH, value);
    }

    @Override
    public void setContentType(String value) {
        setProperty(CONTENT_TYPE, value);
    }

    @Override
    public void setCosLat(double value) {
        setProperty(COS_LAT, value);
    }

    @Override
    public void setCosLng(double value) {
        setProperty(COS_LNG, value);
    }

    @Override
    public void setDescription(String value) {
        setProperty(DESCRIPTION, value);
    }

    @Override
    public void setDistance(float value) {
        setProperty(DISTANCE, value);
    }

    @Override
    public void setExpires(long value) {
        // The long parameter means int arguments are widened before boxing, so the store always
        // receives a Long.
        setProperty(EXPIRES, value);
    }

    @Override
    public void setGain(float value) {
        setProperty(GAIN, value);
    }

    @Override
    public void setLat(float value) {
        setProperty(LAT, value);
    }

    @Override
    public void setLng(float value) {
        setProperty(LNG, value);
    }

    @Override
    public void setName(String value) {
        setProperty(NAME, value);
    }

    @Override
    public void setPitch(float value) {
        setProperty(PITCH, value);
    }

    @Override
    public void setPurgeable(boolean value) {
        // Boxed to Boolean and read back by isPurgeable with false as its default.
        setProperty(PURGEABLE, value);
    }

    @Override
    public void setRank(long value) {
        setProperty(RANK, value);
    }

    @Override
    public void setRead(boolean value) {
        setProperty(READ, value);
    }

    @Override
    public void setRoll(float value) {
        setProperty(ROLL, value);
    }

    @Override
    public void setSinLat(double value) {
        setProperty(SIN_LAT, value);
    }

    @Override
    public void setSinLng(double value) {
        setProperty(SIN_LNG, value);
    }

    @Override
    public void setSpeed(float value) {
        setProperty(SPEED, value);
    }

    @Override
    public void setStarred(boolean value) {
        setProperty(STARRED, value);
    }

    @Override
    public void setStream(long value) {
        setProperty(STREAM, value);
    }

    @Override
    public void setStyle(String value) {
        setProperty(STYLE, value);
    }

    @Override
    public void setTag(String value) {
        setProperty(TAG, value);
    }

    @Override
    public void setThumbnail(byte[] value) {
        // Hands the array reference to setProperty without copying it here, so later changes to
        // the caller's array may show in getThumbnail if the store keeps that reference.
        setProperty(THUMBNAIL, value);
    }

    @Override
    public void setTime(long value) {
        setProperty(TIME, value);
    }

    @Override
    public void setTokenPath(String value) {
        // tokenPath has a setter and getter but no presence check or removal in this class.
        setProperty(TOKEN_PATH, value);
    }
}
