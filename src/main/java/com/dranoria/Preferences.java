/*
 * Declares the app's stored settings: string constants for keys and their allowed values, plus
 * typed getters and setters. Each annotated getter names its key with PropertyName and, where one
 * is given, its fallback with a Default annotation. Many constants spell the same string as an
 * accessor's key or default, so values read through the getters can be compared against them. Two
 * nested enums turn the clamp-heading and keep-screen-on code strings into typed values. Two
 * interval keys are read as strings but written with int setters.
 */
package com.dranoria;

import com.lanlenex.codegen.BooleanDefault;
import com.lanlenex.codegen.FloatDefault;
import com.lanlenex.codegen.ImplementedBy;
import com.lanlenex.codegen.IntDefault;
import com.lanlenex.codegen.LongDefault;
import com.lanlenex.codegen.PreferenceContainer;
import com.lanlenex.codegen.PropertyName;
import com.lanlenex.codegen.StringDefault;

import java.util.HashMap;
import java.util.Map;

/**
 * Accessors with no PropertyName, such as checkGotIt, getClampMode, canWriteStoragePath or the has
 * methods, carry no key here, so their behaviour comes from the implementing class named by
 * ImplementedBy.
 */
@ImplementedBy(PreferencesSupport.class)
public interface Preferences extends PreferenceContainer {

    /**
     * Unlike most string settings here, getUnits has no default annotation.
     */
    String UNITS = "units";

    String UNIT_SI = "si";
    String UNIT_US = "us";
    String UNIT_MKS = "mks";
    String UNIT_NAUTICAL = "nautical";
    String UNIT_NAUTICAL_METERS = "nauticalMeters";
    String UNIT_US_FEET = "usFeet";
    String UNIT_NATO_MILS = "nato_mils";

    /**
     * getAngularUnit falls back to "deg", the same string as UNIT_DEGREES.
     */
    String ANGULAR_UNIT = "angular_unit";
    String UNIT_DEGREES = "deg";

    /**
     * getTemperatureUnit falls back to "c", which is UNIT_CELSIUS.
     */
    String TEMPERATURE_UNIT = "temperature";
    String UNIT_CELSIUS = "c";
    String UNIT_FAHRENHEIT = "f";

    /**
     * Values of the position setting; getPosition has no default annotation, while
     * getEditPosition, under edit_position, falls back to "dmm", equal to POSITION_DMM.
     */
    String POSITION = "position";
    String POSITION_DEC = "dec";
    String POSITION_DMS = "dms";
    String POSITION_DMM = "dmm";
    String POSITION_MGRS = "mgrs";
    @Deprecated
    String POSITION_LATLON = "latlon";
    String POSITION_UTM = "utm";
    String POSITION_OSGB = "osgb";

    String EDIT_POSITION = "edit_position";

    /**
     * The bearing setting is a string, not a boolean: its default "true" is BEARING_TRUE, and the
     * other value is BEARING_MAGNETIC.
     */
    String BEARING = "bearing";
    String BEARING_TRUE = "true";
    String BEARING_MAGNETIC = "magnetic";

    /**
     * getDatum falls back to the literal "WGE", which no constant in this interface defines.
     */
    String DATUM = "datum";

    /**
     * getAltitudeMode falls back to "lm", the same string as LOCATION_MANAGER further down.
     */
    String ALTITUDE_MODE = "altitude_mode";

    /**
     * getMyLocation falls back to "arrow" (MY_LOCATION_ARROW); my_location_color has no accessor
     * in this interface.
     */
    String MY_LOCATION = "my_location";
    String MY_LOCATION_ARROW = "arrow";
    String MY_LOCATION_CROSSHAIRS = "crosshairs";
    String MY_LOCATION_BOAT = "boat";
    String MY_LOCATION_SMALL_AIRCRAFT = "small_aircraft";
    String MY_LOCATION_COLOR = "my_location_color";

    /**
     * These are the codes ClampMode registers; getClampHeading falls back to "moving", which
     * ClampMode.fromCode maps to MOVING.
     */
    String CLAMP_HEADING = "clamp_heading";
    String CLAMP_ALWAYS = "always";
    String CLAMP_NEVER = "never";
    String CLAMP_MOVING = "moving";

