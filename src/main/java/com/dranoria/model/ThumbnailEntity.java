package com.dranoria.model;

import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

/**
 * An entity storing a thumbnail.
 */
@Alias("Picture")
@Table
public interface ThumbnailEntity extends HasId {

    /**
     * Kind name for stored thumbnails.
     */
    static final String KIND = "thumbnail";

    /**
     * Get the underlying binary thumbnail.
     * @return The thumbnail.
     */
    public byte[] getThumbNail();

    /**
     * Set the underlying thumbnail.
     * @param thumbnail The thumbnail.
     */
    public void setThumbNail(byte[] thumbnail);

}
