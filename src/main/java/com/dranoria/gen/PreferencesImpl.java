/*
 * Maps each setting of the program to a fixed string key and reads or writes it through the typed
 * get, put, contains and remove helpers inherited from PreferencesSupport. Every getter passes a
 * hard-coded default with its key, so the value callers see before anything is stored is decided
 * here. Each getter and setter for a setting share one key constant. Two numeric settings are kept
 * as text, so their setter turns an int into a String and their getter hands the String back. The
 * has methods and removeWaypointListSort let callers tell a saved value from the default or go
 * back to the default.
 */
package com.dranoria.gen;

import com.dranoria.PreferencesSupport;

public class PreferencesImpl extends PreferencesSupport {
 /**
  * The store only sees the key strings, not the constant names. Editing a string makes every get
  * and put use a new key, so values saved under the old string stop being read. Several strings
  * differ from their constant names (ALTITUDE_ADJUST is "alt_adjust", DEBUG_LOGGING is
  * "debug_log"), so search by the string when tracing a stored value.
  */
 private static final String AD_FLAGS = "ad_flags";

 private static final String ALTITUDE_ADJUST = "alt_adjust";

 private static final String ALTITUDE_MODE = "altitude_mode";

 private static final String ANGULAR_UNIT = "angular_unit";

 private static final String AUTO_PAN = "auto_pan";

 private static final String AUTO_SKIP_DISTANCE = "auto_skip_distance";

 private static final String AUTO_SKIP_TARGET = "auto_skip_target";

 private static final String BEARING = "bearing";

 private static final String CAMERA_CAPTURE_SIZE = "camera_capture_size";

 private static final String CAMERA_EXPOSURE_COMPENSATION = "camera_exposure_comp";

 private static final String CAMERA_FLASH_MODE = "camera_flash_mode";

 private static final String CAPTURE_USAGE_STATS = "capture_usage_stats";

 private static final String CHART_VIEW_MODE = "chart_view_mode";

 private static final String CLAMP_HEADING = "clamp_heading";

 private static final String COMPASS_SHOW_NEEDLE = "compass_show_needle";

 private static final String COMPASS_TRUE_NORTH = "compass_true_north";

 /**
  * The key text is "profile_database", not a spelling of the constant name, so a search for the
  * name alone will not find the stored entry.
  */
 private static final String DATABASE_PROFILING_ENABLED = "profile_database";

 private static final String DATUM = "datum";

 private static final String DEBUG_LOGGING = "debug_log";

 private static final String DEBUG_MAP = "debug_map";

 private static final String DEFAULT_MAP = "default_map";

 private static final String EDIT_POSITION = "edit_position";

 private static final String EXIF_LOCATION = "exif_location";

 private static final String EXIF_SECURE_ID = "exif_secure_id";

 private static final String GEOCODER = "geocoder";

 /**
  * GOT_IT_STATE and GOT_IT_STATUS are separate keys with different spellings and different value
  * types. setGotItState writes an int and setGotItStatus writes a String, so writing one never
  * changes what getGotItStatus returns.
  */
 private static final String GOT_IT_STATE = "gotItState";

 private static final String GOT_IT_STATUS = "got_it_status";

 private static final String G_C_M_REGISTRATION_ID = "gcm_reg_id";

 /**
  * This setting is held as text even though setInterval takes an int. getInterval returns the
  * String, and callers parse it themselves.
  */
 private static final String INTERVAL = "gps_interval";

 private static final String KEEP_SCREEN_ON = "keep_screen_on";

 private static final String KEEP_SCREEN_ON_MODE = "keep_screen_on_mode";

 private static final String LAST_ADD_STREAM_TYPE = "last_add_stream_type";

 private static final String LAST_EXPORT_FILE = "last_export_file";

 private static final String LAST_START_TIME = "last_start_time";

 private static final String FENBENO_CERT_SERIAL = "fenbeno_cert_serial";

 private static final String FENBENO_CERT_VALIDITY = "fenbeno_cert_validity";

 private static final String FENBENO_LAST_SYNC = "fenbeno_last_sync";

 private static final String FENBENO_MAX_QUOTA = "fenbeno_max_quota";

