/*
 * Gives a binary record typed access to named fields kept in the property store it inherits from
 * BinarySupport, and every accessor works through a fixed string key. Numeric and boolean getters
 * pass a fallback to the two-argument getProperty: NaN for float and double fields, 0 for long
 * fields and false for flags. They then cast the result to its box type and unbox it. String
 * getters use the one-argument form with no fallback. has methods report whether a key is present,
 * remove methods drop a key and setters write one, but only some fields have has or remove
 * methods.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.BinarySupport;

public class BinaryImpl extends BinarySupport  {
	/**
	 * These are the keys under which each field lives in the inherited store. A field's getter,
	 * setter, has and remove methods must all name the same constant, or a value that is written
	 * will not be read back.
	 */
	private static final String RANK = "rank";
	private static final String READ = "read";
	private static final String BATTERY_LEVEL = "batteryLevel";
	private static final String GAIN = "gain";
	private static final String CATEGORY = "category";
	private static final String COS_LAT = "cosLat";
	private static final String COS_LNG = "cosLng";
	private static final String ROLL = "roll";
	private static final String STREAM = "stream";
	private static final String PITCH = "pitch";
	private static final String LAT = "lat";
	private static final String SIN_LAT = "sinLat";
	private static final String PURGEABLE = "purgeable";
	private static final String TIME = "time";
	private static final String LNG = "lng";
	private static final String DISTANCE = "distance";
	private static final String SIN_LNG = "sinLng";
	private static final String ALT = "alt";
	private static final String BEARING = "bearing";
	private static final String ACC = "acc";
	private static final String SPEED = "speed";
	private static final String CONTENT_TYPE = "contentType";
	private static final String TAG = "tag";
	private static final String EXPIRES = "expires";
	private static final String AZIMUTH = "azimuth";
	private static final String NAME = "name";
	private static final String STARRED = "starred";
	private static final String STYLE = "style";
	private static final String TOKEN_PATH = "tokenPath";
	private static final String CONTENT_HASH = "contentHash";
	private static final String DESCRIPTION = "description";

	/**
	 * The stored value is cast to Float and then unboxed, so anything stored under "acc" that is
	 * not a Float, such as a Double, throws ClassCastException here. NaN is the fallback handed to
	 * getProperty, and NaN == NaN is false, so test with Float.isNaN or hasAcc rather than by
	 * comparing.
	 */
	@Override
	public float getAcc() {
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
	
	/**
	 * No fallback is passed here. A null result passes through the String cast as null, while a
	 * non-String value throws ClassCastException.
	 */
	@Override
	public String getCategory() {
		return (String)getProperty(CATEGORY);
	}
	
	/**
	 * No has method is defined for this key, so the returned value is the only way to judge
	 * whether a hash was set.
	 */
	@Override
	public String getContentHash() {
		return (String)getProperty(CONTENT_HASH);
	}
	
	@Override
	public String getContentType() {
		return (String)getProperty(CONTENT_TYPE);
	}
	
	/**
	 * Double fields use Double.NaN as their fallback and cast to Double, so a value stored under
	 * "cosLat" as a Float throws ClassCastException instead of being widened.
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
	
	/**
	 * Unlike lat and lng, distance has no has method here, so a NaN result is all a caller can see
	 * when it is unset; gain is the same.
	 */
	@Override
	public float getDistance() {
		return (Float)getProperty(DISTANCE, Float.NaN);
	}
	
	/**
	 * Long fields fall back to 0, so an unset value and a stored 0 both read as 0, and hasExpires
	 * tells them apart. The value must be a Long, because an Integer stored under "expires" throws
	 * ClassCastException when cast.
	 */
	@Override
	public long getExpires() {
		return (Long)getProperty(EXPIRES, 0l);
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
		return (Long)getProperty(RANK, 0l);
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
	
	/**
	 * Like rank, time and expires, this falls back to 0. Of those four fields, only stream and
	 * time also have remove methods here.
	 */
	@Override
	public long getStream() {
		return (Long)getProperty(STREAM, 0l);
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
	public long getTime() {
		return (Long)getProperty(TIME, 0l);
	}
	
	@Override
	public String getTokenPath() {
		return (String)getProperty(TOKEN_PATH);
	}
	
	/**
	 * Presence checks go straight to hasProperty with the same key the getter reads. They are the
	 * way to tell an unset numeric field from one that holds its fallback value.
	 */
	@Override
	public boolean hasAcc() {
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
	
	/**
	 * Flags fall back to false and have no has method, so an unset flag and an explicit false look
	 * the same. A non-Boolean value under "purgeable" throws ClassCastException on the cast.
	 */
	@Override
	public boolean isPurgeable() {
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
	 * Only description, name, stream, style and time have remove methods in this class. Other
	 * fields can only be overwritten through their setters.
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
	public void removeTime() {
		removeProperty(TIME);
	}
	
	/**
	 * Whatever is written under "acc", here or elsewhere, must be a Float for the cast in getAcc
	 * to succeed.
	 */
	@Override
	public void setAcc(float acc) {
		setProperty(ACC, acc);
	}
	
	@Override
	public void setAlt(float alt) {
		setProperty(ALT, alt);
	}
	
	@Override
	public void setAzimuth(float azimuth) {
		setProperty(AZIMUTH, azimuth);
	}
	
	@Override
	public void setBatteryLevel(float batteryLevel) {
		setProperty(BATTERY_LEVEL, batteryLevel);
	}
	
	@Override
	public void setBearing(float bearing) {
		setProperty(BEARING, bearing);
	}
	
	@Override
	public void setCategory(String category) {
		setProperty(CATEGORY, category);
	}
	
	@Override
	public void setContentHash(String contentHash) {
		setProperty(CONTENT_HASH, contentHash);
	}
	
	@Override
	public void setContentType(String contentType) {
		setProperty(CONTENT_TYPE, contentType);
	}
	
	/**
	 * This takes a double to match the Double cast in getCosLat; sinLat, cosLng and sinLng follow
	 * the same rule.
	 */
	@Override
	public void setCosLat(double cosLat) {
		setProperty(COS_LAT, cosLat);
	}
	
	@Override
	public void setCosLng(double cosLng) {
		setProperty(COS_LNG, cosLng);
	}
	
	@Override
	public void setDescription(String description) {
		setProperty(DESCRIPTION, description);
	}
	
	@Override
	public void setDistance(float distance) {
		setProperty(DISTANCE, distance);
	}
	
	/**
	 * This takes a long so the stored value matches the Long cast in getExpires. An int argument
	 * is widened to long by the compiler before the call.
	 */
	@Override
	public void setExpires(long expires) {
		setProperty(EXPIRES, expires);
	}
	
	@Override
	public void setGain(float gain) {
		setProperty(GAIN, gain);
	}
	
	@Override
	public void setLat(float lat) {
		setProperty(LAT, lat);
	}
	
	@Override
	public void setLng(float lng) {
		setProperty(LNG, lng);
	}
	
	@Override
	public void setName(String name) {
		setProperty(NAME, name);
	}
	
	@Override
	public void setPitch(float pitch) {
		setProperty(PITCH, pitch);
	}
	
	@Override
	public void setPurgeable(boolean purgeable) {
		setProperty(PURGEABLE, purgeable);
	}
	
	@Override
	public void setRank(long rank) {
		setProperty(RANK, rank);
	}
	
	@Override
	public void setRead(boolean read) {
		setProperty(READ, read);
	}
	
	@Override
	public void setRoll(float roll) {
		setProperty(ROLL, roll);
	}
	
	@Override
	public void setSinLat(double sinLat) {
		setProperty(SIN_LAT, sinLat);
	}
	
	@Override
	public void setSinLng(double sinLng) {
		setProperty(SIN_LNG, sinLng);
	}
	
	@Override
	public void setSpeed(float speed) {
		setProperty(SPEED, speed);
	}
	
	@Override
	public void setStarred(boolean starred) {
		setProperty(STARRED, starred);
	}
	
	@Override
	public void setStream(long stream) {
		setProperty(STREAM, stream);
	}
	
	@Override
	public void setStyle(String style) {
		setProperty(STYLE, style);
	}
	
	@Override
	public void setTag(String tag) {
		setProperty(TAG, tag);
	}
	
	@Override
	public void setTime(long time) {
		setProperty(TIME, time);
	}
	
	/**
	 * Like contentHash and contentType, tokenPath has neither a has nor a remove method here.
	 */
	@Override
	public void setTokenPath(String tokenPath) {
		setProperty(TOKEN_PATH, tokenPath);
	}
	
}
