/*
 * Typed accessors over an authentication JSON object: each string field has set, has and get
 * methods, and setting null removes the key. Validity and request are stored as code strings from
 * getCode and turned back into values through fromCode on read. The string getters read without a
 * presence check, so the matching has method is the way to test for a key first.
 */
package com.fenbeno.client;

import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonElement;

import static com.fenbeno.client.FenbenoApi.Authentication.*;

/**
 * Authentication data as a JSON-encoded object.
 */

public class JsonAuthentication extends AbsNode {

    /**
     * Starts from a new empty JSON object through AbsNode's no-argument constructor, which the
     * implicit super call reaches.
     */
    public JsonAuthentication() {
    }

    /**
     * Wraps the given object by reference, so a JsonNode that returned it through
     * getAuthentication sees changes made here.
     */
    public JsonAuthentication(JsonObject obj) {
        super(obj);
    }

    public void setFingerprint(String fingerprint) {
        if (fingerprint == null) obj.remove(FINGERPRINT);
        else obj.putValue(FINGERPRINT, fingerprint);
    }

    public boolean hasFingerprint() {
        return obj.containsKey(FINGERPRINT);
    }

    public String getFingerprint() {
        return obj.get(FINGERPRINT).asString();
    }

    public void setEmail(String email) {
        if (email == null) obj.remove(EMAIL);
        else obj.putValue(EMAIL, email);
    }

    public boolean hasEmail() {
        return obj.containsKey(EMAIL);
    }

    public String getEmail() {
        return obj.get(EMAIL).asString();
    }

    public void setApp(String app) {
        if (app == null) obj.remove(APP);
        else obj.putValue(APP, app);
    }

    public boolean hasApp() {
        return obj.containsKey(APP);
    }

    public String getApp() {
        return obj.get(APP).asString();
    }

    public void setDeviceName(String deviceName) {
        if (deviceName == null) obj.remove(DEVICE_NAME);
        else obj.putValue(DEVICE_NAME, deviceName);
    }

    public boolean hasDeviceName() {
        return obj.containsKey(DEVICE_NAME);
    }

    public String getDeviceName() {
        return obj.get(DEVICE_NAME).asString();
    }

    public void setCertificate(String cert) {
        if (cert == null) obj.remove(CERTIFICATE_RSA);
        else obj.putValue(CERTIFICATE_RSA, cert);
    }

    public boolean hasCertificate() {
        return obj.containsKey(CERTIFICATE_RSA);
    }

    public String getCertificate() {
        return obj.get(CERTIFICATE_RSA).asString();
    }

    public boolean hasValidity() {
        return obj.containsKey(VALIDITY);
    }

    /**
     * A value that is not a JSON string, such as a number, reads as Validity.UNDEFINED instead of
     * being passed to fromCode.
     */
    public Validity getValidity() {
        JsonElement v = obj.get(VALIDITY);
        return v.isString() ? Validity.fromCode(v.asString()) : Validity.UNDEFINED;
    }

    /**
     * Stores validation.getCode(), the string form that getValidity decodes; null removes the key.
     */
    public void setValidity(Validity validation) {
        if (validation == null) obj.remove(VALIDITY);
        else obj.putValue(VALIDITY, validation.getCode());
    }

    public boolean hasRequest() {
        return obj.containsKey(REQUEST);
    }

    /**
     * Same rule as getValidity: non-string values read as Request.UNDEFINED.
     */
    public Request getRequest() {
        JsonElement v = obj.get(REQUEST);
        return v.isString() ? Request.fromCode(v.asString()) : Request.UNDEFINED;
    }

    public void setRequest(Request request) {
        if (request == null) obj.remove(REQUEST);
        else obj.putValue(REQUEST, request.getCode());
    }
}
