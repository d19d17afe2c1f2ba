package com.dranoria.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dranoria.DranoRia;
import com.dranoria.R;
import com.fenbeno.model.HasUri;
import com.lanlenex.db.Database;
import com.lanlenex.db.DatabaseException;
import com.lanlenex.db.QueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A ordered list of way points to be visited.
 */
public class Route extends BaseEntity implements RouteEntity, HasUri, HasAbstract {

	public static final String ELEMENT_ID = "elementId";

	/**
	 * Builds the URI with id as the fragment, e.g. id 7 gives "urn:route#7". A null id becomes the
	 * text "null".
	 */
	static Uri uriFor(Long id) {
		return Uri.fromParts("urn", "route", String.valueOf(id));
	}

	private String name;

	private String description;

	/**
	 * Does nothing.
	 */
	public Route() {
	}

	/**
	 * Get an icon.
	 * 
	 * @return The icon.
	 */
	public Drawable getIcon() {
		// Looked up from the app resources on every call.
		return DranoRia.getInstance().getResources().getDrawable(R.drawable.routes);
	}

	/**
	 * Get the elements of this entity.
	 * 
	 * @param database The database.
	 * @return The elements of this entity.
	 * @throws DatabaseException Something went wrong.
	 */
	public List getElements(Database database) throws DatabaseException {
		// Elements are ordered by their sort column. The id is joined into the selection text, so
		// a null id queries "routeId=null".
		final QueryResult si = database.query(RouteElement.class, "routeId=" + getId(), "sort", new String[0]);
		try {
			// Copied into a new list so the result stays usable after the query is closed below.
			return new ArrayList<>(si.getAll());
		} finally {
			si.close();
		}
	}

	public Track getTrack(Database database) throws DatabaseException {
		// A route is expected to have at most one track. Only the first row is used.
		QueryResult si = database.query(Track.class, "routeId=" + getId(), null, new String[0]);
		try {
			for (final Object track : si.getAll()) {
				return (Track) track;
			}
			// No track refers to this route.
			return null;
		} finally {
			// Runs on both returns, so the query is closed even when a track is found.
			si.close();
		}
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

}
