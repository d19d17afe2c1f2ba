package com.dranoria.model;

import com.fenbeno.model.Starred;
import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

/**
 * A waypoint entity as stored in the database tables.
 */
@Alias("Waypoint")
@Table(WaypointEntity.KIND)
public interface WaypointEntity extends Starred, HasId {

    /**
     * The kind name.
     */
    static final String KIND = "waypoint";

    /**
     * Get the altitude.
     * @return The altitude. Can be <code>Float.NaN</code> if no altitude is specified.
     */
    public float getAltitude();

    /**
     * Get the cosine of the latitude.
     * @return The cosine.
     */
    public double getCosLat();

    /**
     * Get the cosine of the longitude.
     * @return The cosine of the longitude.
     */
    public double getCosLon();

    /**
     * Get the optional description.
     * @return The description.
     */
    public String getDescription();

    /**
     * Get the flags.
     * @return The flags.
     */
    public int getFlags();

    /**
     * Get the latitude.
     * @return The latitude.
     */
    public float getLatitude();

    /**
     * Get the longitude.
     * @return The longitude.
     */
    public float getLongitude();

    /**
     * Get the marker to be used when displaying the waypoint.
     * @return The marker.
     */
    public int getMarker();

    /**
     * Get the optional name.
     * @return The name or <code>null</code>.
     */
    public String getName();

    /**
     * Get the sine of the latitude.
     * @return The sine.
     */
    public double getSinLat();

    /**
     * Get the sine of the longitude.
     * @return The sine.
     */
    public double getSinLon();

    /**
     * Set the altitude.
     * @param altitude The altitude. Can be a NaN (no altitude specified).
     */
    public abstract void setAltitude(float altitude);

    /**
     * Set the cosine of the latitude.
     * @param cosLat The cosine.
     */
    public abstract void setCosLat(double cosLat);

    /**
     * Set the cosine of the longitude.
     * @param cosLon The cosine.
     */
    public abstract void setCosLon(double cosLon);

    /**
     * Set the description.
     * @param description The description or <code>null</code>.
     */
    public abstract void setDescription(String description);

    /**
     * Set the flags.
     * @param flags The flags.
     */
    public abstract void setFlags(int flags);

    /**
     * Set the latitude.
     * @param latitude The latitude.
     */
    public abstract void setLatitude(float latitude);

    /**
     * Set the longitude.
     * @param longitude The longitude.
     */
    public abstract void setLongitude(float longitude);

    /**
     * Set the marker.
     * @param marker The marker.
     */
    public abstract void setMarker(int marker);

    /**
     * Set the name.
     * @param name The name or <code>null</code>.
     */
    public abstract void setName(String name);

    /**
     * Set the sine of the latitude.
     * @param sinLat The sine.
     */
    public abstract void setSinLat(double sinLat);

    /**
     * Set the sine of the longitude.
     * @param sinLon The sine.
     */
    public abstract void setSinLon(double sinLon);

}
