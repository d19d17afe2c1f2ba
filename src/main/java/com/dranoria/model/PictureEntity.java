package com.dranoria.model;

import com.fenbeno.model.Starred;
import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

/**
 * A picture.
 */
@Alias("Picture")
@Table(PictureEntity.KIND)
public interface PictureEntity extends Starred, HasId {

	/**
	 * MIME type under which a single picture is described.
	 */
	public static final String MIME_TYPE = "vnd.gpse.entity/picture";
    public static final String KIND = "picture";

    /**
	 * Get the time of creation in event time.
	 * 
	 * @return The creation time as event time.
	 */
	public long getCreated();

	public String getFileName();

	public int getFlags();

	public byte[] getThumbNail();

	/**
	 * Id of the linked Waypoint, or null when none is set.
	 */
	public Long getWaypoint();

	public void setCreated(long created);

	public void setFileName(String fileName);

	public void setFlags(int flags);

	public void setThumbNail(byte[] thumbnail);

    /**
     * Set the <code>Waypoint</code> id.
     * @param id The id or <code>null</code> to remove.
     */
	public void setWaypoint(Long id);    

}
