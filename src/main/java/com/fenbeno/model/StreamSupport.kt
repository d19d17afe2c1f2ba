/*
 * Persists and queries streams, which are Node rows that own other nodes through the Node.stream
 * column, with each node filed under a category and ordered by its rank. The companion creates
 * streams, builds raw SQL queries over Node, and drives playback and track recording through the
 * gps and track data keys. Instance methods insert, append, reorder, measure, duplicate, repair
 * and delete member nodes. Distance and gain are set to positive infinity whenever neighbours may
 * have changed, and any sum that reads infinite asks DistanceFixer to recompute them later.
 * Mutations that change the stream end in save() or StreamObserver notifications so observers see
 * the update.
 */
package com.fenbeno.model

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.text.format.DateFormat
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DisplayListener
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.analytics.Analytics
import com.dranoria.streams.StreamNode
import com.dranoria.streams.ViewStreamActivity
import com.fenbeno.geo.Rectangle
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.EntityQuery
import com.lanlenex.datastore.LimitOffset
import com.lanlenex.datastore.PropertySelector
import com.lanlenex.datastore.Query
import com.lanlenex.datastore.RawSql
import com.lanlenex.datastore.sql.Condition
import com.lanlenex.datastore.sql.Literal
import com.lanlenex.datastore.sql.RawExpr
import com.lanlenex.datastore.sql.SqlFragment
import com.lanlenex.datastore.sql.TableName
import com.lanlenex.datastore.sql.UpdateStatement
import com.lanlenex.ninja.expr.LocationSourceSwitch
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.CharSequences
import com.lanlenex.util.StopReason
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base implementation of [DomainModel.Stream]. A stream holds nodes that are
 * grouped into categories; the categories are described by the stream's style.
 * A stream may be given a unique token, see [ensureToken].
 */
