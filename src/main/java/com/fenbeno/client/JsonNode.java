/*
 * Gives typed has, get and set access to one JSON object used for every kind of node, with keys
 * from FenbenoApi.Node, Location and Message. Most setters go through AbsNode.put, so a null
 * argument deletes the key, while setters taking primitives always write it. Nested
 * authentication, quota and change-set objects are stored as the wrapper's own object and
 * rewrapped on each get. Children are kept in an elements array that appendChild creates on first
 * use and that countChildren and getChild read.
 */
package com.fenbeno.client;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonObject;

import java.util.Date;

import static com.fenbeno.client.FenbenoApi.Location.*;
import static com.fenbeno.client.FenbenoApi.Message.TEXT;
import static com.fenbeno.client.FenbenoApi.Node.*;

/**
 * A node of the network represented by a json object.
 */

public class JsonNode extends AbsNode {

    /**
     * Wraps obj by reference; getChild uses this to expose an element of the children array.
     */
    public JsonNode(JsonObject obj) {
        super(obj);
    }

    /**
     * Starts from an empty object through AbsNode's no-argument constructor.
     */
    public JsonNode() {
    }

    public boolean hasAuthentication() {
        return has(AUTHENTICATION);
    }

    /**
     * Builds a new JsonAuthentication around the nested object on each call rather than caching
     * one; getQuota and getChangeSet follow the same pattern.
     */
    public JsonAuthentication getAuthentication() {
        return new JsonAuthentication(obj.get(AUTHENTICATION).asObject());
    }

    public void setAuthentication(JsonAuthentication auth) {
        // Stores auth.toValue(), which is the object auth wraps.
        if (auth == null) obj.remove(AUTHENTICATION);
        else obj.put(AUTHENTICATION, auth.toValue());
    }

    public boolean hasQuota() {
        return obj.containsKey(QUOTA);
    }

    public JsonQuota getQuota() {
        return new JsonQuota(obj.get(QUOTA).asObject());
    }

    /**
     * Stores the quota's own object from toValue; null removes the key.
     */
    public void setQuota(JsonQuota quota) {
        if (quota == null) obj.remove(QUOTA);
        else obj.put(QUOTA, quota.toValue());
    }

    public boolean hasChangeSet() {
        return has(CHANGE_SET);
    }

    public JsonChangeSet getChangeSet() {
        return new JsonChangeSet(obj.get(CHANGE_SET).asObject());
    }

    public void setChangeSet(JsonChangeSet changeSet) {
        if (changeSet == null) obj.remove(CHANGE_SET);
        else obj.put(CHANGE_SET, changeSet.toValue());
    }

    public boolean hasCookie() {
        return has(COOKIE);
    }

    public String getCookie() {
        return obj.get(COOKIE).asString();
    }

    public void setCookie(String cookie) {
        put(COOKIE, cookie);
    }

    public boolean hasStatus() {
        return has(STATUS);
    }

    public int getStatus() {
        return obj.get(STATUS).asInt();
    }

    /**
     * The int is boxed before put, so this key is always written; this setter cannot clear status.
     */
    public void setStatus(int status) {
        put(STATUS, status);
    }

    public boolean hasOwner() {
        return has(OWNER);
    }

    public String getOwner() {
        return obj.get(OWNER).asString();
    }

    public void setOwner(String value) {
        put(OWNER, value);
    }

    public boolean hasTag() {
        return has(TAG);
    }

    public String getTag() {
        return obj.get(TAG).asString();
    }

    public void setTag(String value) {
        put(TAG, value);
    }

    public boolean hasSequence() {
        return has(SEQUENCE);
    }

    public int getSequence() {
        return obj.get(SEQUENCE).asInt();
    }

    public void setSequence(int value) {
        put(SEQUENCE, value);
    }

    public boolean hasAuthor() {
        return has(AUTHOR);
    }

    public String getAuthor() {
        return obj.get(AUTHOR).asString();
    }

