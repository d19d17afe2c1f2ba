package com.fenbeno.model

import android.preference.PreferenceManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.util.HttpClient
import com.lanlenex.util.ObjectUtils
import java.util.Collections

/**
 * A non-persistent definition of a base or overlay map.
 *
 * <h3>Tiled URL</h3>
 * A provider of tiled maps (a.k.a. slippy maps) provides access to maps through a URL designed
 * to represent tiles. Usually such a design uses three parameters, a zoom, a x-coordinate, and
 * a y-coordinate. The [tileUrl] is a function which creates the URL of a tile given the zoom (z),
 * x-coordinate (x) and y-coordinate (y), appended to the [baseUrl].
 *
 * @property id The map ID
 * @property nameRes The resource ID for the map name (displayed in the UI)
 * @property descriptionRes The resource ID for the map description (displayed in the UI)
 * @property baseUrl The base URL for this map
 * @property extension The file extension of the tiles, a.k.a. "format"
 * @property previewRes The resource ID of the map preview (a screenshot)
 * @property minZoom The minimum zoom level
 * @property maxZoom The maximum zoom level
 * @property bulkStrategy The [bulk strategy][BulkStrategy] for this map
 * @property enabledByDefault Whether this map is enabled by default
 * @property key The key of this map definition, derived from the [id]
 **/