internal abstract class StreamSupport protected constructor() : NodeSupport(), DomainModel.StreamMixin, DomainModel.Stream {
   companion object {
      /**
       * Appends a compact timestamp to the resource string, giving a name of the shape
       * "<text>-yyMMdd-kkmmss"; kk is the 1–24 hour field of Android's DateFormat.
       */
      private fun timestampedName(resId: Int): String {
         val now = System.currentTimeMillis()
         return DranoRia.getInstance().getString(resId) + "-" +
                DateFormat.format("yyMMdd-kkmmss", Date(now))
      }

      /**
       * Creates, names and inserts a stream right away, so its key exists before it is returned
       * and logged to analytics.
       */
      @JvmStatic
      @JvmOverloads
      fun newStream(ds: Datastore = DatastoreManager.requireDatastore()) : DomainModel.Stream {
         val stream = ds.createEntity(DomainModel.Stream::class.java)
         val now = System.currentTimeMillis()
         stream.name = timestampedName(GpsResources.Strings.stream_name)
         stream.time = now
         ds.insert(stream)
         Analytics.logNewStream(stream.uri)
         return stream
      }

      /**
       * Overwrites the timestamped default name and the time on a stream that newStream has
       * already inserted.
       */
      fun createNamedStream(name: String?) : DomainModel.Stream {
         val stream = newStream()
         stream.name = name
         stream.time = System.currentTimeMillis()
         return stream
      }

      /**
       * Yields one stream id per matching row: sn is the stream's own Node row, which must carry a
       * tokenPath, and a match is either a pending member node n or the stream row itself being
       * pending; coalesce prefers the member's stream id and falls back to s._id.
       */
      private const val PENDING_BASE = "select coalesce(n.stream, s._id) as i from Stream as s, Node as sn, Node as n on ((s._id == sn._id and n.stream == s._id and n.pending == 1) or (s._id == sn._id and n._id == s._id and sn.pending == 1)) where sn.tokenPath is not null"
      /**
       * Grouping by i collapses the many matches of one stream into a single id.
       */
      private val PENDING_STREAMS = RawExpr.raw(PENDING_BASE + " group by i")
      /**
       * limit 1 is enough for a yes/no existence check.
       */
      private val HAS_PENDING_STREAMS = RawExpr.raw(PENDING_BASE + " limit 1")

      /**
       * Tracks differ from plain streams only by name and by a style type of "sequence"; the
       * commit sits in finally so the editor is always committed even if setType throws.
       */
      fun createTrack(ds: Datastore) : DomainModel.Stream {
         val stream = newStream(ds)
         stream.name = timestampedName(GpsResources.Strings.track_name)
         val styleAccess = stream.styleObj
         val editor = styleAccess.edit()
         try {
            editor.setType("sequence")
         } finally {
            editor.commit()
         }
         return stream
      }

      fun createRoute(ds: Datastore) : DomainModel.Stream {
         val stream = newStream(ds)
         stream.name = timestampedName(GpsResources.Strings.route_name)
         return stream
      }

      fun selectByTag(stream: DomainModel.Stream, tag: String): Query {
         return RawSql("select _id from Node where stream=${stream.key.id} and tag=?", tag)
      }

      /**
       * Null maps to "is null" because SQL "= null" never matches. Single quotes are doubled for
       * the SQL literal, so a'b becomes 'a''b'.
       */
      @JvmStatic
      fun categoryExpression(category: String?): String {
         return if (category == null) "category is null" else "category='${category.replace("'", "''")}'"
      }

      /**
       * Constructs a query for all nodes belonging to the category, ordered by rank.
       *
       * The query's rows contain a single column holding the node's IDs.
       *
       * @param category the name of the category whose nodes are to be queried
       * @return the query
       */
      fun selectOrdered(streamId: Long, category: String?): Query {
         return RawSql("select _id from Node where stream=$streamId and ${categoryExpression(category)}").orderBy("rank")
      }


      fun selectByStream(id: Long): Query {
         return PropertySelector("stream", PropertySelector.Op.EQUALS, id)
      }

      /**
       * Returns nodes that belong to no stream, excluding those whose category is ".deleted".
       */
      fun selectUnassigned(): Query {
         return RawSql("select _id from Node where stream is null and (category is null or category!='.deleted')")
      }



      @JvmStatic
      fun selectElements(stream: DomainModel.Stream): Query {
         return selectByStream(stream.key.id)
      }

      fun selectCategoryOf(stream: DomainModel.Stream?, category: String?): Query {
         return selectOrdered(stream!!.key.id, category)
      }

      // todo Does this need to be public?
      @JvmStatic
      fun selectWaypoints(streamId: Long, category: String?): Query {
         // Waypoints are the nodes in the category that carry a style.
         return RawSql("select _id from Node where stream=$streamId and ${categoryExpression(category)} and style is not null")
      }

      fun selectSlice(slice: StreamNode): Query {
         return selectCategoryOf(slice.getStream(), slice.getCategory())
      }

      /**
       * Looks up the slice's category definition and starts playback from its element at position
       * 0.
       */
      fun playSliceFirst(slice: StreamNode) {
         val stream = slice.getStream()
         val def = stream.styleObj.findCategory(slice.getCategory(),
            "type", "track")
         startPlayback(stream.elementAt(def, 0))
      }

      /**
       * Playback is driven by posting the node's uri to the gps location source switch; a null
       * node posts null, which is what stopPlayback sends.
       */
      @JvmStatic
      fun startPlayback(node: DomainModel.Node?) {
         val source = DataKeys.gps.toExpression() as LocationSourceSwitch
         source.postUri(node?.uri)
      }

      fun stopPlayback() {
         val source = DataKeys.gps.toExpression() as LocationSourceSwitch
         source.postUri(null)
      }

      /**
       * Hands the stream to the track recorder, as the track screen does.
       */
      @JvmStatic
      fun startTracking(stream: DomainModel.Stream) {
         DataKeys.track.toExpression().value.start(stream)
      }

      @JvmStatic
      fun stopTracking(reason: StopReason?) {
         DataKeys.track.toExpression().value.stop(reason)
      }

      /**
       * The uri of the track being recorded; null when none.
       */
      @JvmStatic
      fun getRecordingTrack(): Uri? {
         return DataKeys.track.toExpression().value.currentUri
      }

      @JvmStatic
      fun getPendingStreams() : SqlFragment {
         return PENDING_STREAMS
      }

      /**
       * Looks a stream up by the token assigned in ensureToken; `use` closes the query after
       * reading its single result.
       */
      @JvmStatic
      fun findStream(token: String?): DomainModel.Stream? {
         val ds = DatastoreManager.requireDatastore()
         val query = ds.queryClass(PropertySelector("tokenPath", PropertySelector.Op.EQUALS, token),
            DomainModel.Stream::class.java)
         return query.use { it.single }
      }

      @JvmStatic
      fun hasStream(token: String?) : Boolean {
         val ds = DatastoreManager.requireDatastore()
         val query = ds.queryClass(PropertySelector("tokenPath", PropertySelector.Op.EQUALS, token),
            DomainModel.Stream::class.java)
         return query.use { it.size() > 0 }
      }

      /**
       * True as soon as the limited pending query returns one row.
       */
      @JvmStatic
      fun hasPendingStreams() : Boolean {
         return DatastoreManager.requireDatastore().queryCursor(HAS_PENDING_STREAMS).use( Cursor::moveToFirst)
      }

      /**
       * Infinite is the marker that insert and rotate write into distance and gain; one infinite
       * row makes a sum infinite, so a sum reports staleness as well.
       */
      @JvmStatic
      fun isDistanceStale(values: Float) : Boolean {
         return values.isInfinite()
      }

      /**
       * Nodes in different streams or categories have no path between them, so NaN is returned.
       * Each node's distance is measured from its predecessor, so the sum covers ranks strictly
       * after the lower node up to and including the higher one. With ranks 1, 2, 3 carrying
       * distances d1, d2, d3, the distance from rank 1 to rank 3 is d2 + d3.
       */
      @JvmStatic
      fun distanceBetween(node1: DomainModel.Node?, node2: DomainModel.Node?) : Float {
         if (node1 == null || node2 == null) {
            return Float.NaN
         } else if (node1.stream != node2.stream) {
            return Float.NaN
         } else if (node1.category != node2.category) {
            return Float.NaN
         } else {
            val ds = node1.datastore
            val a = if (node1.rank > node2.rank) node2 else node1
            val b = if (node1.rank > node2.rank) node1 else node2
            val sql = "select sum(distance) from Node where stream=${a.stream} and ${categoryExpression(a.category)} and rank>${a.rank} and rank <=${b.rank} order by rank"
            return ds.queryCursor(RawExpr.raw(sql)).use {
               if (it.moveToFirst()) it.getFloat(0) else Float.NaN
            }
         }
      }
   }