 private static final String FENBENO_TOS_AGREED = "fenbeno_tos_agreed";

 private static final String FENBENO_USED_QUOTA = "fenbeno_used_quota";

 private static final String MAP_CONFIG = "pmf_map_cfg";

 private static final String MAP_SCALE = "map_scale";

 private static final String MAP_SPLIT_POSITION_DEFAULT = "map_split_pos_default";

 private static final String MAP_SPLIT_POSITION_LANDSCAPE = "map_split_pos_land";

 private static final String MY_LOCATION = "my_location";

 private static final String NEXT_PURCHASE_CHECK = "next_purchase_check";

 private static final String NOTIFICATION_PROXIMITY = "notification_proximity";

 private static final String POSITION = "position";

 private static final String PREFERRED_EXPORT_FORMAT = "preferred_export_format";

 private static final String PROXIMITY_ALERT_URI = "proximity_alert_uri";

 /**
  * Read and written as a float. The getter's default of 1013.25 matches the standard-atmosphere
  * sea-level pressure in hectopascals.
  */
 private static final String QNH = "qnh";

 private static final String SAVE_AUGEMTATION = "camera_save_augmentation";

 /**
  * This boolean key is separate from TRACKING_ANGLE, which holds a float, so the flag and the
  * angle are stored and changed independently.
  */
 private static final String SOUND_SOURCE_TRACKING_ANGLE = "sound_source_tracking_angle";

 private static final String SPEAK_ROUTES = "speak_routes";

 private static final String STOP_WATCH1 = "stop_watch_1";

 private static final String STOP_WATCH2 = "stop_watch_2";

 private static final String STORAGE_PATH = "storage_path";

 private static final String TEMPERATURE_UNIT = "temperature";

 private static final String THEME = "theme";

 private static final String TILE_CACHE_SIZE = "tile_cache_size";

 private static final String TRACKING_ANGLE = "tracking_angle";

 private static final String TRACK_DROP_STATIONARY = "track_drop_stationary";

 private static final String TRACK_GPS_ONLY = "track_gps_only";

 /**
  * Like INTERVAL, this key holds a number as text. setTrackInterval(2000) stores "2000", and
  * getTrackInterval returns "4000" while nothing has been stored.
  */
 private static final String TRACK_INTERVAL = "track_interval";

 private static final String UNITS = "units";

 private static final String USE_FUSED_PROVIDER = "use_fused_provider";

 private static final String WAYPOINT_LIST_SORT = "waypoint_list_sort";

 private static final String WAYPOINT_OVERWRITE_DISTANCE = "waypoint_overwrite_distance";

 private static final String WIDGET_CONFIG_DEFAULT = "widgets_default";

 private static final String WIDGET_RENDERER = "widget_renderer";

 private static final String WIDGET_SIZE = "widget_size";

 private static final String ZOOM_LEVEL = "zoom_level";

 @Override
 public int getAdFlags() {
  return getInt(AD_FLAGS, 0);
 }

 @Override
 public float getAltitudeAdjust() {
  return getFloat(ALTITUDE_ADJUST, 0f);
 }

 @Override
 public String getAltitudeMode() {
  return getString(ALTITUDE_MODE, "lm");
 }

 @Override
 public String getAngularUnit() {
  return getString(ANGULAR_UNIT, "deg");
 }

 @Override
 public int getAutoSkipDistance() {
  return getInt(AUTO_SKIP_DISTANCE, 500);
 }

 /**
  * Bearing is a String setting, so its default is the text "true" rather than a boolean.
  * setBearing stores whatever text it receives, unchecked.
  */
 @Override
 public String getBearing() {
  return getString(BEARING, "true");
 }

 /**
  * The -1 default is handed to getLong for an unset capture size id. setCameraCaptureSize accepts
  * any long, so a saved -1 looks the same to callers as no choice.
  */
 @Override
 public long getCameraCaptureSize() {
  return getLong(CAMERA_CAPTURE_SIZE, -1);
 }

 @Override
 public int getCameraExposureCompensation() {
  return getInt(CAMERA_EXPOSURE_COMPENSATION, 0);
 }