    /**
     * keep_screen_on is a boolean defaulting to false, and keep_screen_on_mode is a string
     * defaulting to "plugged", which KeepScreenOnMode.fromCode maps to PLUGGED. "always" and
     * "never" are also CLAMP_ALWAYS and CLAMP_NEVER, but each enum has its own index, so the
     * shared strings do not collide.
     */
    String KEEP_SCREEN_ON = "keep_screen_on";
    String KEEP_SCREEN_ON_MODE = "keep_screen_on_mode";
    String KEEP_SCREEN_ON_ALWAYS = "always";
    String KEEP_SCREEN_ON_PLUGGED = "plugged";
    String KEEP_SCREEN_ON_NEVER = "never";

    /**
     * getGeocoder falls back to "android", equal to GEOCODER_ANDROID.
     */
    String GEOCODER = "geocoder";
    String GEOCODER_NONE = "none";
    String GEOCODER_ANDROID = "android";
    String GEOCODER_MAPQUEST = "mapquest";

    /**
     * getTheme falls back to "light", not to THEME_SYSTEMK.
     */
    String THEME = "theme";
    String THEME_SYSTEMK = "system";
    String THEME_DARK = "dark";
    String THEME_LIGHT = "light";

    /**
     * getInterval reads gps_interval as a string defaulting to "0", while setInterval takes an
     * int.
     */
    String GPS_INTERVAL = "gps_interval";
    String GPGGA = "gpgga";

    /**
     * getTrackInterval reads this key as a string defaulting to "4000", while setTrackInterval
     * takes an int. getTrackGpsOnly and getTrackDropStationary both default to true, and
     * track_color has no accessor here.
     */
    String TRACK_INTERVAL = "track_interval";
    String TRACK_COLOR = "track_color";
    String TRACK_GPS_ONLY = "track_gps_only";
    String TRACK_DROP_STATIONARY = "track_drop_stationary";

    /**
     * No accessor in this interface reads the two route colour keys or utility_color.
     */
    String ROUTE_COLOR = "route_color";
    String RUNNING_ROUTE_COLOR = "running_route_color";

    String UTILITY_COLOR = "utility_color";

    /**
     * Key of isSoundSourceTrackingAngle, which defaults to true.
     */
    String SOUND_SOURCE_TRACKING_ANGLE = "sound_source_tracking_angle";

    /**
     * getLastAddStreamType reads last_add_stream_type without a default annotation.
     */
    String ADD_STREAM_TYPE_EMPTY = "empty";
    String ADD_STREAM_TYPE_WAYPOINT = "waypoint";
    String ADD_STREAM_TYPE_TRACK = "track";
    String ADD_STREAM_TYPE_ROADS = "roads";
    String ADD_STREAM_TYPE_STRAIGHT_LINE = "straight_line";
    String ADD_STREAM_TYPE_REMOTE = "remote";
    String ADD_STREAM_TYPE_CATEGORY = "category";
    String ADD_STREAM_TYPE_IMPORT = "import";
    String ADD_STREAM_TYPE_CARD = "card";

    String LAST_ADD_STREAM_TYPE = "last_add_stream_type";

    /**
     * getWidgetSize falls back to "small", the same string as DEFAULT_CODE, and getWidgetRenderer
     * falls back to "classic".
     */
    String WIDGET_SIZE = "widget_size";
    String WIDGET_RENDERER = "widget_renderer";
    @Deprecated
    String WIDGET_LIST = "values";

    String DEFAULT_CODE = "small";

    String CAMERA_EXPOSURE_COMPENSATION = "camera_exposure_comp";

    /**
     * Both EXIF flags default to false and have setters.
     */
    String EXIF_LOCATION = "exif_location";
    String EXIF_SECURE_ID = "exif_secure_id";

    /**
     * isCaptureUsageStats defaults to true.
     */
    String CAPTURE_USAGE_STATS = "capture_usage_stats";

    /**
     * isDebugLogging and isDebugMap both default to false.
     */
    String DEBUG_LOG = "debug_log";
    String DEBUG_MAP = "debug_map";

    @Deprecated
    String PROXIMITY_ALERT = "proximity_alert";