   /**
    * Built on first use so the style wrapper is created only for streams whose style is read.
    */
   private val style: StreamCategoryStyle by lazy { StreamCategoryStyle(this) }

   /**
    * Without a category argument the node goes to the style's root category.
    */
   override fun insert(node: DomainModel.Node) {
      insert(node, Style.ROOT_ID)
   }

   /**
    * Inserts a node into a given category.
    *
    * @param node a node
    *
    * @param category the category.
    *
    * @see Node.setCategory
    */
   override fun insert(node: DomainModel.Node, category: String?) {
      // Detaches the node from any previous stream first, so it belongs to one stream only.
      if (node.hasStream()) {
         node.removeFromStream()
      }
      // An unsaved stream has no key yet, and node.stream needs key.id.
      if (key == null) {
         datastore.insert(this)
      }
      node.stream = key.id
      node.category = category
      // The new neighbour relation invalidates distance and gain, so both are marked stale for
      // DistanceFixer.
      node.distance = Float.POSITIVE_INFINITY
      node.gain = Float.POSITIVE_INFINITY
      // An existing rank is kept; otherwise the node's own time orders it, and the current clock
      // is the fallback when it has no time.
      if (!node.hasRank()) {
         if (node.hasTime()) {
            node.rank = node.time
         } else {
            node.rank = System.currentTimeMillis()
         }
      }
      node.persist()

      // Observers are told of the append only after the node has been persisted.
      StreamObserver.markNodeAppended(node)
   }





