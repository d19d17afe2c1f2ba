/*
 * Typed accessors for a stream record whose values all live in the property store inherited from
 * StreamSupport, each attribute under its own string key. Setters pass primitives that autobox to
 * Float, Double, Long or Boolean, and getters cast back to the same wrapper, so a key must only
 * ever hold one boxed type. Numeric and boolean getters hand getProperty a default of NaN, 0L or
 * false, string getters pass none, and the has and remove methods act on the same keys.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.StreamSupport;

public class StreamImpl extends StreamSupport {

  /**
   * These strings are the stored property names used by the getter, has, set and remove methods
   * for each attribute; a getter and its setter must use the same constant for a value to
   * round-trip.
   */
  private static final String READ = "read";
  private static final String STREAM = "stream";
  private static final String CATEGORY = "category";
  private static final String STYLE = "style";
  private static final String TAG = "tag";
  private static final String TIME = "time";
  private static final String NAME = "name";
  private static final String DESCRIPTION = "description";
  private static final String BATTERY_LEVEL = "batteryLevel";
  private static final String LAT = "lat";
  private static final String LNG = "lng";
  private static final String ALT = "alt";
  private static final String SPEED = "speed";
  private static final String BEARING = "bearing";
  private static final String ACC = "acc";
  private static final String COS_LAT = "cosLat";
  private static final String SIN_LAT = "sinLat";
  private static final String COS_LNG = "cosLng";
  private static final String SIN_LNG = "sinLng";
  private static final String DISTANCE = "distance";
  private static final String GAIN = "gain";
  private static final String PITCH = "pitch";
  private static final String AZIMUTH = "azimuth";
  private static final String ROLL = "roll";
  private static final String STARRED = "starred";
  private static final String RANK = "rank";
  private static final String TOKEN_PATH = "tokenPath";

  /**
   * Unboxes through Float: setAcc stores an autoboxed Float, and a different wrapper stored under
   * this key would throw ClassCastException at the cast.
   */
  @Override
  public float getAcc() {
    return (Float) getProperty(ACC, Float.NaN);
  }

  @Override
  public float getAlt() {
    return (Float) getProperty(ALT, Float.NaN);
  }

  @Override
  public float getAzimuth() {
    return (Float) getProperty(AZIMUTH, Float.NaN);
  }

  @Override
  public float getBatteryLevel() {
    return (Float) getProperty(BATTERY_LEVEL, Float.NaN);
  }

  @Override
  public float getBearing() {
    return (Float) getProperty(BEARING, Float.NaN);
  }

  /**
   * Only a cast with no unboxing, so a null from getProperty passes straight through to the
   * caller.
   */
  @Override
  public String getCategory() {
    return (String) getProperty(CATEGORY);
  }

  /**
   * Double, not Float: setCosLat takes a double, so the stored wrapper is Double and the default
   * is Double.NaN to match.
   */
  @Override
  public double getCosLat() {
    return (Double) getProperty(COS_LAT, Double.NaN);
  }

  @Override
  public double getCosLng() {
    return (Double) getProperty(COS_LNG, Double.NaN);
  }

  @Override
  public String getDescription() {
    return (String) getProperty(DESCRIPTION);
  }

  @Override
  public float getDistance() {
    return (Float) getProperty(DISTANCE, Float.NaN);
  }

  @Override
  public float getGain() {
    return (Float) getProperty(GAIN, Float.NaN);
  }

  @Override
  public float getLat() {
    return (Float) getProperty(LAT, Float.NaN);
  }

  @Override
  public float getLng() {
    return (Float) getProperty(LNG, Float.NaN);
  }

  @Override
  public String getName() {
    return (String) getProperty(NAME);
  }

  @Override
  public float getPitch() {
    return (Float) getProperty(PITCH, Float.NaN);
  }

  /**
   * The default is the long literal 0L, so as an object it is a Long, like the values setRank
   * stores, and it survives the (Long) cast.
   */
  @Override
  public long getRank() {
    return (Long) getProperty(RANK, 0L);
  }

  @Override
  public float getRoll() {
    return (Float) getProperty(ROLL, Float.NaN);
  }

  @Override
  public double getSinLat() {
    return (Double) getProperty(SIN_LAT, Double.NaN);
  }

  @Override
  public double getSinLng() {
    return (Double) getProperty(SIN_LNG, Double.NaN);
  }

  @Override
  public float getSpeed() {
    return (Float) getProperty(SPEED, Float.NaN);
  }

  @Override
  public long getStream() {
    return (Long) getProperty(STREAM, 0L);
  }

  @Override
  public String getStyle() {
    return (String) getProperty(STYLE);
  }

  @Override
  public String getTag() {
    return (String) getProperty(TAG);
  }

  @Override
  public long getTime() {
    return (Long) getProperty(TIME, 0L);
  }

  @Override
  public String getTokenPath() {
    return (String) getProperty(TOKEN_PATH);
  }

  /**
   * Checks only the ACC key through hasProperty, independent of the NaN default that getAcc
   * supplies.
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
   * Unboxes a Boolean; setRead stores an autoboxed Boolean, and false is the default given when
   * reading.
   */
  @Override
  public boolean isRead() {
    return (Boolean) getProperty(READ, false);
  }

  @Override
  public boolean isStarred() {
    return (Boolean) getProperty(STARRED, false);
  }

  @Override
  public void removeDescription() {
    // Drops the entry under DESCRIPTION in the inherited store; getDescription afterwards returns
    // whatever getProperty yields for that key.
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
   * The float argument autoboxes to Float, the type getAcc casts to.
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

  /**
   * Stored as a boxed Float under the LAT key; no cosLat or sinLat is updated here, as those have
   * their own setters.
   */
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
   * The long argument boxes to Long, matching getRank's cast.
   */
  @Override
  public void setRank(long rank) {
    setProperty(RANK, rank);
  }

  /**
   * Stores an autoboxed Boolean that isRead reads back.
   */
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

  /**
   * Boxed to Long; removeStream deletes this entry and hasStream tests for it.
   */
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

  /**
   * Boxed to Long under TIME; the unit is whatever the caller supplies, since nothing here
   * converts it.
   */
  @Override
  public void setTime(long time) {
    setProperty(TIME, time);
  }

  /**
   * Stores the String under TOKEN_PATH for getTokenPath to cast back.
   */
  @Override
  public void setTokenPath(String tokenPath) {
    setProperty(TOKEN_PATH, tokenPath);
  }
}