 /**
  * null is the default here, so callers must handle a null flash mode until one has been set. The
  * same holds for the other getters below whose default is null.
  */
 @Override
 public String getCameraFlashMode() {
  return getString(CAMERA_FLASH_MODE, null);
 }

 @Override
 public String getChartViewMode() {
  return getString(CHART_VIEW_MODE, "distance");
 }

 @Override
 public String getClampHeading() {
  return getString(CLAMP_HEADING, "moving");
 }

 @Override
 public boolean getCompassShowNeedle() {
  return getBoolean(COMPASS_SHOW_NEEDLE, false);
 }

 @Override
 public boolean getCompassTrueNorth() {
  return getBoolean(COMPASS_TRUE_NORTH, false);
 }

 /**
  * The default is the literal three-letter code passed to getString. setDatum writes whatever
  * String it receives, without checking it against any list.
  */
 @Override
 public String getDatum() {
  return getString(DATUM, "WGE");
 }

 @Override
 public String getDefaultMap() {
  return getString(DEFAULT_MAP, "pmf");
 }

 @Override
 public String getEditPosition() {
  return getString(EDIT_POSITION, "dmm");
 }

 @Override
 public String getGCMRegistrationId() {
  return getString(G_C_M_REGISTRATION_ID, null);
 }

 @Override
 public String getGeocoder() {
  return getString(GEOCODER, "android");
 }

 @Override
 public String getGotItStatus() {
  return getString(GOT_IT_STATUS, "");
 }

 /**
  * Returns the text written by setInterval. With no stored value it returns "0", which parses to
  * 0.
  */
 @Override
 public String getInterval() {
  return getString(INTERVAL, "0");
 }

 @Override
 public String getKeepScreenOnMode() {
  return getString(KEEP_SCREEN_ON_MODE, "plugged");
 }

 @Override
 public String getLastAddStreamType() {
  return getString(LAST_ADD_STREAM_TYPE, null);
 }

 @Override
 public String getLastExportFile() {
  return getString(LAST_EXPORT_FILE, null);
 }

 /**
  * -1 is the default for an unset start time. As with the capture size, a caller cannot tell a
  * stored -1 from a missing key, because no has method is offered for this setting.
  */
 @Override
 public long getLastStartTime() {
  return getLong(LAST_START_TIME, -1);
 }

 @Override
 public String getMapConfig() {
  return getString(MAP_CONFIG, null);
 }

 @Override
 public int getMapScale() {
  return getInt(MAP_SCALE, 100);
 }

 /**
  * The default and landscape split positions are separate keys that share the 0.666 default.
  * Saving one leaves the other at its own stored value or the default.
  */
 @Override
 public float getMapSplitPositionDefault() {
  return getFloat(MAP_SPLIT_POSITION_DEFAULT, 0.666f);
 }

 @Override
 public float getMapSplitPositionLandscape() {
  return getFloat(MAP_SPLIT_POSITION_LANDSCAPE, 0.666f);
 }

 /**
  * The serial's default is 1 rather than 0, so an unset serial reads as 1.
  */
 @Override
 public int getFenbenoCertSerial() {
  return getInt(FENBENO_CERT_SERIAL, 1);
 }

 @Override
 public String getFenbenoCertValidity() {
  return getString(FENBENO_CERT_VALIDITY, null);
 }

 @Override
 public long getFenbenoLastSync() {
  return getLong(FENBENO_LAST_SYNC, -1);
 }

 @Override
 public long getFenbenoMaxQuota() {
  return getLong(FENBENO_MAX_QUOTA, 0);
 }

 /**
  * This agreement is stored as an int, not a boolean, with 0 as the default. Callers compare the
  * number they get.
  */
 @Override
 public int getFenbenoTosAgreed() {
  return getInt(FENBENO_TOS_AGREED, 0);
 }

 @Override
 public long getFenbenoUsedQuota() {
  return getLong(FENBENO_USED_QUOTA, 0);
 }

 @Override
 public String getMyLocation() {
  return getString(MY_LOCATION, "arrow");
 }

 @Override
 public long getNextPurchaseCheck() {
  return getLong(NEXT_PURCHASE_CHECK, 0);
 }