   override fun selectElements(category: String?): EntityQuery<DomainModel.Node> {
      return datastore.queryClass(RawSql("select _id from Node where stream=${key.id} and ${categoryExpression(category)}").orderBy("rank"),
         DomainModel.Node::class.java)
   }

   /**
    * Offset and limit are applied after ordering by rank, so pages follow stream order.
    */
   fun selectElements(category: String?, offset: Int, limit: Int): EntityQuery<DomainModel.Node> {
      return datastore.queryClass(RawSql("select _id from Node where stream=${key.id} and ${categoryExpression(category)}").orderBy("rank").limit(LimitOffset(offset, limit)),
         DomainModel.Node::class.java)
   }

   fun selectElements(): EntityQuery<DomainModel.Node> {
      return datastore.queryClass(RawSql("select _id from Node where stream=${key.id}"), DomainModel.Node::class.java)
   }

   override fun countElements(category: String?): Int {
      return selectElements(category).use { it.size() }.toInt()
   }

   override fun countElements(): Int {
      return selectElements().use { it.size() }.toInt()
   }

   /**
    * Returns NaN when the query yields no row; a stale (infinite) sum still comes back to the
    * caller but also schedules a recompute in 5000 ms.
    */
   override fun totalDistance(category: String?): Float {
      val sql = "select sum(distance) from Node where stream=${key.id} and ${categoryExpression(category)}"
      return datastore.queryCursor(RawExpr.raw(sql)).use {
         if (it.moveToFirst()) {
            val totalDistance = it.getFloat(0)
            if (isDistanceStale(totalDistance)) {
               DistanceFixer.schedule(this, category, 5000L)
            }
            return totalDistance
         } else {
            return Float.NaN
         }
      }
   }

   override fun elements(category: String?): Cursor {
      return selectElements(category).cursor
   }

   override fun elements(category: String?, offset: Int, limit: Int): Cursor {
      return selectElements(category, offset, limit).cursor
   }

   /**
    * Positions count in rank order within the category; an out-of-range position throws
    * DataUnavailableException instead of returning null. The cursor is closed by `use` after
    * conversion to an entity.
    */
   override fun elementAt(category: String?, position: Int) : DomainModel.Node {
      return elements(category).use {
         if (!it.moveToPosition(position)) {
            throw DataUnavailableException("No such element in stream $uri in category $category " +
                  "at position $position")
         }
         datastore.toEntity(it)
      }
   }

   /**
    * Generates a random UUID token on the first call and stores it with put; later calls return
    * the stored token unchanged.
    */
   override fun ensureToken(): String {
      var token = tokenPath
      if (token == null) {
         token = UUID.randomUUID().toString()
         tokenPath = token
         datastore.put(this)
      }
      return token
   }

   /**
    * Builds a node from a location fix, copying only the optional fields the Location reports as
    * present. The node is returned without a persist call in this method.
    */
   override fun append(location: Location,
                       previousLocation: Location?,
                       category: String?): DomainModel.Node {
      val node = NodeSupport.newNode()
      node.category = category
      if (key == null) {
         datastore.insert(this)
      }
      node.stream = key.id
      node.setTo(location)
      // A time of zero or less is treated as absent and not copied.
      if (location.time > 0) {
         node.time = location.time
      }
      if (location.hasAltitude()) {
         node.alt = location.altitude.toFloat()
      }
      if (location.hasAccuracy()) {
         node.acc = location.accuracy
      }
      if (location.hasSpeed()) {
         node.speed = location.speed
      }
      if (location.hasBearing()) {
         node.bearing = location.bearing
      }
      // Distance and gain are measured from the previous fix; without one they keep the defaults
      // of the new node. Gain is set only when both fixes have altitude, e.g. 120 m after 100 m
      // gives 20.
      if (previousLocation != null) {
         val distance = FloatArray(1)
         Location.distanceBetween(previousLocation.latitude, previousLocation.longitude,
               location.latitude, location.longitude,
               distance)
         node.distance = distance[0]
         if (previousLocation.hasAltitude() && location.hasAltitude()) {
            node.gain = (location.altitude - previousLocation.altitude).toFloat()
         }
      }
      // Rank comes straight from the fix time, so appended nodes sort in recording order.
      node.setRank(location.time)
      return node
   }

