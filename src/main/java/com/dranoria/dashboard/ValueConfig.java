/*
 * Wraps a JSON object as a typed key/value store with getters that fall back to a default for
 * missing keys. getConfig returns nested stores, creating an empty child object under the key when
 * none is present. put(Location) and getLocation use such a child to round-trip an Android
 * Location, storing a flag beside each optional field.
 */
package com.dranoria.dashboard;

import android.location.Location;

import com.lanlenex.jsonite.JsonBoolean;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.jsonite.JsonValue;
import com.lanlenex.util.Logger;

public class ValueConfig {

    private static final String HAS_ALTITUDE_PROP = "hasAltitude";
    private static final String HAS_SPEED_PROP = "hasSpeed";
    private static final String HAS_BEARING_PROP = "hasBearing";
    private static final String HAS_ACCURACY_PROP = "hasAccuracy";
    private static final String PROVIDER_PROP = "provider";
    private static final String TIME_PROP = "time";
    private static final String LATITUDE_PROP = "latitude";
    private static final String LONGITUDE_PROP = "longitude";
    private static final String ALTITUDE_PROP = "altitude";
    private static final String SPEED_PROP = "speed";
    private static final String BEARING_PROP = "bearing";
    private static final String ACCURACY_PROP = "accuracy";

    /**
     * Backing object. The constructor keeps it non-null in every branch.
     */
    private JsonObject obj;

    public ValueConfig() {
        this(JsonValue.NULL);
    }

    /**
     * A null or JSON-null argument gives an empty store. Any other non-object value is logged and
     * also replaced by an empty store, so the original value is not kept.
     */
    public ValueConfig(JsonValue obj) {
        if (obj == null || obj.isNull()) {
            this.obj = new JsonObject();
        } else if (obj.isObject()) {
            this.obj = obj.asObject();
        } else {
            Logger.w("Unsupported value type: " + obj.getType());
            this.obj = new JsonObject();
        }
    }

    public boolean has(String name) {
        return obj.containsKey(name);
    }

    public void remove(String name) {
        obj.remove(name);
    }

    /**
     * Reading a missing or JSON-null key writes an empty object under it, so this call can add
     * keys. If the key holds a non-object value, the constructor warns and the returned config is
     * not attached to this store.
     */
    public ValueConfig getConfig(String name) {
        JsonValue o = obj.get(name, JsonValue.NULL);
        if (o.isNull()) {
            o = new JsonObject();
            obj.put(name, o);
        }
        return new ValueConfig(o);
    }

    public void put(String name, String value) {
        obj.put(name, value);
    }

    public String getString(String name, String defaultValue) {
        // The default is wrapped as a JSON value so the same lookup yields either the stored entry
        // or the fallback.
        return obj.get(name, JsonString.of(defaultValue)).stringValue();
    }

    public void put(String name, int value) {
        obj.put(name, value);
    }

    public int getInt(String name, int defaultValue) {
        return obj.get(name, JsonNumber.of(defaultValue)).intValue();
    }

    public void put(String name, long value) {
        obj.put(name, value);
    }

    public long getLong(String name, long defaultValue) {
        return obj.get(name, JsonNumber.of(defaultValue)).longValue();
    }

    /**
     * JSON cannot hold NaN or infinity, so the key is removed instead. For example, put("speed",
     * Double.NaN) followed by getDouble("speed", 0d) returns 0.
     */
    public void put(String name, double value) {
        if (!Double.isNaN(value) && !Double.isInfinite(value)) {
            obj.put(name, value);
        } else {
            obj.remove(name);
        }
    }

    public double getDouble(String name, double defaultValue) {
        return obj.get(name, JsonNumber.of(defaultValue)).doubleValue();
    }

    /**
     * This overload is chosen when the default is a float, as getLocation does with 0f for speed,
     * bearing and accuracy.
     */
    public float getDouble(String name, float defaultValue) {
        return (float) obj.get(name, JsonNumber.of(defaultValue)).floatValue();
    }

    public void put(String name, boolean value) {
        obj.put(name, value);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return obj.get(name, JsonBoolean.of(defaultValue)).booleanValue();
    }


    /**
     * A null location removes the key. Otherwise altitude, speed, bearing and accuracy are written
     * even when the location lacks them, and the has-flags record whether they are real. The
     * filled child is stored back under the name afterwards.
     */
    public void put(String name, Location value) {
        if (value == null) {
            remove(name);
        } else {
            ValueConfig c = getConfig(name);
            c.put(PROVIDER_PROP, value.getProvider());
            c.put(TIME_PROP, value.getTime());
            c.put(LATITUDE_PROP, value.getLatitude());
            c.put(LONGITUDE_PROP, value.getLongitude());

            c.put(HAS_ALTITUDE_PROP, value.hasAltitude());
            c.put(ALTITUDE_PROP, value.getAltitude());

            c.put(HAS_SPEED_PROP, value.hasSpeed());
            c.put(SPEED_PROP, value.getSpeed());

            c.put(HAS_BEARING_PROP, value.hasBearing());
            c.put(BEARING_PROP, value.getBearing());

            c.put(HAS_ACCURACY_PROP, value.hasAccuracy());
            c.put(ACCURACY_PROP, value.getAccuracy());

            obj.put(name, c.obj);
        }
    }

    /**
     * Returns null when the key is absent. has() is checked first so that getConfig does not
     * create an empty entry. Missing fields fall back to "none" or 0. An optional field is applied
     * only when its flag is true, so a stored value with a false flag is ignored.
     */
    public Location getLocation(String name) {
        Location location = null;

        if (has(name)) {
            ValueConfig c = getConfig(name);
            location = new Location(c.getString(PROVIDER_PROP, "none"));
            location.setTime(c.getLong(TIME_PROP, 0));
            location.setLatitude(c.getDouble(LATITUDE_PROP, 0d));
            location.setLongitude(c.getDouble(LONGITUDE_PROP, 0d));
            if (c.getBoolean(HAS_ALTITUDE_PROP, false)) {
                location.setAltitude(c.getDouble(ALTITUDE_PROP, 0d));
            }
            if (c.getBoolean(HAS_SPEED_PROP, false)) {
                location.setSpeed(c.getDouble(SPEED_PROP, 0f));
            }
            if (c.getBoolean(HAS_BEARING_PROP, false)) {
                location.setBearing(c.getDouble(BEARING_PROP, 0f));
            }
            if (c.getBoolean(HAS_ACCURACY_PROP, false)) {
                location.setAccuracy(c.getDouble(ACCURACY_PROP, 0f));
            }
        }
        return location;
    }

    @Override
    public String toString() {
        return obj.toString();
    }
}