    /**
     * Export format codes; getPreferredExportFormat falls back to "kml_ge", which is KML_GE.
     */
    String TXT = "txt";
    String KML_GE = "kml_ge";
    String KML_GM = "kml_gm";
    String GPX_10 = "gpx_10";
    String GPX_11 = "gpx_11";
    String KMZ = "kmz";

    @Deprecated
    String VALUE_CONFIGS = "values_configs";
    @Deprecated
    String VISIBLE_LAYERS = "visible_layers";

    /**
     * isDatabaseProfilingEnabled reads this key and defaults to false.
     */
    String PROFILE_DATABASE = "profile_database";

    String STOP_WATCH_1 = "stop_watch_1";
    String STOP_WATCH_2 = "stop_watch_2";

    /**
     * getFenbenoTosAgreed reads an int under this key, defaulting to 0, and getFenbenoLastSync
     * reads a long under FENBENO_LAST_SYNC, defaulting to -1.
     */
    String FENBENO_TOS_AGREED = "fenbeno_tos_agreed";
    String FENBENO_LAST_SYNC = "fenbeno_last_sync";
    @Deprecated
    String FENBENO_LOG_NODE = "fenbeno_log_node";

    String AD_FLAGS = "ad_flags";

    /**
     * getDefaultMap falls back to "pmf", equal to MAP_PMF.
     */
    String DEFAULT_MAP = "default_map";
    String MAP_PMF = "pmf";
    String MAP_GOOGLE = "gm";

    String NEXT_PURCHASE_CHECK = "next_purchase_check";

    String STORAGE_PATH = "storage_path";

    /**
     * Same string as the chart_view_mode default.
     */
    String CHART_DEFAULT_MODE = "distance";

    String MFT = "mft";
    /**
     * Bit values for ad_flags: 1, 2 and 4 each use a separate bit, so several can be stored in one
     * int, for example 1 | 4 = 5. getAdFlags defaults to 0, meaning no bit is set.
     */
    int ADS_OPT_IN = 1;
    int ADS_OPT_OUT = 2;
    int ADS_ERASE_DATA = 4;

    @Deprecated
    String CURRENT_THREAD_URI = "currentThreadUri";

    @Deprecated
    String CREATE_ROUTE_TYPE = "createRouteType";

    @Deprecated
    String ROUTE_ID = "routeId";
    @Deprecated
    String TARGET_URN = "targetUrn";
    @Deprecated
    String SHOW_TRACK_ANGLE = "compass_show_track_angle";
    @Deprecated
    String TRACK_ID = "trackId";

    @Deprecated
    String SHARE_ID = "shareId";
    @Deprecated
    String SHARE_MARKER = "shareMarker";
    @Deprecated
    String SHARE_NAME = "shareName";

    String PREVIOUS_SEARCHES = "prev_searches";

    String PREFERRED_EXPORT_FORMAT = "preferred_export_format";

    /**
     * getWaypointListSort falls back to "RANK".
     */
    String WAYPOINT_LIST_SORT = "waypoint_list_sort";

    String USE_FUSED_PROVIDER = "use_fused_provider";

    String MAP_SCALE = "map_scale";

    String BUGREPORT_STRATEGY = "bugreport_strategy";
    /** Where saved bug reports are uploaded. */
    String BUGREPORT_URL = "bugreport_url";

    String GCM_REG_ID = "gcm_reg_id";

    String LAST_EXPORT_FILE = "last_export_file";
    String LAST_IMPORT_FILE = "last_import_file";
    String LAST_START_TIME = "last_start_time";

    String GOT_IT_STATUS = "got_it_status";

    /**
     * Same string as the altitude_mode default.
     */
    String LOCATION_MANAGER = "lm";

    String LOC = "loc";
    @Deprecated
    String AUTO_SYNC = "auto_sync";

    /**
     * State characters passed to setGotItState. GOT_IT_CARD_HINT is an index for setGotItState and
     * checkGotIt, and getGotItStatus reads the got_it_status key as one string.
     */
    char GOT_IT_STATE_GOT_IT = 'g';
    char GOT_IT_STATE_SHOW = 's';
    int GOT_IT_CARD_HINT = 0;

    @FloatDefault(0f)
    @PropertyName("tracking_angle")
    float getTrackingAngle();

    @FloatDefault(0f)
    @PropertyName("alt_adjust")
    float getAltitudeAdjust();

