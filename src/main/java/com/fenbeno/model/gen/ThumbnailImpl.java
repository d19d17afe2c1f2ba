/*
 * Gets, sets and removes a thumbnail byte array under one key in the property store inherited from
 * ThumbnailSupport.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.ThumbnailSupport;

public class ThumbnailImpl extends ThumbnailSupport {

  private static final String THUMBNAIL = "thumbnail";

  @Override
  public byte[] getThumbnail() {
    return (byte[]) getProperty(THUMBNAIL);
  }

  @Override
  public void removeThumbnail() {
    removeProperty(THUMBNAIL);
  }

  @Override
  public void setThumbnail(byte[] thumbnail) {
    setProperty(THUMBNAIL, thumbnail);
  }
}
