/*
 * Gives a message typed access to named fields kept in the property store it inherits from
 * MessageSupport, each under a fixed string key that matches the key of the same field in
 * BinaryImpl. Float and double getters pass NaN as the fallback, long getters pass 0, flag getters
 * pass false and String getters pass none, and each result is cast to its box type. Next to the
 * BinaryImpl fields it adds a uID string and drops contentHash, contentType, expires and
 * purgeable. has, remove and set methods use the same key as the getter, and presence can be
 * tested only for fields that have a has method.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.MessageSupport;

public class MessageImpl extends MessageSupport  {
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
	private static final String TIME = "time";
	private static final String LNG = "lng";
	private static final String DISTANCE = "distance";
	private static final String SIN_LNG = "sinLng";
	private static final String ALT = "alt";
	private static final String BEARING = "bearing";
	private static final String ACC = "acc";
	private static final String SPEED = "speed";
	private static final String TAG = "tag";
	private static final String AZIMUTH = "azimuth";
	private static final String NAME = "name";
	private static final String STARRED = "starred";
	private static final String STYLE = "style";
	private static final String TOKEN_PATH = "tokenPath";
	private static final String DESCRIPTION = "description";
	/**
	 * The constant is named U_I_D, but the stored key is "uID", which both getUID and setUID use.
	 */
	private static final String U_I_D = "uID";

	/**
	 * The value is cast to Float and then unboxed, so a non-Float value under "acc" throws
	 * ClassCastException. NaN never equals itself, so test the NaN fallback with Float.isNaN or
	 * hasAcc.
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
	 * No fallback is passed for String fields. A null result survives the cast, and a non-String
	 * value throws ClassCastException.
	 */
	@Override
	public String getCategory() {
		return (String)getProperty(CATEGORY);
	}
	
	/**
	 * Must find a Double under "cosLat", because the cast rejects a Float instead of widening it.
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
	 * distance and gain have no has method here, so a NaN result is the only sign that nothing
	 * usable came back.
	 */
	@Override
	public float getDistance() {
		return (Float)getProperty(DISTANCE, Float.NaN);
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
	
	/**
	 * Long fields fall back to 0, so hasRank is needed to tell an unset rank from a stored 0. A
	 * value stored as an Integer throws ClassCastException on the Long cast.
	 */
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
	 * uID has no has or remove method here, so the returned String, which may be null, is the only
	 * view of it.
	 */
	@Override
	public String getUID() {
		return (String)getProperty(U_I_D);
	}
	
	/**
	 * Checks presence with the same key the getter reads, which is how an unset field is told
	 * apart from one holding its fallback.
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
	 * Flags have no has method and fall back to false, so an unset flag and a stored false read
	 * the same.
	 */
	@Override
	public boolean isRead() {
		return (Boolean)getProperty(READ, false);
	}
	
	@Override
	public boolean isStarred() {
		return (Boolean)getProperty(STARRED, false);
	}
	
	/**
	 * Only description, name, stream, style and time can be removed through this class.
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
	 * Any value written under "acc" must be a Float for the cast in getAcc to succeed.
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
	
	/**
	 * This takes a long so the stored value matches the Long cast in getRank. An int argument is
	 * widened by the compiler first.
	 */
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
	 * tokenPath has neither a has nor a remove method here.
	 */
	@Override
	public void setTokenPath(String tokenPath) {
		setProperty(TOKEN_PATH, tokenPath);
	}
	
	/**
	 * Writes under "uID", the key that getUID reads.
	 */
	@Override
	public void setUID(String uID) {
		setProperty(U_I_D, uID);
	}
	
}
