package com.fenbeno.client;

import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

import static com.fenbeno.client.FenbenoApi.Authentication.*;

/**
 * Authentication data as a JSON-encoded object.
 */

public class JsonAuthentication extends AbsNode {

    /**
     * Starts from an empty object through the AbsNode default constructor.
     */
    public JsonAuthentication() {
    }

    public JsonAuthentication(JsonObject obj) {
        super(obj);
    }

    /**
     * Each setter removes its key on null, matching AbsNode.put.
     */
    public void setFingerprint(String fingerprint) {
        if (fingerprint == null) obj.remove(FINGERPRINT);
        else obj.put(FINGERPRINT, fingerprint);
    }

    public boolean hasFingerprint() {
        return obj.containsKey(FINGERPRINT);
    }

    /**
     * Each getter reads its key without checking for it, so call it only when the matching has
     * method is true.
     */
    public String getFingerprint() {
        return obj.get(FINGERPRINT).stringValue();
    }

    public void setEmail(String email) {
        if (email == null) obj.remove(EMAIL);
        else obj.put(EMAIL, email);
    }

    public boolean hasEmail() {
        return obj.containsKey(EMAIL);
    }

    public String getEmail() {
        return obj.get(EMAIL).stringValue();
    }

    public void setApp(String app) {
        if (app == null) obj.remove(APP);
        else obj.put(APP, app);
    }

    public boolean hasApp() {
        return obj.containsKey(APP);
    }

    public String getApp() {
        return obj.get(APP).stringValue();
    }

    public void setDeviceName(String deviceName) {
        if (deviceName == null) obj.remove(DEVICE_NAME);
        else obj.put(DEVICE_NAME, deviceName);
    }

    public boolean hasDeviceName() {
        return obj.containsKey(DEVICE_NAME);
    }

    public String getDeviceName() {
        return obj.get(DEVICE_NAME).stringValue();
    }

    public void setCertificate(String cert) {
        if (cert == null) obj.remove(CERTIFICATE_RSA);
        else obj.put(CERTIFICATE_RSA, cert);
    }

    public boolean hasCertificate() {
        return obj.containsKey(CERTIFICATE_RSA);
    }

    public String getCertificate() {
        return obj.get(CERTIFICATE_RSA).stringValue();
    }

    public boolean hasValidity() {
        return obj.containsKey(VALIDITY);
    }

    /**
     * Check hasValidity() first. A present value that is not a string yields Validity.UNDEFINED
     * rather than an error.
     */
    public Validity getValidity() {
        JsonValue v = obj.get(VALIDITY);
        return v.isString() ? Validity.parse(v.stringValue()) : Validity.UNDEFINED;
    }

    /**
     * Stored as the code string that getValidity parses back.
     */
    public void setValidity(Validity validation) {
        if (validation == null) obj.remove(VALIDITY);
        else obj.put(VALIDITY, validation.getCode());
    }

    public boolean hasRequest() {
        return obj.containsKey(REQUEST);
    }

    /**
     * Check hasRequest() first. A present value that is not a string yields Request.UNDEFINED.
     */
    public Request getRequest() {
        JsonValue v = obj.get(REQUEST);
        return v.isString() ? Request.parse(v.stringValue()) : Request.UNDEFINED;
    }

    /**
     * Stored as the code string that getRequest parses back.
     */
    public void setRequest(Request request) {
        if (request == null) obj.remove(REQUEST);
        else obj.put(REQUEST, request.getCode());
    }
}
