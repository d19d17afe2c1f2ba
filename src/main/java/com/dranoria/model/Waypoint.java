/*
 * Represents a place by latitude, longitude and an optional altitude, with a name, description,
 * marker and bit flags, and records whether any of these changed since the last clearDirty. The
 * position, altitude, name, description and marker setters, and updateFlags, mark the object dirty
 * only when the value really differs. A caller can therefore load values, call clearDirty, and
 * later use isDirty to decide whether to save. Setting latitude or longitude also refreshes the
 * cached sine and cosine. The factory methods build waypoints from raw coordinates, an Address or
 * a Location, and narrow doubles to float.
 */
package com.dranoria.model;

import android.location.Address;
import android.location.Location;
import android.net.Uri;

import com.fenbeno.geo.GeoPoint;
import com.fenbeno.model.HasUri;
import com.lanlenex.util.MathUtil;
import com.lanlenex.util.ObjectUtil;

/**
 * An entity describing a place or a point of interest.
 */
public class Waypoint extends BaseEntity implements WaypointEntity, HasUri,
		HasAbstract {

	/**
	 * Bit in flags that holds the starred state; isStarred tests it and setStarred sets or clears
	 * it through updateFlags.
	 */
	public static final int FLAG_STARRED = 1;

	public static Uri uriFor(long id) {
		return Uri.fromParts("urn", "waypoint", String.valueOf(id));
	}

	/**
	 * Both coordinates are narrowed to float, so finer precision is lost; altitude stays NaN,
	 * meaning none.
	 */
	public static Waypoint ofLatLon(double latitude, double longitude) {
		final Waypoint wp = new Waypoint();
		wp.setLatitude((float) latitude);
		wp.setLongitude((float) longitude);
		return wp;
	}

	public static Waypoint ofLatLonAlt(double latitude, double longitude,
			double altitude) {
		final Waypoint ret = new Waypoint();
		ret.setLatitude((float) latitude);
		ret.setLongitude((float) longitude);
		ret.setAltitude((float) altitude);
		return ret;
	}

	/**
	 * Create a waypoint from an address.
	 * 
	 * @param address
	 *            The address holding latitude and longitude.
	 * @param description
	 *            A description.
	 * @return The waypoint.
	 */
	public static Waypoint fromAddress(Address address, String name,
			String description) {
		// Only latitude and longitude are read from the address, so altitude stays NaN.
		final Waypoint wp = new Waypoint();
		wp.setLatitude((float) address.getLatitude());
		wp.setLongitude((float) address.getLongitude());
		wp.setName(name);
		wp.setDescription(description);
		return wp;
	}

	/**
	 * Create a waypoint from a location.
	 * 
	 * @param location
	 *            The location.
	 * @return The new waypoint.
	 */
	public static Waypoint fromLocation(Location location) {
		// The altitude variant is used only when the location reports an altitude, so a missing
		// altitude remains NaN rather than 0.
		return location.hasAltitude() ? ofLatLonAlt(location.getLatitude(),
				location.getLongitude(), location.getAltitude()) : ofLatLon(
				location.getLatitude(), location.getLongitude());
	}

	/**
	 * NaN means no altitude: toLocation skips it, and setAltitude treats two NaNs as equal.
	 */
	private float altitude = Float.NaN;

	/**
	 * The cached trig values start as those of 0 (cos 1, sin 0), matching the initial latitude and
	 * longitude of 0. A setter given 0 on a new waypoint sees no change and recomputes nothing, so
	 * these start values must stay consistent.
	 */
	private double cosLat = 1;

	private double cosLon = 1;

	private String description;

	private int flags;

	private float latitude;

	private float longitude;

	private int marker;

	private String name;

	private double sinLat;

	private double sinLon;

	/**
	 * Set by any real change through the checking setters or updateFlags; only clearDirty resets
	 * it.
	 */
	private boolean dirty;

	public Waypoint() {
		// Nothing to do.
	}

	private void markDirty() {
		dirty = true;
	}

	/**
	 * Set the position.
	 * 
	 * @param latitude
	 *            The latitude.
	 * @param longitude
	 *            The longitude.
	 */
	public void setPosition(float latitude, float longitude) {
		setLatitude(latitude);
		setLongitude(longitude);
	}

	/**
	 * Update the flags.
	 * 
	 * @param setFlags
	 *            The flags to be set.
	 * @param clearFlags
	 *            The flags to be cleared.
	 */
	public void updateFlags(int setFlags, int clearFlags) {
		// Bits are set first and cleared second, so a bit named in both ends up cleared; e.g.
		// flags 0b10, set 0b01, clear 0b10 gives 0b01.
		final int newFlags = (flags | setFlags) & ~clearFlags;
		if (flags != newFlags) {
			flags = newFlags;
			markDirty();
		}
	}

	/**
	 * Update the position.
	 * 
	 * @param location
	 *            The location.
	 */
	public void setFromLocation(Location location) {
		// Altitude is reset to NaN when the location has none, so an older altitude does not
		// survive a position update.
		setLatitude((float) location.getLatitude());
		setLongitude((float) location.getLongitude());
		if (location.hasAltitude()) {
			setAltitude((float) location.getAltitude());
		} else {
			setAltitude(Float.NaN);
		}
	}

	public void setStarred(boolean starred) {
		if (starred) {
			updateFlags(FLAG_STARRED, 0);
		} else {
			updateFlags(0, FLAG_STARRED);
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public void clearDirty() {
		dirty = false;
	}

	public boolean isStarred() {
		return (flags & FLAG_STARRED) != 0;
	}

	/**
	 * Get the calculated display name.
	 * 
	 * @return The calculated display name.
	 */
	public String getDisplayName() {
		final String nameLocal = getName();
		// Falls back to the id, e.g. "Waypoint #42", only when the name is null; an empty name is
		// returned as is.
		return nameLocal == null ? "Waypoint #" + getId() : nameLocal;
	}

	/**
	 * Produce a <code>Location</code> representing this object.
	 * 
	 * @return The location.
	 */
	public Location toLocation() {
		// The provider text "wp" only labels the Location; altitude is set only when known, so
		// otherwise the Location reports none.
		final Location wpl = new Location("wp");
		wpl.setLatitude(latitude);
		wpl.setLongitude(longitude);
		if (!Float.isNaN(altitude)) {
			wpl.setAltitude(altitude);
		}
		return wpl;
	}

	/**
	 * Get the waypoint as a <code>GeoPoint</code> object.
	 * 
	 * @return The <code>GeoPoint</code> object.
	 */
	public GeoPoint toPoint() {
		// Passed in the order longitude, latitude, altitude; the altitude is passed even when it
		// is NaN.
		return new GeoPoint(longitude, latitude, altitude);
	}

	@Override
	public float getAltitude() {
		return altitude;
	}

	@Override
	public double getCosLat() {
		return cosLat;
	}

	@Override
	public double getCosLon() {
		return cosLon;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public float getLatitude() {
		return latitude;
	}

	@Override
	public float getLongitude() {
		return longitude;
	}

	@Override
	public int getMarker() {
		return marker;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public double getSinLat() {
		return sinLat;
	}

	@Override
	public double getSinLon() {
		return sinLon;
	}

	@Override
	public Uri getUri() {
		return uriFor(getId());
	}

	@Override
	public void setAltitude(float altitude) {
		// Plain != is true for two NaNs, so the second test keeps a NaN-to-NaN update from marking
		// the object dirty.
		if (this.altitude != altitude
				&& !(Float.isNaN(this.altitude) && Float.isNaN(altitude))) {
			this.altitude = altitude;
			markDirty();
		}
	}

	@Override
	public void setCosLat(double cosLat) {
		this.cosLat = cosLat;
	}

	@Override
	public void setCosLon(double cosLon) {
		this.cosLon = cosLon;
	}

	@Override
	public void setDescription(String description) {
		// Only a differing description, as judged by ObjectUtil.equal, replaces the value and
		// marks the object dirty.
		if (!ObjectUtil.equal(this.description, description)) {
			this.description = description;
			markDirty();
		}
	}

	@Override
	public void setFlags(int flags) {
		// Unlike updateFlags, this replaces the flags without touching the dirty state.
		this.flags = flags;
	}

	@Override
	public void setLatitude(float latitude) {
		// The sine and cosine are recomputed only on change, so they stay in step with the
		// coordinate whenever this setter changes it.
		if (this.latitude != latitude) {
			this.latitude = latitude;
			sinLat = MathUtil.sin(latitude);
			cosLat = MathUtil.cos(latitude);
			markDirty();
		}
	}

	@Override
	public void setLongitude(float longitude) {
		if (this.longitude != longitude) {
			this.longitude = longitude;
			sinLon = MathUtil.sin(longitude);
			cosLon = MathUtil.cos(longitude);
			markDirty();
		}
	}

	@Override
	public void setMarker(int marker) {
		if (this.marker != marker) {
			this.marker = marker;
			markDirty();
		}
	}

	@Override
	public void setName(String name) {
		if (!ObjectUtil.equal(this.name, name)) {
			this.name = name;
			markDirty();
		}
	}

	@Override
	public void setSinLat(double sinLat) {
		// Replaces the cached sine without changing latitude or the dirty state, so the two can
		// differ until the latitude next changes.
		this.sinLat = sinLat;
	}

	@Override
	public void setSinLon(double sinLon) {
		this.sinLon = sinLon;
	}

}
