/*
 * Holds a track's name, description and nullable route id in memory, and adds a URN-style URI and
 * a drawable icon. The URI is built from the id at call time.
 */
package com.dranoria.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dranoria.DranoRia;
import com.dranoria.R;
import com.fenbeno.model.HasUri;

/**
 * An entity describing a track.
 * 
 */
public class Track extends BaseEntity implements TrackEntity, HasUri, HasAbstract {

	/**
	 * Builds a "urn" URI with the part "track" and the id's text; a null id is passed to
	 * String.valueOf as an object and becomes the text "null".
	 */
	public static Uri uriFor(Long id) {
		return Uri.fromParts("urn", "track", String.valueOf(id));
	}

	private String name;

	private String description;

	/**
	 * Nullable link to the route this track belongs to.
	 */
	private Long routeId;

	/**
	 * Does nothing.
	 */
	public Track() {
	}

	/**
	 * Get an overlay icon.
	 * 
	 * @return The icon.
	 */
	public Drawable getIcon() {
		return DranoRia.getInstance().getResources().getDrawable(R.drawable.tracks);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Long getRouteId() {
		return routeId;
	}

	@Override
	public Uri getUri() {
		return uriFor(getId());
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setRouteId(Long routeId) {
		this.routeId = routeId;
	}

}
