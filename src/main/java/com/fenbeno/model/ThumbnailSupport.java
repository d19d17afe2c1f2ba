/*
 * Abstract entity base for the Thumbnail domain type that adds no members.
 */
package com.fenbeno.model;

import com.lanlenex.datastore.EntityImpl;

public abstract class ThumbnailSupport extends EntityImpl implements DomainModel.Thumbnail {
}