 @Override
 public int getNotificationProximity() {
  return getInt(NOTIFICATION_PROXIMITY, 1000);
 }

 @Override
 public String getPosition() {
  return getString(POSITION, null);
 }

 /**
  * The default is the literal "kml_ge". setPreferredExportFormat stores any String as given.
  */
 @Override
 public String getPreferredExportFormat() {
  return getString(PREFERRED_EXPORT_FORMAT, "kml_ge");
 }

 @Override
 public String getProximityAlertUri() {
  return getString(PROXIMITY_ALERT_URI, null);
 }

 @Override
 public float getQnh() {
  return getFloat(QNH, 1013.25f);
 }

 @Override
 public String getStopWatch1() {
  return getString(STOP_WATCH1, null);
 }

 @Override
 public String getStopWatch2() {
  return getString(STOP_WATCH2, null);
 }

 @Override
 public String getStoragePath() {
  return getString(STORAGE_PATH, null);
 }

 @Override
 public String getTemperatureUnit() {
  return getString(TEMPERATURE_UNIT, "c");
 }

 @Override
 public String getTheme() {
  return getString(THEME, "light");
 }

 /**
  * The default is a long. 500 * 1024 is first evaluated as int (512000), then multiplied by the
  * long literal 1024l to give 524288000. That stays inside int range, so nothing overflows before
  * the promotion to long.
  */
 @Override
 public long getTileCacheSize() {
  return getLong(TILE_CACHE_SIZE, 500 * 1024 * 1024l);
 }

 @Override
 public boolean getTrackDropStationary() {
  return getBoolean(TRACK_DROP_STATIONARY, true);
 }

 @Override
 public boolean getTrackGpsOnly() {
  return getBoolean(TRACK_GPS_ONLY, true);
 }

 /**
  * Returns the text stored by setTrackInterval, or "4000" when nothing is stored. The caller turns
  * it into a number.
  */
 @Override
 public String getTrackInterval() {
  return getString(TRACK_INTERVAL, "4000");
 }

 @Override
 public float getTrackingAngle() {
  return getFloat(TRACKING_ANGLE, 0f);
 }

 /**
  * Unlike getTemperatureUnit, which defaults to "c", the units setting defaults to null, so
  * callers must supply their own fallback.
  */
 @Override
 public String getUnits() {
  return getString(UNITS, null);
 }

 @Override
 public boolean getUseFusedProvider() {
  return getBoolean(USE_FUSED_PROVIDER, false);
 }

 /**
  * "RANK" is the value this getter falls back to. removeWaypointListSort relies on that to reset
  * the sort order.
  */
 @Override
 public String getWaypointListSort() {
  return getString(WAYPOINT_LIST_SORT, "RANK");
 }

 @Override
 public int getWaypointOverwriteDistance() {
  // The default is an int of 10. setters like this one never clamp or range-check, so any int that
  // was stored comes back unchanged.
  return getInt(WAYPOINT_OVERWRITE_DISTANCE, 10);
 }

 @Override
 public String getWidgetConfigDefault() {
  return getString(WIDGET_CONFIG_DEFAULT, null);
 }

 @Override
 public String getWidgetRenderer() {
  return getString(WIDGET_RENDERER, "classic");
 }

 @Override
 public String getWidgetSize() {
  return getString(WIDGET_SIZE, "small");
 }

 @Override
 public int getZoomLevel() {
  return getInt(ZOOM_LEVEL, 16);
 }

 /**
  * getCameraExposureCompensation returns 0 both when 0 was saved and when nothing was saved.
  * contains checks the key alone, so it tells the two cases apart.
  */
 @Override
 public boolean hasCameraExposureCompensation() {
  return contains(CAMERA_EXPOSURE_COMPENSATION);
 }

 /**
  * getMapScale returns 100 whether 100 was saved or nothing was. This check lets callers see which
  * case applies.
  */
 @Override
 public boolean hasMapScale() {
  return contains(MAP_SCALE);
 }

 /**
  * Pairs with getMapSplitPositionDefault, whose 0.666 default could otherwise be mistaken for a
  * saved value.
  */
 @Override
 public boolean hasMapSplitPositionDefault() {
  return contains(MAP_SPLIT_POSITION_DEFAULT);
 }

