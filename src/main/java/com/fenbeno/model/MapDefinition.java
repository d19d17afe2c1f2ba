/*
 * Keeps a fixed registry of map tile sources, built once during class initialization. Each
 * instance registers itself in BY_ID under a "map:"-prefixed key and, when built with a group,
 * appends itself to DEFAULTS or OVERLAYS in construction order. Callers list sources via
 * getDefaults and getOverlays, look one up with findByKey using the key from getKey, and turn z,
 * x, y tile coordinates into a download URL with getTileUrl.
 */
package com.fenbeno.model;

import com.dranoria.resources.R;
import com.lanlenex.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDefinition implements Serializable {

	public static final String TYPE_JPG = "jpg";

	public static final String TYPE_PNG = "png";

	private static final long serialVersionUID = 8969964995971911024L;

	/**
	 * Base map sources in the order they are constructed, starting with OPENSTREETMAP.
	 */
	private static final List<MapDefinition> DEFAULTS = new ArrayList<MapDefinition>();

	private static final List<MapDefinition> OVERLAYS = new ArrayList<MapDefinition>();

	/**
	 * Keyed by keyFor(id); a repeated id would replace the earlier entry here while both stay in
	 * their group list.
	 */
	private static final Map<String, MapDefinition> BY_ID =
		new HashMap<String, MapDefinition>();

	/**
	 * Must stay below DEFAULTS and BY_ID: static fields initialize in textual order and the
	 * constructor writes into both, so moving this above them throws NullPointerException during
	 * class loading.
	 */
	public static final MapDefinition OPENSTREETMAP
		= new MapDefinition(DEFAULTS, "org.openstreetmap", R.string.mapnik_name, R.string.mapnik_description,
		"http://tile.openstreetmap.org", TYPE_PNG, R.drawable.mapnik_preview, 0, 18, BulkStrategy.REJECT);

	private final String id;

	private final int name;

	private final int description;

	private final String baseUrl;

	private final String type;

	private final int preview;

	private final int minZoom;

	private final int maxZoom;

	private final BulkStrategy bulkStrategy;

	/**
	 * Only the two com.mqcdn definitions are built with false here; every other one gets true
	 * through the shorter constructor.
	 */
	private final boolean available;

	static {
		// Runs after the OPENSTREETMAP initializer, so these follow it in DEFAULTS; the instances
		// are kept only through BY_ID and the group lists. Base maps go up to zoom 18, the two
		// overlays to 17.
		new MapDefinition(DEFAULTS, "org.opentopomap", R.string.opentopomap_name, R.string.opentopomap_description,
			"https://a.tile.opentopomap.org", TYPE_PNG, R.drawable.opentopomap_preview, 0, 18, BulkStrategy.UNBOUND);

		new MapDefinition(DEFAULTS, "org.toolserver.hikebike", R.string.hikebike_name, R.string.hikebike_description,
			"http://a.tiles.wmflabs.org/hikebike", TYPE_PNG, R.drawable.hikebike_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "com.stamen.terrain", R.string.stamen_terrain_name, R.string.stamen_terrain_description,
			"http://a.tile.stamen.com/terrain", TYPE_JPG, R.drawable.stamen_terrain_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "com.stamen.watercolor", R.string.stamen_watercolor_name, R.string.stamen_watercolor_description,
			"http://a.tile.stamen.com/watercolor", TYPE_JPG, R.drawable.stamen_watercolor_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "com.stamen.toner", R.string.stamen_toner_name, R.string.stamen_toner_description,
			"http://a.tile.stamen.com/toner", TYPE_PNG, R.drawable.stamen_toner_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "com.mqcdn.sat", R.string.open_aerial_name, R.string.open_aerial_description,
			"http://oatile1.mqcdn.com/tiles/1.0.0/sat", TYPE_PNG, R.drawable.open_aereal_preview, 0, 18, BulkStrategy.REJECT, false);

		new MapDefinition(DEFAULTS, "org.opencyclemap.cycle", R.string.cycle_map_name, R.string.cycle_map_description,
			"http://a.tile.thunderforest.com/cycle", TYPE_PNG, R.drawable.cycle_map_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "org.opencyclemap.transport", R.string.transport_map_name, R.string.transport_map_description,
			"http://a.tile.thunderforest.com/transport", TYPE_PNG, R.drawable.transport_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "org.opencyclemap.landscape", R.string.landscape_map_name, R.string.landscape_map_description,
			"http://a.tile.thunderforest.com/landscape", TYPE_PNG, R.drawable.landscape_preview, 0, 18, BulkStrategy.REJECT);

    new MapDefinition(DEFAULTS, "com.thunderforest.outdoors", R.string.outdoors_map_name, R.string.outdoors_map_description,
      "http://a.tile.thunderforest.com/outdoors", TYPE_PNG, R.drawable.landscape_preview, 0, 18, BulkStrategy.REJECT);

		new MapDefinition(DEFAULTS, "com.mqcdn", R.string.mapquest_name, R.string.mapquest_description,
			"http://otile1.mqcdn.com/tiles/1.0.0/osm", TYPE_PNG, R.drawable.mapquest_preview, 0, 18, BulkStrategy.REJECT, false);

		new MapDefinition(OVERLAYS, "org.openseamap.seamark", R.string.seamark_name, R.string.seamark_description,
			"http://tiles.openseamap.org/seamark", TYPE_PNG, R.drawable.seamark_preview, 0, 17, BulkStrategy.REJECT);

		new MapDefinition(OVERLAYS, "org.openpistemap.landshaded", R.string.land_shading_name, R.string.land_shading_description,
			"http://a.tiles.wmflabs.org/hillshading", TYPE_PNG, R.drawable.land_shading_preview, 0, 17, BulkStrategy.REJECT);
	}

	/**
	 * Registers this instance in BY_ID but in no group list; only the group constructors below
	 * call it.
	 */
	private MapDefinition(String id, int name, int description, String baseUrl, String type, int preview, int minZoom, int maxZoom, BulkStrategy bulkStrategy, boolean available) {
		BY_ID.put(keyFor(id), this);

		this.id = id;
		this.name = name;
		this.description = description;
		this.baseUrl = baseUrl;
		this.type = type;
		this.preview = preview;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.bulkStrategy = bulkStrategy;
		this.available = available;
	}

	private MapDefinition(List<MapDefinition> group, String id, int name, int description, String baseUrl, String type, int preview, int minZoom, int maxZoom, BulkStrategy bulkStrategy) {
		// Shorthand that marks the source available.
		this(group, id, name, description, baseUrl, type, preview, minZoom, maxZoom, bulkStrategy, true);
	}

	private MapDefinition(List<MapDefinition> group, String id, int name, int description, String baseUrl, String type, int preview, int minZoom, int maxZoom, BulkStrategy bulkStrategy, boolean available) {
		this(id, name, description, baseUrl, type, preview, minZoom, maxZoom, bulkStrategy, available);
		// The group append comes after all fields are set, so list order equals construction
		// order.
		group.add(this);
	}

	public static final MapDefinition findByKey(String id) {
		// Expects the prefixed key: "map:org.opentopomap" finds that entry, while the bare
		// "org.opentopomap" returns null.
		return BY_ID.get(id);
	}

	public static final Collection<MapDefinition> getDefaults() {
		// Read-only view over the live list, not a copy.
		return Collections.unmodifiableCollection(DEFAULTS);
	}

	private static String keyFor(final String id) {
		return "map:" + id;
	}

	public static final Collection<MapDefinition> getOverlays() {
		return Collections.unmodifiableCollection(OVERLAYS);
	}

	public String getTileUrl(int z, int x, int y) {
		// With baseUrl B and type png, getTileUrl(5, 10, 12) yields B/5/10/12.png, so baseUrl must
		// have no trailing slash.
		return baseUrl + "/" + z + "/" + x + "/" + y + "." + type;
	}

	public boolean isAvailable() {
		return available;
	}

	public String getKey() {
		// Returns the prefixed key, e.g. id com.stamen.toner gives map:com.stamen.toner, the form
		// findByKey accepts.
		return keyFor(id);
	}

	public int getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		// Two definitions are equal when their ids match or, failing that, when their base URLs
		// match, so different ids sharing a baseUrl compare equal.
		if (obj instanceof MapDefinition) {
			MapDefinition that = (MapDefinition) obj;
			if (ObjectUtils.equal((Object) that.id, (Object) this.id)) {
				return true;
			}
			else if (ObjectUtils.equal((Object) that.baseUrl, (Object) this.baseUrl)) {
				return true;
			}
		}
		return false;
	}

	public int getDescription() {
		return description;
	}

	public int getPreview() {
		return preview;
	}

	public int getMinZoom() {
		return minZoom;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public BulkStrategy getBulkStrategy() {
		return bulkStrategy;
	}

	@Override
	public String toString() {
		// Shows the raw id without the map: prefix that getKey adds.
		return "MapDefinition{" +
			id +
			"}";
	}
}