    @LongDefault(-1L)
    @PropertyName("camera_capture_size")
    long getCameraCaptureSize();

    /**
     * The default 524288000 equals 500 × 1024 × 1024.
     */
    @LongDefault(524288000L)
    @PropertyName("tile_cache_size")
    long getTileCacheSize();

    @PropertyName("camera_flash_mode")
    String getCameraFlashMode();

    /**
     * Same key as the TRACK_DROP_STATIONARY constant.
     */
    @BooleanDefault(true)
    @PropertyName("track_drop_stationary")
    boolean getTrackDropStationary();

    void setTrackDropStationary(boolean _value);

    @BooleanDefault(true)
    @PropertyName("track_gps_only")
    boolean getTrackGpsOnly();

    @BooleanDefault(false)
    @PropertyName("use_fused_provider")
    boolean getUseFusedProvider();

    @BooleanDefault(true)
    @PropertyName("auto_pan")
    boolean isAutoPan();

    @BooleanDefault(true)
    @PropertyName("auto_skip_target")
    boolean isAutoSkipTarget();

    @BooleanDefault(true)
    @PropertyName("sound_source_tracking_angle")
    boolean isSoundSourceTrackingAngle();

    @IntDefault(0)
    @PropertyName("ad_flags")
    int getAdFlags();

    @IntDefault(0)
    @PropertyName("fenbeno_tos_agreed")
    int getFenbenoTosAgreed();

    @PropertyName("fenbeno_cert_validity")
    String getFenbenoCertValidity();

    /**
     * The certificate serial defaults to 1, while both quota values default to 0.
     */
    @IntDefault(1)
    @PropertyName("fenbeno_cert_serial")
    int getFenbenoCertSerial();

    @LongDefault(0L)
    @PropertyName("fenbeno_max_quota")
    long getFenbenoMaxQuota();

    @LongDefault(0L)
    @PropertyName("fenbeno_used_quota")
    long getFenbenoUsedQuota();

    @LongDefault(-1L)
    @PropertyName("fenbeno_last_sync")
    long getFenbenoLastSync();

    /**
     * Stored under pmf_map_cfg, with no default annotation.
     */
    @PropertyName("pmf_map_cfg")
    String getMapConfig();

    @BooleanDefault(false)
    @PropertyName("exif_location")
    boolean isExifLocation();

    void setExifLocation(boolean _value);

    @BooleanDefault(false)
    @PropertyName("exif_secure_id")
    boolean isExifSecureId();

    void setExifSecureId(boolean _value);

    @BooleanDefault(true)
    @PropertyName("capture_usage_stats")
    boolean isCaptureUsageStats();

    @IntDefault(16)
    @PropertyName("zoom_level")
    int getZoomLevel();

    @IntDefault(1000)
    @PropertyName("notification_proximity")
    int getNotificationProximity();

    @IntDefault(500)
    @PropertyName("auto_skip_distance")
    int getAutoSkipDistance();

    @IntDefault(10)
    @PropertyName("waypoint_overwrite_distance")
    int getWaypointOverwriteDistance();

    @PropertyName("position")
    String getPosition();

    void setPosition(String _value);

    @PropertyName("units")
    String getUnits();

    void setUnits(String _value);

    @StringDefault("deg")
    @PropertyName("angular_unit")
    String getAngularUnit();

    void setAngularUnit(String _value);

    @StringDefault("c")
    @PropertyName("temperature")
    String getTemperatureUnit();

    void setTemperatureUnit(String _value);

    @StringDefault("WGE")
    @PropertyName("datum")
    String getDatum();

    void setDatum(String _value);

    @StringDefault("dmm")
    @PropertyName("edit_position")
    String getEditPosition();

    void setEditPosition(String _value);

    @StringDefault("true")
    @PropertyName("bearing")
    String getBearing();

    void setBearing(String _value);

    @StringDefault("lm")
    @PropertyName("altitude_mode")
    String getAltitudeMode();

    void setAltitudeMode(String _value);

    @StringDefault("arrow")
    @PropertyName("my_location")
    String getMyLocation();

    void setMyLocation(String _value);

    @StringDefault("moving")
    @PropertyName("clamp_heading")
    String getClampHeading();

    void setClampHeading(String _value);

    @StringDefault("plugged")
    @PropertyName("keep_screen_on_mode")
    String getKeepScreenOnMode();