   /**
    * Assets are nodes in the reserved ".assets" category, matched by tag; the first match or null
    * is returned.
    */
   override fun <T : DomainModel.Node> findAsset(tag: String, type: Class<T>): T? {
      val q = RawSql("select _id from Node where stream=" + key.id + " and " + categoryExpression(".assets") +
            " and tag=?", tag)
      val query = datastore.queryClass(q, type)
      return query.use {
         it.firstOrNull
      }
   }

   /**
    * Takes min and max of lat and lng over located nodes, leaving out the trash category when the
    * style has one. All four aggregates cover the same rows, so null latitudes mean the stream has
    * no located nodes and null is returned.
    */
   override fun getBoundingBox(): Rectangle? {
      val t = style.findRootCategory("type", "trash")
      val cw = if (t !== Style.INVALID_ID)
         datastore.queryCursor( RawExpr.raw("select min(lat), max(lat), min(lng), max(lng) from Node where lng is not null and lat is not null and " +
            "stream=${key.id} and (category is null or category!='${t.replace("'", "''")}')"))
      else
         datastore.queryCursor( RawExpr.raw("select min(lat), max(lat), min(lng), max(lng) from Node where lng is not null and lat is not null and " +
               "stream=${key.id}"))
      cw.use {
         if (!it.moveToFirst()) {
            return null
         }
         if (!it.isNull(0) && !it.isNull(1)) {
            val minLat = it.getFloat(0)
            val maxLat = it.getFloat(1)
            val minLng = it.getFloat(2)
            val maxLng = it.getFloat(3)

            return Rectangle(maxLat, maxLng, minLat, minLng)
         } else {
            return null
         }
      }
   }

   /**
    * The copy is inserted first so it has a key; each node of the source stream is then cloned and
    * pointed at that new id before being stored.
    */
   override fun duplicate() {
      val streamId = key.id
      val duplicate = clone() as DomainModel.Stream
      duplicate.name = DranoRia.getInstance().getString(GpsResources.Strings.duplicate_name, duplicate.name)
      datastore.insert(duplicate)
      datastore.queryClass(selectByStream(streamId), DomainModel.Node::class.java).use {
         val newId = duplicate.key.id
         for (node in it.getAll()) {
            val newNode = node.clone()
            newNode.stream = newId
            datastore.put(newNode)
         }
      }
      duplicate.save()
   }

   /**
    * The icon is chosen from the stream's own category: "track" and "route" get their stock icons,
    * and any other value falls back to the PMF icon.
    */
   override fun getIcon(): MapIcon {
      val category = category
      val iconDef: StockIconDef
      if (category == "track") {
         iconDef = StockIconDef.TRACKS
      } else if (category == "route") {
         iconDef = StockIconDef.ROUTES
      } else {
         iconDef = StockIconDef.PMF
      }
      return iconDef.loadIcon(datastore.context)
   }

   /**
    * Replaces each rank with one constant minus the rank, which reverses the order; e.g. ranks 10,
    * 20, 30 with a constant of 40 become 30, 20, 10.
    */
   override fun reverse(category: String?) {
      DatastoreManager.requireDatastore().execute(
         RawExpr.raw("update Node set rank=((select min(rank)+max(rank) from Node) - rank) where stream=" + key.id + " and " + categoryExpression(category)))
      StreamObserver.markNodeChanged(this)
   }

   /**
    * Rebuilds style entries for categories that nodes use but the style lacks.
    */
   internal fun doRepair() {
      val editor = styleObj.edit()
      try {
         val streamId = key.id
         // Casting category to text makes integer-typed and text-typed values of one category
         // group together in the query below.
         datastore.execute(RawExpr.raw("update Node set category=cast(category as text) where stream=$streamId"))
         val cursor = datastore.queryCursor(
            RawExpr.raw("select category from Node where stream=$streamId group by category"))
         cursor.use {
            if (it.moveToFirst()) {
               do {
                  val category = it.getString(0)
                  @Suppress("UNUSED_VARIABLE")
                  val categoryType = it.getType(0) // Can be Cursor.FIELD_TYPE_INTEGER Cursor.FIELD_TYPE_STRING
                  // ".deleted" nodes are left alone; every other category gets its distances and
                  // gains recomputed, and a style entry is added only when missing.
                  if (category != ".deleted") {
                     if (!styleObj.exists(category)) {
                        editor.addCategory(Style.ROOT_ID, category)
                        editor.setAttribute(category, "type", guessCategoryType(category))
                        editor.setAttribute(category, "description", "Restored from lost elements")
                     }
                     DistanceFixer.fixDistanceAndGain(this, category)
                  }
               } while (it.moveToNext())
            }
         }
      } finally {
         // Committing and saving in finally keeps any categories already added even if a later
         // step throws.
         editor.commit()
         save()
      }
   }

   /**
    * Runs the repair off the main thread: the progress message is shown on Main, doRepair runs on
    * IO, and the result or the exception's message is shown back on Main.
    */
   override fun repair(progress: DisplayListener) {
      GlobalScope.launch {
         withContext(Dispatchers.Main){
            progress.showMessage(
               CharSequences.format(DranoRia.getInstance(), GpsResources.Strings.repairing_message, name),
               true)
         }
         try {
            withContext(Dispatchers.IO){
               doRepair()
            }
            withContext(Dispatchers.Main){
               progress.showText(
                  CharSequences.format(DranoRia.getInstance(), GpsResources.Strings.repaired_message, name))
            }
         } catch (e: Exception) {
            withContext(Dispatchers.Main) {
               progress.showText(e.localizedMessage)
            }
         }
      }
   }

   /**
    * With no styled nodes the type is "polyline" when no node has a time, and "track" when some
    * have times but none has a name; every other case is "sequence".
    */
   private fun guessCategoryType(category: String): String  {
      val streamId = key.id
      val styledCount = datastore.queryLong(
         RawExpr.raw("select count(*) from Node where stream=$streamId and ${categoryExpression(category)} and style is not null"))
      val timeCount = datastore.queryLong(
         RawExpr.raw("select count(*) from Node where stream=${key.id} and ${categoryExpression(category)} and time is not null"))
      val nameCount = datastore.queryLong(
         RawExpr.raw("select count(*) from Node where stream=${key.id} and ${categoryExpression(category)} and name is not null"))
      if (styledCount == 0L) {
         if (timeCount == 0L) {
            return "polyline"
         } else if (nameCount == 0L) {
            return "track"
         }
      }
      return "sequence"
   }

   /**
    * Moves the node at rank1 to rank2 and shifts every rank strictly between them by one toward
    * rank1. For ranks 1–5, rotate(2, 4) maps 2→4, 3→2, 4→3, and rotate(4, 2) maps 4→2, 2→3, 3→4.
    * The where clause limits the update to this stream, this category and the closed range between
    * the two ranks.
    */
   override fun rotate(rank1: Long, rank2: Long, category: String?) {
      val rankSql = RawExpr.raw("rank")
      val ue = UpdateStatement()
      ue.setTable(TableName("Node"))
      val (addSide, rankA, rankB) = if (rank1 < rank2) {
         Triple("-", rank1, rank2)
      } else {
         Triple("+", rank2, rank1)
      }
      ue.addAssignment("rank",
         RawExpr.raw("case rank when $rank1 then $rank2 else rank$addSide" + "1 end"))
      // Reordering breaks the predecessor distances, so the touched rows are marked stale and a
      // recompute is scheduled with no delay.
      ue.addAssignment("distance", Literal(Float.POSITIVE_INFINITY))
      ue.addAssignment("gain", Literal(Float.POSITIVE_INFINITY))
      ue.setWhere(Condition.and(Condition.and(Condition.equalToValue(RawExpr.raw("stream"), key.id),
         RawExpr.raw(categoryExpression(category))),
         Condition.and(Condition.greaterOrEqual(rankSql, rankA),
            Condition.lessOrEqual(rankSql, rankB))))

      datastore.execute(ue)

      DistanceFixer.schedule(this, category, 0L)
   }

   /**
    * sum(max(0, gain)) counts only climbs: gains 5, -3, 2 give 7. moveToFirst always finds a row
    * because the query is an aggregate with no group by.
    */
   override fun getInfo(category: String?): TrackStatistics {
      val stats = TrackStatistics()
      val streamId = key.id
      datastore.queryCursor(RawExpr.raw(
         "select count(*), max(alt), min(alt), sum(distance), sum(max(0,gain)), max(speed), min(time), max(time) from Node where stream=$streamId and ${categoryExpression(category)}")).
         use {
            it.moveToFirst()
            stats.count = it.getInt(0)
            stats.maxAlt = it.getFloat(1)
            stats.minAlt = it.getFloat(2)
            stats.distance = it.getFloat(3)
            stats.gain = it.getFloat(4)
            stats.maxSpeed = it.getFloat(5)
            stats.startTime = it.getLong(6)
            stats.endTime = it.getLong(7)
            if (isDistanceStale(stats.distance)) {
               DistanceFixer.schedule(this, category, 5000L)
            }
         }
      return stats
   }

   override fun delete() {
      remove()
   }

   override fun getStyleObj(): StreamCategoryStyle {
      return style
   }

   /**
    * touch updates the time before the stream is saved, and observers are notified after the save.
    */
   override fun save() {
      touch()
      super.save()
      StreamObserver.markNodeChanged(this)
   }

   override fun touch() {
      time = System.currentTimeMillis()
   }

   /**
    * Deletes subcategories depth first. Each recursive call removes child 0, so reading index 0
    * count times drains all children. The category's nodes are deleted before the category itself
    * is removed from the style.
    */
   private fun deleteCategory(editor: Style.StyleEditor, categoryId: String?) {
      val style = editor.style
      val count = style.getCategoryCount(categoryId)
      for (i in 0 until count) {
         deleteCategory(editor, style.getCategoryId(categoryId, 0))
      }
      datastore.queryClass(selectCategoryOf(this, categoryId), DomainModel.Node::class.java).
            use { it.delete() }
      editor.removeCategory(categoryId)
   }

   override fun deleteCategory(category: String?) {
      styleObj.withEditor {
         deleteCategory(it, category)
      }
      save()
   }

   override fun removeFromStream() {

   }

   /**
    * Member nodes are deleted before the stream row. The message resources are chosen by the
    * stream's category of route, track or anything else.
    */
   override fun remove() {
      datastore.queryClass(Companion.selectElements(this), DomainModel.Node::class.java).use { it.delete() }
      val category = category
      val titleres: Int
      val textres : Int
      if (category == "route") {
         titleres = GpsResources.Strings.route_deleted_title
         textres = GpsResources.Strings.route_deleted
      } else if (category == "track") {
         titleres = GpsResources.Strings.track_deleted_title
         textres = GpsResources.Strings.track_deleted
      } else {
         titleres = GpsResources.Strings.stream_deleted_title
         textres = GpsResources.Strings.stream_deleted
      }
      MessageSupport.newBuilder(DranoRia.getInstance()).setNameRes(titleres).formatDescriptionRes(textres, name, key).build()
      super.remove()
   }

   override fun getIntent(context: Context): Intent {
      return ActionIntents.intentFor(context, ViewStreamActivity::class.java).setData(uri)
   }

   /**
    * Finds or creates the root category typed "trash" and moves the named category under it;
    * commit and save sit in finally so the editor is always committed.
    */
   override fun moveToTrash(name: String?) {
      val style = style.edit()
      try {
         val trashId = style.putRootValue("type", "trash", false)
         style.moveCategory(name, trashId)
      } finally {
         style.commit()
         save()
      }
      StreamObserver.markNodeChanged(this)
   }

   override fun accept(visitor: ModelVisitor) {
      visitor.visitStream(this)
   }
}