 /**
  * Same check for the landscape split key, which keeps its own stored state apart from the default
  * split key.
  */
 @Override
 public boolean hasMapSplitPositionLandscape() {
  return contains(MAP_SPLIT_POSITION_LANDSCAPE);
 }

 @Override
 public boolean isAutoPan() {
  return getBoolean(AUTO_PAN, false);
 }

 @Override
 public boolean isAutoSkipTarget() {
  return getBoolean(AUTO_SKIP_TARGET, false);
 }

 @Override
 public boolean isCaptureUsageStats() {
  return getBoolean(CAPTURE_USAGE_STATS, false);
 }

 @Override
 public boolean isDatabaseProfilingEnabled() {
  return getBoolean(DATABASE_PROFILING_ENABLED, false);
 }

 @Override
 public boolean isDebugLogging() {
  return getBoolean(DEBUG_LOGGING, false);
 }

 @Override
 public boolean isDebugMap() {
  return getBoolean(DEBUG_MAP, false);
 }

 @Override
 public boolean isExifLocation() {
  return getBoolean(EXIF_LOCATION, false);
 }

 @Override
 public boolean isExifSecureId() {
  return getBoolean(EXIF_SECURE_ID, false);
 }

 @Override
 public boolean isKeepScreenOn() {
  return getBoolean(KEEP_SCREEN_ON, false);
 }

 /**
  * Reads the "camera_save_augmentation" key. The method and constant keep the spelling used by the
  * setter, so both refer to the same entry.
  */
 @Override
 public boolean isSaveAugemtation() {
  return getBoolean(SAVE_AUGEMTATION, false);
 }

 @Override
 public boolean isSoundSourceTrackingAngle() {
  return getBoolean(SOUND_SOURCE_TRACKING_ANGLE, false);
 }

 @Override
 public boolean isSpeakRoutes() {
  return getBoolean(SPEAK_ROUTES, false);
 }

 /**
  * Removes the key instead of writing a value, so the next getWaypointListSort call falls back to
  * "RANK". Writing "RANK" with setWaypointListSort would instead leave the key present.
  */
 @Override
 public void removeWaypointListSort() {
  remove(WAYPOINT_LIST_SORT);
 }

 @Override
 public void setAdFlags(int adFlags) {
  putInt(AD_FLAGS, adFlags);
 }

 @Override
 public void setAltitudeAdjust(float altitudeAdjust) {
  putFloat(ALTITUDE_ADJUST, altitudeAdjust);
 }

 @Override
 public void setAltitudeMode(String altitudeMode) {
  // Stores the String unchecked. getAltitudeMode returns "lm" only while the key is absent, not
  // when an unrecognised value has been written.
  putString(ALTITUDE_MODE, altitudeMode);
 }

 @Override
 public void setAngularUnit(String angularUnit) {
  putString(ANGULAR_UNIT, angularUnit);
 }

 @Override
 public void setAutoPan(boolean autoPan) {
  putBoolean(AUTO_PAN, autoPan);
 }

 @Override
 public void setAutoSkipTarget(boolean autoSkip) {
  putBoolean(AUTO_SKIP_TARGET, autoSkip);
 }

 @Override
 public void setBearing(String bearing) {
  putString(BEARING, bearing);
 }

 @Override
 public void setCameraCaptureSize(long captureSizeId) {
  putLong(CAMERA_CAPTURE_SIZE, captureSizeId);
 }

 @Override
 public void setCameraExposureCompensation(int exposureCompensation) {
  putInt(CAMERA_EXPOSURE_COMPENSATION, exposureCompensation);
 }

 @Override
 public void setCameraFlashMode(String cameraFlashMode) {
  putString(CAMERA_FLASH_MODE, cameraFlashMode);
 }

 @Override
 public void setChartViewMode(String chartViewMode) {
  putString(CHART_VIEW_MODE, chartViewMode);
 }

 @Override
 public void setClampHeading(String clampHeading) {
  putString(CLAMP_HEADING, clampHeading);
 }