    void setKeepScreenOnMode(String _value);

    @BooleanDefault(false)
    @PropertyName("camera_save_augmentation")
    boolean isSaveAugemtation();

    void setSaveAugemtation(boolean _value);

    @BooleanDefault(false)
    @PropertyName("debug_map")
    boolean isDebugMap();

    @BooleanDefault(false)
    @PropertyName("profile_database")
    boolean isDatabaseProfilingEnabled();

    @BooleanDefault(false)
    @PropertyName("keep_screen_on")
    boolean isKeepScreenOn();

    void setKeepScreenOn(boolean _value);

    @PropertyName("storage_path")
    String getStoragePath();

    void setStoragePath(String _value);

    @StringDefault("android")
    @PropertyName("geocoder")
    String getGeocoder();

    void setGeocoder(String _value);

    @PropertyName("stop_watch_1")
    String getStopWatch1();

    void setStopWatch1(String _value);

    @PropertyName("stop_watch_2")
    String getStopWatch2();

    void setStopWatch2(String _value);

    @StringDefault("light")
    @PropertyName("theme")
    String getTheme();

    @LongDefault(-1L)
    @PropertyName("last_start_time")
    long getLastStartTime();

    @PropertyName("last_add_stream_type")
    String getLastAddStreamType();

    /**
     * Default and landscape split positions are separate keys, and both fall back to 0.666.
     */
    @FloatDefault(0.666f)
    @PropertyName("map_split_pos_default")
    float getMapSplitPositionDefault();

    boolean hasMapSplitPositionDefault();

    @FloatDefault(0.666f)
    @PropertyName("map_split_pos_land")
    float getMapSplitPositionLandscape();

    boolean hasMapSplitPositionLandscape();

    void setFenbenoUsedQuota(long _value);

    void setFenbenoMaxQuota(long _value);

    void setFenbenoCertValidity(String _value);

    void setFenbenoLastSync(long _newLastSync);

    void setFenbenoTosAgreed(int _value);

    @StringDefault("")
    @PropertyName("got_it_status")
    String getGotItStatus();

    @IntDefault(100)
    @PropertyName("map_scale")
    int getMapScale();

    boolean hasMapScale();

    boolean hasCameraExposureCompensation();

    void setAdFlags(int _adFlags);

    boolean canWriteStoragePath();

    /**
     * Unlike most int settings here, camera_exposure_comp has no default annotation.
     */
    @PropertyName("camera_exposure_comp")
    int getCameraExposureCompensation();

    void setCameraExposureCompensation(int _value);

    boolean checkGotIt(int ordinal);

    ClampMode getClampMode();

    KeepScreenOnMode getScreenOnMode();

    @StringDefault("0")
    @PropertyName("gps_interval")
    String getInterval();

    @PropertyName("proximity_alert_uri")
    String getProximityAlertUri();

    void setProximityAlertUri(String _value);

    void setTheme(String _value);

    void removeWaypointListSort();

    void setChartViewMode(String viewMode);

    void setDefaultMap(String defaultMap);

    void setWidgetConfigDefault(String _value);

    void setWaypointListSort(String _value);

    void setPreferredExportFormat(String _value);

    @BooleanDefault(false)
    @PropertyName("speak_routes")
    boolean isSpeakRoutes();

    void setSpeakRoutes(boolean _value);

    void setTrackingAngle(float _value);

    void setZoomLevel(int _value);

    void setNextPurchaseCheck(long _value);

    void setWidgetSize(String layoutName);

    void setAltitudeAdjust(float adjust);

    void setCameraFlashMode(String flashMode);

    @StringDefault("pmf")
    @PropertyName("default_map")
    String getDefaultMap();

    void setLastStartTime(long currentTimeMillis);

    void setLastAddStreamType(String _value);

    void setWidgetRenderer(String _value);

    void setMapScale(int _value);

    void setMapSplitPositionLandscape(float _value);

    @LongDefault(0L)
    @PropertyName("next_purchase_check")
    long getNextPurchaseCheck();

    void setMapSplitPositionDefault(float _value);

    void setLastExportFile(String _value);

    /**
     * 1013.25 is the standard-atmosphere sea-level pressure in hectopascals.
     */
    @FloatDefault(1013.25f)
    @PropertyName("qnh")
    float getQnh();