class MapDefinition private constructor(
        private val registry: MutableList<MapDefinition>,
        val id: String,
        @StringRes val nameRes: Int,
        @StringRes val descriptionRes: Int,
        val baseUrl: String,
        val extension: String,
        @DrawableRes val previewRes: Int,
        val minZoom: Int,
        val maxZoom: Int,
        val bulkStrategy: BulkStrategy,
        val enabledByDefault: Boolean = true
) : Comparable<MapDefinition> {

    /**
     * Companion members initialize in textual order. MAPS, OVERLAYS and MAPS_BY_KEY must be
     * declared above DEFAULT_MAP and the init block, because each construction adds itself to them
     * and would otherwise find them uninitialized.
     */
    companion object {

        /**
         * Preference key of the tile server that replaces the hosts below, see [tileUrl].
         */
        const val TILE_HOST = "tile_host"

        private const val FORMAT_JPG = "jpg"
        private const val FORMAT_PNG = "png"

        private val MAPS = ArrayList<MapDefinition>()
        private val OVERLAYS = ArrayList<MapDefinition>()

        private val MAPS_BY_KEY = LinkedHashMap<String, MapDefinition>()

        /**
         * Constructed before the init block, so the default is the first entry of MAPS and heads
         * getAllMaps.
         */
        @JvmField
        var DEFAULT_MAP: MapDefinition? = MapDefinition(MAPS, "org.openstreetmap",
                R.string.mapnik_name, R.string.mapnik_description,
                "https://tile.openstreetmap.org", FORMAT_PNG,
                R.drawable.mapnik_preview, 0, 18,
                BulkStrategy.REJECT)

        /**
         * Keys carry a "map:" prefix, e.g. id "org.opentopomap" gives key "map:org.opentopomap".
         * findByKey expects this form, not the raw id.
         */
        private fun keyFor(id: String): String {
            return "map:$id"
        }

        @JvmStatic
        fun getAllMaps(): Collection<MapDefinition> {
            // Read-only views over the live lists, so they also show definitions registered later.
            return Collections.unmodifiableCollection(MAPS)
        }

        @JvmStatic
        fun getOverlays(): Collection<MapDefinition> {
            return Collections.unmodifiableCollection(OVERLAYS)
        }

        @JvmStatic
        fun findByKey(baseMapKey: String?): MapDefinition? {
            // Returns null for a null key or one no definition registered.
            return MAPS_BY_KEY[baseMapKey]
        }

        init {

            MapDefinition(MAPS, "org.opentopomap",
                    R.string.opentopomap_name, R.string.opentopomap_description,
                    "https://a.tile.opentopomap.org", FORMAT_PNG,
                    R.drawable.opentopomap_preview, 0, 18, BulkStrategy.UNBOUND)

            MapDefinition(MAPS, "org.toolserver.hikebike",
                    R.string.hikebike_name, R.string.hikebike_description,
                    "https://a.tiles.wmflabs.org/hikebike", FORMAT_PNG,
                    R.drawable.hikebike_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "com.stamen.terrain",
                    R.string.stamen_terrain_name, R.string.stamen_terrain_description,
                    "https://a.tile.stamen.com/terrain", FORMAT_JPG,
                    R.drawable.stamen_terrain_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "com.stamen.watercolor",
                    R.string.stamen_watercolor_name, R.string.stamen_watercolor_description,
                    "https://a.tile.stamen.com/watercolor", FORMAT_JPG,
                    R.drawable.stamen_watercolor_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "com.stamen.toner",
                    R.string.stamen_toner_name, R.string.stamen_toner_description,
                    "https://a.tile.stamen.com/toner", FORMAT_PNG,
                    R.drawable.stamen_toner_preview, 0, 18, BulkStrategy.REJECT)

            // Passes false for enabledByDefault; entries without the last argument keep the
            // default true.
            MapDefinition(MAPS, "com.mqcdn.sat",
                    R.string.open_aerial_name, R.string.open_aerial_description,
                    "https://oatile1.mqcdn.com/tiles/1.0.0/sat", FORMAT_PNG,
                    R.drawable.open_aereal_preview, 0, 18, BulkStrategy.REJECT, false)

            MapDefinition(MAPS, "org.opencyclemap.cycle",
                R.string.cycle_map_name, R.string.cycle_map_description,
                "https://a.tile.thunderforest.com/cycle", FORMAT_PNG,
                R.drawable.cycle_map_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "org.opencyclemap.transport",
                R.string.transport_map_name, R.string.transport_map_description,
                "https://a.tile.thunderforest.com/transport",  FORMAT_PNG,
                R.drawable.transport_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "org.opencyclemap.landscape",
                R.string.landscape_map_name, R.string.landscape_map_description,
                "https://a.tile.thunderforest.com/landscape",  FORMAT_PNG,
                R.drawable.landscape_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "com.thunderforest.outdoors",
                R.string.outdoors_map_name, R.string.outdoors_map_description,
                "https://a.tile.thunderforest.com/outdoors",  FORMAT_PNG,
                R.drawable.landscape_preview, 0, 18, BulkStrategy.REJECT)

            MapDefinition(MAPS, "com.mqcdn",
                    R.string.mapquest_name, R.string.mapquest_description,
                    "https://otile1.mqcdn.com/tiles/1.0.0/osm", FORMAT_PNG,
                    R.drawable.mapquest_preview, 0, 18, BulkStrategy.REJECT, false)

            MapDefinition(OVERLAYS, "org.openseamap.seamark",
                    R.string.seamark_name, R.string.seamark_description,
                    "https://tiles.openseamap.org/seamark", FORMAT_PNG,
                    R.drawable.seamark_preview, 0, 17, BulkStrategy.REJECT)

            MapDefinition(OVERLAYS, "org.openpistemap.landshaded",
                    R.string.land_shading_name, R.string.land_shading_description,
                    "https://a.tiles.wmflabs.org/hillshading", FORMAT_PNG,
                    R.drawable.land_shading_preview, 0, 17, BulkStrategy.REJECT)

            // Runs after every definition above has been registered.
            HttpClient.addPinnedHost("tiles.wmflabs.org")
            HttpClient.addPinnedHost("tile.stamen.com")
            HttpClient.addPinnedHost("tiles.openseamap.org")
        }
    }

    /**
     * Every construction registers itself: it is appended to its list and stored in MAPS_BY_KEY. A
     * later definition with the same id replaces the earlier one in the map, while both stay in
     * their lists.
     */
    init {
        registry.add(this)
        MAPS_BY_KEY[key] = this
    }

    val key: String
        get() {
            return keyFor(id)
        }

    /**
     * Example: with baseUrl "B" and extension "png", tileUrl(5, 16, 10) gives "B/5/16/10.png".
     */
    fun tileUrl(zoom: Int, x: Int, y: Int): String {
        return "${hostUrl()}/$zoom/$x/$y.$extension"
    }

    /**
     * The setting [TILE_HOST] (for example "http://10.0.2.2:8080") stands in for the scheme and
     * host of [baseUrl], whose host then leads the path: "https://a.tile.stamen.com/terrain" gives
     * "http://10.0.2.2:8080/a.tile.stamen.com/terrain". Unset, [baseUrl] is used as it is.
     */
    private fun hostUrl(): String {
        val tileHost = PreferenceManager.getDefaultSharedPreferences(DranoRia.getInstance())
                .getString(TILE_HOST, null)
        return if (tileHost.isNullOrEmpty()) baseUrl else tileHost.trimEnd('/') + "/" + baseUrl.substringAfter("://")
    }

    override fun compareTo(other: MapDefinition): Int {
        // Base maps sort before overlays. Definitions in the same list sort by id string.
        return if (registry === other.registry) id.compareTo(other.id) else if (registry == MAPS) -1 else 1
    }

    override fun equals(other: Any?): Boolean {
        // Definitions count as equal when they share either the id or the base URL, so two
        // different ids with one URL are equal.
        return other is MapDefinition &&
                (ObjectUtils.equal(other.id, id) ||
                        ObjectUtils.equal(other.baseUrl, baseUrl))
    }

    override fun toString(): String {
        return "MapDefinition{$id}"
    }
}
