/*
 * Collects the client's wire-level names: base URLs, HTTP header names, status codes, and JSON
 * keys grouped by node kind in nested interfaces. The URL builders read mutable static bases that
 * setDebugServer replaces, so switching servers changes every later URL built without an explicit
 * base. The nested interfaces form a hierarchy, so a static import of Location or Message also
 * brings in the Node keys they inherit.
 */
package com.fenbeno.client;

/**
 * API constants and URL helpers.
 */

public class FenbenoApi {

    /* --- URL constants and support methods ---------------------------------------------------------------------- */

    public static final String PRODUCTION_BASE_SSL = "https://service.example:443/";
    public static final String PRODUCTION_BASE = "http://www.service.example/";

    public static final String CONTENT_TYPE = "application/json";
    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    public static final String X_CERTIFICATE_FINGERPRINT = "X-Certificate-Fingerprint";
    public static final String X_CONTENT_HASH = "X-Content-Hash";
    public static final String X_CONTENT_SIGNATURE = "X-Content-Signature";


    /**
     * Current bases used by getBaseUrl when no explicit base is given; they start at the
     * production values and change only through setDebugServer.
     */
    private static String URL_BASE_SSL = PRODUCTION_BASE_SSL;
    private static String URL_BASE = PRODUCTION_BASE;

    private FenbenoApi() {
    }

    /**
     * A non-null name replaces both bases with the same string exactly as given, with no scheme or
     * trailing slash added the way getBaseUrl does for an explicit base; null restores both
     * production values.
     */
    public static void setDebugServer(String name) {
        if (name != null) {
            URL_BASE_SSL = name;
            URL_BASE = name;
        } else {
            URL_BASE_SSL = PRODUCTION_BASE_SSL;
            URL_BASE = PRODUCTION_BASE;
        }
    }

    private static String getBaseUrl(String baseUrl, boolean ssl) {
        String s;
        if (baseUrl == null) {
            s = ssl ? URL_BASE_SSL : URL_BASE;
        } else {
            StringBuilder sb = new StringBuilder();
            if (!baseUrl.matches("(http://.*)|(https://.*)")) sb.append("http://");
            sb.append(baseUrl);
            if (!baseUrl.endsWith("/")) sb.append('/');
            s = sb.toString();
        }
        return s;
    }

    public static String buildServiceUrl(String baseUrl, Token token) {
        return token == null ?
                getBaseUrl(baseUrl, true) + "~/" :
                getBaseUrl(baseUrl, true) + "~/" + token.toExternalString();
    }

    /**
     * A null token throws NullPointerException; the non-SSL base is used for a null baseUrl, and
     * no '~/' segment is added.
     */
    public static String buildTokenUrl(String baseUrl, Token token) {
        if (token == null) throw new NullPointerException();
        return getBaseUrl(baseUrl, false) + token.toExternalString();
    }

    public static String buildActionUrl(String baseUrl, String action) {
        return baseUrl + "a/" + action;
    }

    /**
     * Interface fields are implicitly public static final compile-time constants, so these codes
     * can serve as switch case labels.
     */
    public static interface Status {
        public static final int OK = 200;
        public static final int UNAUTHORIZED = 401;
        public static final int OVER_QUOTA = 405;
        public static final int BAD_RANGE = 416;
        public static final int NOT_FOUND = 404;
        public static final int INTERNAL_ERROR = 500;
    }

    /**
     * Keys of an authentication object, followed by the string values defined for its validity and
     * request fields.
     */
    public static interface Authentication {
        public static final String FINGERPRINT = "fingerprint";
        public static final String EMAIL = "email";
        public static final String APP = "app";
        public static final String DEVICE_NAME = "deviceName";
        public static final String CERTIFICATE_RSA = "certificateRSA";
        public static final String VALIDITY = "validity";
        public static final String REQUEST = "request";

        public static final String VALIDITY_UNDEFINED = "undefined";
        public static final String VALIDITY_PENDING = "pending";
        public static final String VALIDITY_VALIDATED = "validated";
        public static final String VALIDITY_REVOKED = "revoked";

        public static final String REQUEST_UNDEFINED = "undefined";
        public static final String REQUEST_VALIDATE = "validate";
        public static final String REQUEST_RESET = "reset";
        public static final String REQUEST_RESET_ALL = "resetAll";
    }

    public static interface Quota {
        public static final String MAX_BYTES = "maxBytes";
        public static final String USED_BYTES = "usedBytes";
    }

    public static interface ChangeSet {
    }

    /**
     * Keys shared by all node kinds; Thread, Message and Location extend this interface and
     * Waypoint extends Message, so each inherits them.
     */
    public static interface Node {

        public static final String ELEMENTS = "elements";
        public static final String QUERY_NAMESPACE = "query";
        public static final String MY_STREAMS = "my";
        public static final String MY_AUTHENTICATIONS = "myAuthentications";

        public static final String AUTHENTICATION = "auth";
        public static final String COOKIE = "cookie";
        public static final String QUOTA = "quota";
        public static final String CHANGE_SET = "changeSet";
        public static final String ANNOTATIONS = "annotations";

        public static final String STATUS = "status";
        public static final String TAG = "tag";
        public static final String OWNER = "owner";
        public static final String AUTHOR = "author";
        public static final String SEQUENCE = "sequence";
        public static final String ACCESS = "access";
        public static final String TOKEN = "token";
        public static final String TICKS = "ticks";
        public static final String CREATED = "created";
        public static final String NAME = "name";
        public static final String CONTENT_TYPE = "contentType";
        public static final String CONTENT_HASH = "contentHash";
        public static final String CONTENT_URL = "contentUrl";

        public static final String ACCESS_PRIVATE = "private";
        public static final String ACCESS_PROTECTED = "protected";
        public static final String ACCESS_PUBLIC = "public";

        public static final String TAG_MAP = "map";
        public static final String TAG_TRACK = "track";
        public static final String TAG_TURN_POINT = "turn";
        public static final String TAG_ROUTE_START = "routeStart";
        public static final String TAG_ROUTE_STOP = "routeStop";
        public static final String TAG_TILE = "tile";
        public static final String TAG_ICON = "icon";

        public static final int UNKNOWN_TICKS = -1;
    }

    public static interface Thread extends Node {
    }

    public static interface Message extends Node {
        public static final String TEXT = "text";
    }

    public static interface Waypoint extends Message {
    }

    /**
     * CATEGORY_ASSETS and CATEGORY_DELETED are values for the category key, not keys;
     * JsonNode.isDeleted compares against CATEGORY_DELETED.
     */
    public static interface Location extends Node {
        public static final String TIME = "time";
        public static final String RANK = "rank";

        public static final String LATITUDE = "lat";
        public static final String LONGITUDE = "lng";
        public static final String ALTITUDE = "alt";
        public static final String ACCURACY = "acc";
        public static final String SPEED = "speed";
        public static final String BEARING = "bearing";
        public static final String AZIMUTH = "azimuth";
        public static final String PITCH = "pitch";
        public static final String ROLL = "roll";

        public static final String STYLE = "style";
        public static final String CATEGORY = "category";
        public static final String CATEGORY_ASSETS = ".assets";
        public static final String CATEGORY_DELETED = ".deleted";
    }
}
