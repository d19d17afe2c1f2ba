package com.lanlenex.util;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import java.util.List;

/**
 * Static helpers for android.location.Location.
 */
public final class LocationUtils {

  /**
   * The name of the NONE provider.
   */
  public static final String NONE_PROVIDER = "none";

  /**
   * The name of the DATA provider.
   */
  public static final String DATA_SOURCE = "data";

  public static final String FUSED_PROVIDER = "fused";

  /**
   * Key in the extras identifying the network location type.
   */
  private static final String NETWORK_LOCATION_TYPE_KEY = "networkLocationType";

  private static final String CELL_TYPE = "cell";

  private static final String WIFI_TYPE = "wifi";

  /**
   * The "none" provider makes isNoneProvider true. The time is set to now.
   */
  @NonNull
  public static Location createEmptyLocation() {
    final var result = new Location(NONE_PROVIDER);
    result.setTime(System.currentTimeMillis());
    return result;
  }

  /**
   * && binds tighter than ||, so any result, even null, replaces a null best. After that, only a
   * location with accuracy replaces it, and only when best has no accuracy or a larger radius.
   * Returns null when no provider has a location.
   */
  @Nullable
  @RequiresPermission(anyOf = {
    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
  })
  public static Location getBestLastKnownLocation(LocationManager locationManager) {

    Location bestLocation = null;

    final List<String> providers = locationManager.getAllProviders();
    for (final String provider : providers) {
      final var location = locationManager.getLastKnownLocation(provider);
      final var betterThanBest = bestLocation == null
        || (location != null && location.hasAccuracy())
        && (!bestLocation.hasAccuracy() || location.getAccuracy() < bestLocation.getAccuracy());
      if (betterThanBest) {
        bestLocation = location;
      }
    }

    return bestLocation;
  }

  /**
   * Constructs a string describing the source of this location.
   *
   * @param location The location the provider of which is determined;
   * @return A nice symbolic name of the provider.
   */
  public static String describeProvider(Location location) {
    String result;

    if (isGpsProvider(location)) {
      result = "GPS";
    } else if (isFusedProvider(location)) {
      result = "Fused";
    } else if (isNetworkProvider(location)) {
      if (isCellLocation(location)) {
        result = "Cell";
      } else if (isWifiLocation(location)) {
        result = "Wifi";
      } else {
        result = "Network";
      }
    } else {
      result = "Unknown";
    }

    return result;
  }

  /**
   * Determines whether the given location comes from the <code>NONE</code> provider.
   *
   * @param location The location to check
   * @return <code>true</code> if the source of the location is of type <code>NONE</code>,
   * <code>false</code> otherwise.
   */
  public static boolean isNoneProvider(Location location) {
    // The constant is the receiver, so a null provider yields false instead of throwing.
    return NONE_PROVIDER.equals(location.getProvider());
  }

  public static boolean isFusedProvider(Location location) {
    return FUSED_PROVIDER.equals(location.getProvider());
  }

  /**
   * Determines whether the given location was sourced from GPS or the fused provider.
   *
   * @param location The location to check.
   * @return <code>true</code> if and only if the location was sourced from GPS or the fused provider.
   */
  public static boolean isGpsProvider(Location location) {
    // Fused locations also count as GPS here.
    return LocationManager.GPS_PROVIDER.equals(location.getProvider()) || isFusedProvider(location);
  }

  /**
   * Checks whether one location differs from another one by at least the accuracy of the latter,
   * either in distance or, if both have one, in altitude.
   *
   * @param location        Location to check;
   * @param locationToCheck Location to compare with, its accuracy is used as threshold;
   * @return <code>true</code> if the locations differ significantly, <code>false</code> otherwise.
   */
  public static boolean isSignificantlyDifferent(Location location, Location locationToCheck) {
    // Far enough apart horizontally.
    if (!(locationToCheck.distanceTo(location) < locationToCheck.getAccuracy())) {
      // Also reached when either value is NaN. When no accuracy is set, getAccuracy is 0, so any
      // nonzero distance counts as different.
      return true;
    }
    // Without altitude values on both there is nothing else to compare.
    if (!location.hasAltitude() || !locationToCheck.hasAltitude()) {
      return false;
    }
    // Check if the altitude values differ more than the accuracy.
    final double altitudeDifference = Math.abs(location.getAltitude() - locationToCheck.getAltitude());
    // The horizontal accuracy in meters also serves as the altitude threshold.
    return !(altitudeDifference < locationToCheck.getAccuracy());
  }

  public static boolean isNetworkProvider(Location location) {
    return LocationManager.NETWORK_PROVIDER.equals(location.getProvider());
  }

  /**
   * Missing extras or a missing key gives false.
   */
  public static boolean isCellLocation(Location location) {
    var extras = location.getExtras();
    return extras != null && CELL_TYPE.equals(extras.getString(NETWORK_LOCATION_TYPE_KEY));
  }

  public static boolean isWifiLocation(Location location) {
    var extras = location.getExtras();
    return extras != null && WIFI_TYPE.equals(extras.getString(NETWORK_LOCATION_TYPE_KEY));
  }

  /**
   * Truncates toward zero, then lifts negatives. For example, n = -3 and modulo = 360 gives -3 +
   * 360 = 357.
   */
  private static double positiveModulo(double n, double modulo) {
    double result = n - (((int)(n / modulo)) * modulo);
    if (result < 0) {
      result += modulo;
    }
    return result;
  }

  /**
   * Never returns null.
   */
  @NonNull
  public static Location orEmpty(Location location) {
    if (location == null) {
      location = createEmptyLocation();
    }
    return location;
  }

  /**
   * The bearing is negated before use, and the distance is in meters. At a pole (cos lat == 0) the
   * longitude is kept. The result has a null provider and no time.
   */
  public static Location offsetLocation(Location baseLocation, float bearing, float distance) {
    double brngRad = Math.toRadians(-bearing);
    double latRad = Math.toRadians(baseLocation.getLatitude());
    double lonRad = Math.toRadians(baseLocation.getLongitude());

    // Angular distance on a sphere of this radius in meters.
    distance /= 6366710f;

    double cosDistance = Math.cos(distance);
    double sinDistance = Math.sin(distance);
    double sinLat = Math.sin(latRad);
    double cosLat = Math.cos(latRad);

    double cosDistance_X_sinLat = cosDistance * sinLat;
    double sinDistance_X_cosLat = sinDistance * cosLat;

    double sin_lat2 = cosDistance_X_sinLat + sinDistance_X_cosLat * Math.cos(brngRad);

    double lat2 = Math.asin(sin_lat2);

    double lon2;
    double cosLat_X_2 = Math.cos(lat2);

    if (cosLat_X_2 != 0) {
      double y = sinDistance * Math.sin(brngRad);
      double x = cosLat_X_2;
      // Shifts by π, wraps into [0, 2π), then shifts back, so the longitude stays within [-π, π).
      lon2 = positiveModulo((lonRad - Math.asin(y / x)) + Math.PI, 2 * Math.PI) - Math.PI;
    } else {
      lon2 = lonRad;
    }

    return createLocation(Math.toDegrees(lat2), Math.toDegrees(lon2));
  }

  /**
   * The null provider makes every is*Provider check false, so describeProvider reports "Unknown".
   */
  public static Location createLocation(double lat, double lon) {
    final Location result = new Location((String)null);
    result.setLatitude(lat);
    result.setLongitude(lon);
    return result;
  }
}