    public void setAuthor(String value) {
        put(AUTHOR, value);
    }

    public void setAccess(Access access) {
        if (access == null) obj.remove(ACCESS);
        else obj.putValue(ACCESS, access.getCode());
    }

    public boolean hasAccess() {
        return has(ACCESS);
    }

    /**
     * A missing access key reads as PUBLIC, so setAccess(null) and setAccess(PUBLIC) read back the
     * same, and only hasAccess tells them apart.
     */
    public Access getAccess() {
        return obj.containsKey(ACCESS) ? Access.fromCode(obj.get(ACCESS).asString()) : Access.PUBLIC;
    }

    /**
     * A missing token key reads as Token.UNDEFINED; a present one is parsed from the external
     * string that setToken writes.
     */
    public Token getToken() {
        return obj.containsKey(TOKEN) ? Token.parse(obj.get(TOKEN).asString()) : Token.UNDEFINED;
    }

    /**
     * UNDEFINED is matched by reference and removes the key. A token equal to NEW writes nothing,
     * so any earlier token stays. Any other token is stored as its external string.
     */
    public void setToken(Token token) {
        if (token == null) throw new NullPointerException();
        if (token == Token.UNDEFINED) {
            obj.remove(TOKEN);
        } else if (!token.equals(Token.NEW)) {
            obj.putValue(TOKEN, token.toExternalString());
        }
    }

    public boolean hasTicks() {
        return has(TICKS);
    }

    public long getTicks() {
        return obj.get(TICKS).asLong();
    }

    /**
     * Takes a boxed Long so that null can clear the key through put; getTicks returns a primitive
     * long.
     */
    public void setTicks(Long ticks) {
        put(TICKS, ticks);
    }

    public boolean hasTime() {
        return has(TIME);
    }

    /**
     * Time is kept as epoch milliseconds from Date.getTime, so getTime and getTimeLong read the
     * same number in two forms.
     */
    public Date getTime() {
        return new Date(obj.get(TIME).asLong());
    }

    public long getTimeLong() {
        return obj.get(TIME).asLong();
    }

    public void setTime(Date time) {
        if (time == null) obj.remove(TIME);
        else obj.putValue(TIME, time.getTime());
    }

    /**
     * Unlike setTime(Date), this overload has no removal case; setRank behaves the same way.
     */
    public void setTime(long time) {
        obj.putValue(TIME, time);
    }

    public boolean hasRank() {
        return has(RANK);
    }

    public long getRank() {
        return obj.get(RANK).asLong();
    }

    public void setRank(long rank) {
        obj.putValue(RANK, rank);
    }

    public boolean hasLatitude() {
        return has(LATITUDE);
    }

    public double getLatitude() {
        return obj.get(LATITUDE).asDouble();
    }

    /**
     * The boxed Double lets null remove the key; the other sensor setters below share this rule.
     */
    public void setLatitude(Double latitude) {
        put(LATITUDE, latitude);
    }

    public boolean hasLongitude() {
        return has(LONGITUDE);
    }

    public double getLongitude() {
        return obj.get(LONGITUDE).asDouble();
    }

    public void setLongitude(Double longitude) {
        put(LONGITUDE, longitude);
    }

    public boolean hasAltitude() {
        return has(ALTITUDE);
    }

    public double getAltitude() {
        return obj.get(ALTITUDE).asDouble();
    }

    public void setAltitude(Double altitude) {
        put(ALTITUDE, altitude);
    }

    public boolean hasAccuracy() {
        return has(ACCURACY);
    }

    public double getAccuracy() {
        return obj.get(ACCURACY).asDouble();
    }

    public void setAccuracy(Double accuracy) {
        put(ACCURACY, accuracy);
    }

    public boolean hasSpeed() {
        return has(SPEED);
    }

    public double getSpeed() {
        return obj.get(SPEED).asDouble();
    }

    public void setSpeed(Double speed) {
        put(SPEED, speed);
    }