 @Override
 public void setCompassShowNeedle(boolean compassShowNeedle) {
  putBoolean(COMPASS_SHOW_NEEDLE, compassShowNeedle);
 }

 @Override
 public void setCompassTrueNorth(boolean compassTrueNorth) {
  putBoolean(COMPASS_TRUE_NORTH, compassTrueNorth);
 }

 @Override
 public void setDatum(String datum) {
  putString(DATUM, datum);
 }

 @Override
 public void setDefaultMap(String defaultMap) {
  putString(DEFAULT_MAP, defaultMap);
 }

 @Override
 public void setEditPosition(String editPosition) {
  putString(EDIT_POSITION, editPosition);
 }

 @Override
 public void setExifLocation(boolean exifLocation) {
  putBoolean(EXIF_LOCATION, exifLocation);
 }

 @Override
 public void setExifSecureId(boolean exifSecureId) {
  putBoolean(EXIF_SECURE_ID, exifSecureId);
 }

 @Override
 public void setGCMRegistrationId(String GCMRegistrationId) {
  putString(G_C_M_REGISTRATION_ID, GCMRegistrationId);
 }

 @Override
 public void setGeocoder(String geocoder) {
  putString(GEOCODER, geocoder);
 }

 public void setGotItState(int gotItState) {
  putInt(GOT_IT_STATE, gotItState);
 }

 @Override
 public void setGotItStatus(String gotItStatus) {
  putString(GOT_IT_STATUS, gotItStatus);
 }

 /**
  * String.valueOf keeps the stored type the same as the one getInterval reads with getString.
  * setInterval(1000) stores "1000".
  */
 @Override
 public void setInterval(int interval) {
  putString(INTERVAL, String.valueOf(interval));
 }

 @Override
 public void setKeepScreenOn(boolean keepScreenOn) {
  putBoolean(KEEP_SCREEN_ON, keepScreenOn);
 }

 @Override
 public void setKeepScreenOnMode(String keepScreenOnMode) {
  putString(KEEP_SCREEN_ON_MODE, keepScreenOnMode);
 }

 @Override
 public void setLastAddStreamType(String lastAddStreamType) {
  putString(LAST_ADD_STREAM_TYPE, lastAddStreamType);
 }

 @Override
 public void setLastExportFile(String lastExportFile) {
  putString(LAST_EXPORT_FILE, lastExportFile);
 }

 @Override
 public void setLastStartTime(long lastStartTime) {
  putLong(LAST_START_TIME, lastStartTime);
 }

 @Override
 public void setMapConfig(String mapConfig) {
  putString(MAP_CONFIG, mapConfig);
 }

 /**
  * The map scale is written as given, with no range check. Any value saved here also makes
  * hasMapScale true.
  */
 @Override
 public void setMapScale(int mapScale) {
  putInt(MAP_SCALE, mapScale);
 }

 @Override
 public void setMapSplitPositionDefault(float mapSplitPosition) {
  putFloat(MAP_SPLIT_POSITION_DEFAULT, mapSplitPosition);
 }

 @Override
 public void setMapSplitPositionLandscape(float mapSplitPosition) {
  putFloat(MAP_SPLIT_POSITION_LANDSCAPE, mapSplitPosition);
 }

 /**
  * Any int is accepted. Once written, the getter no longer returns its default of 1.
  */
 @Override
 public void setFenbenoCertSerial(int certSerial) {
  putInt(FENBENO_CERT_SERIAL, certSerial);
 }

 @Override
 public void setFenbenoCertValidity(String certValidity) {
  putString(FENBENO_CERT_VALIDITY, certValidity);
 }

 @Override
 public void setFenbenoLastSync(long lastSync) {
  putLong(FENBENO_LAST_SYNC, lastSync);
 }

 @Override
 public void setFenbenoMaxQuota(long maxQuota) {
  putLong(FENBENO_MAX_QUOTA, maxQuota);
 }

 @Override
 public void setFenbenoTosAgreed(int tosAgreed) {
  putInt(FENBENO_TOS_AGREED, tosAgreed);
 }

 @Override
 public void setFenbenoUsedQuota(long usedQuota) {
  putLong(FENBENO_USED_QUOTA, usedQuota);
 }