    void setQnh(float _value);

    void setAutoPan(boolean _value);

    void setGotItStatus(String _gotItStatus);

    void setGotItState(int i, char _state);

    void setAutoSkipTarget(boolean autoSkipTarget);

    void setGCMRegistrationId(String _value);

    void setMapConfig(String _value);

    /**
     * Falls back to "distance", equal to CHART_DEFAULT_MODE.
     */
    @StringDefault("distance")
    @PropertyName("chart_view_mode")
    String getChartViewMode();

    @StringDefault("kml_ge")
    @PropertyName("preferred_export_format")
    String getPreferredExportFormat();

    @BooleanDefault(false)
    @PropertyName("debug_log")
    boolean isDebugLogging();

    @StringDefault("classic")
    @PropertyName("widget_renderer")
    String getWidgetRenderer();

    void setCompassShowNeedle(boolean value);

    @StringDefault("small")
    @PropertyName("widget_size")
    String getWidgetSize();

    /**
     * Both compass options default to false.
     */
    @BooleanDefault(false)
    @PropertyName("compass_show_needle")
    boolean getCompassShowNeedle();

    @BooleanDefault(false)
    @PropertyName("compass_true_north")
    boolean getCompassTrueNorth();

    void setCompassTrueNorth(boolean value);

    @PropertyName("gcm_reg_id")
    String getGCMRegistrationId();

    void setFenbenoCertSerial(int serial);

    @PropertyName("widgets_default")
    String getWidgetConfigDefault();

    void setTrackInterval(int trackInterval);

    void setSoundSourceTrackingAngle(boolean soundSourceTrackingAngle);

    @StringDefault("RANK")
    @PropertyName("waypoint_list_sort")
    String getWaypointListSort();

    @StringDefault("4000")
    @PropertyName("track_interval")
    String getTrackInterval();

    void setTileCacheSize(long _value);

    void setInterval(int intervalMilis);

    void setCameraCaptureSize(long _value);

    @PropertyName("last_export_file")
    String getLastExportFile();

    /**
     * Maps keep-screen-on code strings to modes. Each constant's constructor registers its code in
     * CodeIndex. A Java enum constructor may not touch the enum's own non-constant static fields,
     * so the map lives in a nested class, which is initialised on first use just before the first
     * constant registers.
     */
    enum KeepScreenOnMode {
        ALWAYS(Preferences.KEEP_SCREEN_ON_ALWAYS),
        PLUGGED(Preferences.KEEP_SCREEN_ON_PLUGGED),
        NEVER(Preferences.KEEP_SCREEN_ON_NEVER);

        private final String code;

        KeepScreenOnMode(String code) {
            this.code = code;
            CodeIndex.codes().put(code, this);
        }

        /**
         * Example: "plugged" gives PLUGGED; an unknown or null code gives null, because
         * HashMap.get returns null for a missing key.
         */
        static KeepScreenOnMode fromCode(String code) {
            return (KeepScreenOnMode) CodeIndex.codes().get(code);
        }

        public String getCode() {
            return code;
        }

        private static final class CodeIndex {

            private static final Map<String, KeepScreenOnMode> INDEX = new HashMap<>();

            /**
             * Returns the raw Map type, so puts and gets are unchecked and fromCode casts each
             * result back.
             */
            static Map codes() {
                return INDEX;
            }
        }
    }

    /**
     * Uses the same code-to-constant pattern as KeepScreenOnMode, for the clamp-heading codes.
     */
    enum ClampMode {
        ALWAYS(Preferences.CLAMP_ALWAYS),
        MOVING(Preferences.CLAMP_MOVING),
        NEVER(Preferences.CLAMP_NEVER);

        private final String code;

        ClampMode(String code) {
            this.code = code;
            CodeIndex.codes().put(code, this);
        }

        /**
         * Example: "moving" gives MOVING, and any code other than always, moving or never gives
         * null.
         */
        static ClampMode fromCode(String code) {
            return (ClampMode) CodeIndex.codes().get(code);
        }

        public String getCode() {
            return code;
        }

        private static final class CodeIndex {

            private static final Map<String, ClampMode> INDEX = new HashMap<>();

            static Map codes() {
                return INDEX;
            }
        }
    }

}