    public boolean hasBearing() {
        return has(BEARING);
    }

    public double getBearing() {
        return obj.get(BEARING).asDouble();
    }

    public void setBearing(Double bearing) {
        put(BEARING, bearing);
    }

    public boolean hasAzimuth() {
        return has(AZIMUTH);
    }

    public double getAzimuth() {
        return obj.get(AZIMUTH).asDouble();
    }

    public void setAzimuth(Double azimuth) {
        put(AZIMUTH, azimuth);
    }

    public boolean hasPitch() {
        return has(PITCH);
    }

    public double getPitch() {
        return obj.get(PITCH).asDouble();
    }

    public void setPitch(Double pitch) {
        put(PITCH, pitch);
    }

    public boolean hasRoll() {
        return has(ROLL);
    }

    public double getRoll() {
        return obj.get(ROLL).asDouble();
    }

    public void setRoll(Double roll) {
        put(ROLL, roll);
    }

    public boolean hasCategory() {
        return has(CATEGORY);
    }

    public String getCategory() {
        return obj.get(CATEGORY).asString();
    }

    public void setCategory(String value) {
        put(CATEGORY, value);
    }

    /**
     * True only when the category equals the deleted marker exactly; a missing or different
     * category reads as not deleted.
     */
    public boolean isDeleted() {
        return hasCategory() && CATEGORY_DELETED.equals(getCategory());
    }

    public boolean hasStyle() {
        return has(STYLE);
    }

    public JsonObject getStyle() {
        return obj.get(STYLE).asObject();
    }

    /**
     * Stores the style object through put, so null removes the key.
     */
    public void setStyle(JsonObject value) {
        put(STYLE, value);
    }

    public boolean hasName() {
        return has(NAME);
    }

    public String getName() {
        return obj.get(NAME).asString();
    }

    public void setName(String value) {
        put(NAME, value);
    }

    public boolean hasText() {
        return has(TEXT);
    }

    public String getText() {
        return obj.get(TEXT).asString();
    }

    public void setText(String value) {
        put(TEXT, value);
    }

    public void setContentType(String contentType) {
        put(CONTENT_TYPE, contentType);
    }

    public boolean hasContentType() {
        return has(CONTENT_TYPE);
    }

    public String getContentType() {
        return obj.get(CONTENT_TYPE).asString();
    }

    public void setContentHash(String contentHash) {
        put(CONTENT_HASH, contentHash);
    }

    public boolean hasContentHash() {
        return has(CONTENT_HASH);
    }

    public String getContentHash() {
        return obj.get(CONTENT_HASH).asString();
    }

    public void setContentUrl(String contentUrl) {
        put(CONTENT_URL, contentUrl);
    }

    public boolean hasContentUrl() {
        return has(CONTENT_URL);
    }

    public String getContentUrl() {
        return obj.get(CONTENT_URL).asString();
    }

    /**
     * The elements array is created and stored on the first append. The child's own object, not a
     * copy made here, is then added.
     */
    public void appendChild(JsonNode node) {
        JsonArray elements;
        if (obj.containsKey(ELEMENTS)) {
            elements = obj.get(ELEMENTS).asArray();
        } else {
            elements = new JsonArray();
            obj.put(ELEMENTS, elements);
        }
        elements.add(node.toValue());
    }

    /**
     * Returns zero when no elements key exists, the same count as a node with an empty array.
     */
    public int countChildren() {
        return obj.containsKey(ELEMENTS) ? obj.get(ELEMENTS).asArray().size() : 0;
    }

    /**
     * With no elements key, any index, even 0, throws ArrayIndexOutOfBoundsException. Otherwise
     * the index goes straight to the array's get, and the stored element is wrapped in a new
     * JsonNode.
     */
    public JsonNode getChild(int index) {
        if (!obj.containsKey(ELEMENTS)) throw new ArrayIndexOutOfBoundsException();
        return new JsonNode(obj.get(ELEMENTS).asArray().get(index).asObject());
    }
}