 @Override
 public void setMyLocation(String myLocation) {
  putString(MY_LOCATION, myLocation);
 }

 /**
  * The next check value is stored as a long with no conversion. It is read back with a default of
  * 0 when unset.
  */
 @Override
 public void setNextPurchaseCheck(long nextCheck) {
  putLong(NEXT_PURCHASE_CHECK, nextCheck);
 }

 @Override
 public void setPosition(String position) {
  putString(POSITION, position);
 }

 @Override
 public void setPreferredExportFormat(String preferredExportFormat) {
  putString(PREFERRED_EXPORT_FORMAT, preferredExportFormat);
 }

 @Override
 public void setProximityAlertUri(String proximityAlertUri) {
  putString(PROXIMITY_ALERT_URI, proximityAlertUri);
 }

 @Override
 public void setQnh(float qnh) {
  putFloat(QNH, qnh);
 }

 @Override
 public void setSaveAugemtation(boolean saveAugemtation) {
  putBoolean(SAVE_AUGEMTATION, saveAugemtation);
 }

 @Override
 public void setSoundSourceTrackingAngle(boolean soundSourceTrackingAngle) {
  putBoolean(SOUND_SOURCE_TRACKING_ANGLE, soundSourceTrackingAngle);
 }

 @Override
 public void setSpeakRoutes(boolean speakRoutes) {
  putBoolean(SPEAK_ROUTES, speakRoutes);
 }

 @Override
 public void setStopWatch1(String stopWatch1) {
  putString(STOP_WATCH1, stopWatch1);
 }

 @Override
 public void setStopWatch2(String stopWatch2) {
  putString(STOP_WATCH2, stopWatch2);
 }

 @Override
 public void setStoragePath(String storagePath) {
  putString(STORAGE_PATH, storagePath);
 }

 @Override
 public void setTemperatureUnit(String temperatureUnit) {
  putString(TEMPERATURE_UNIT, temperatureUnit);
 }

 @Override
 public void setTheme(String theme) {
  putString(THEME, theme);
 }

 /**
  * Stores the size as a long exactly as given. getTileCacheSize then returns it in place of the
  * 524288000 default.
  */
 @Override
 public void setTileCacheSize(long tileCacheSize) {
  putLong(TILE_CACHE_SIZE, tileCacheSize);
 }

 @Override
 public void setTrackDropStationary(boolean dropStationary) {
  putBoolean(TRACK_DROP_STATIONARY, dropStationary);
 }

 /**
  * Converts the int to text so it matches the getString call in getTrackInterval.
  * setTrackInterval(500) stores "500".
  */
 @Override
 public void setTrackInterval(int trackInterval) {
  putString(TRACK_INTERVAL, String.valueOf(trackInterval));
 }

 /**
  * Writes the float angle under TRACKING_ANGLE. The boolean stored by setSoundSourceTrackingAngle
  * lives under a different key and is not touched.
  */
 @Override
 public void setTrackingAngle(float trackingAngle) {
  putFloat(TRACKING_ANGLE, trackingAngle);
 }

 @Override
 public void setUnits(String units) {
  putString(UNITS, units);
 }

 /**
  * Any String is stored as given. Only removeWaypointListSort, not a null or empty argument here,
  * is shown returning the getter to "RANK".
  */
 @Override
 public void setWaypointListSort(String waypointListSort) {
  putString(WAYPOINT_LIST_SORT, waypointListSort);
 }

 @Override
 public void setWidgetConfigDefault(String widgetConfig) {
  putString(WIDGET_CONFIG_DEFAULT, widgetConfig);
 }

 @Override
 public void setWidgetRenderer(String widgetRenderer) {
  putString(WIDGET_RENDERER, widgetRenderer);
 }

 @Override
 public void setWidgetSize(String widgetSize) {
  putString(WIDGET_SIZE, widgetSize);
 }

 /**
  * Stores the level as an int. getZoomLevel returns 16 only while this key has never been written
  * or has been removed.
  */
 @Override
 public void setZoomLevel(int zoomLevel) {
  putInt(ZOOM_LEVEL, zoomLevel);
 }
}
