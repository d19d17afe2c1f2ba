/*
 * Declares the stored shape of a track under the kind "track": a name, a description and a
 * nullable route id that links it to a route.
 */
package com.dranoria.model;

import com.fenbeno.model.Starred;
import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

/**
 * A track entity.
 */
@Alias("Track")
@Table(TrackEntity.KIND)
public interface TrackEntity extends Starred, HasId {

	static final String KIND = "track";

	public abstract String getDescription();

	public abstract String getName();

	public abstract Long getRouteId();

	public abstract void setDescription(String description);

	public abstract void setName(String name);

	public abstract void setRouteId(Long routeId);

}
