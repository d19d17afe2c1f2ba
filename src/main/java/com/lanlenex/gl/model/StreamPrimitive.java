/*
 * Builds and draws the geometry of a single stream. Polylines and polygons, one per style
 * category, go into categoryPrimitives, their name labels into pendingLabels, and waypoints into
 * the inherited collection through put. load clears all three, then walks the style tree from the
 * start category: its ancestors from the root down, then the category, then every descendant whose
 * type is not trash. Both maps are guarded by synchronized blocks because draw and pick iterate
 * them. Picking offers each vertex of nearby polylines as a (category, index) pair. create turns
 * such a pair into a StoredElementItem, and updateNodeLocation and onNodeAppended edit these
 * polylines in place.
 */
package com.lanlenex.gl.model;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.dranoria.DatastoreManager;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.fenbeno.geo.Position;
import com.fenbeno.geo.Rectangle;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityKey;
import com.lanlenex.datastore.EntityUris;
import com.lanlenex.datastore.TypeOracle;
import com.lanlenex.datastore.TypeSet;
import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.FloatVertexData;
import com.lanlenex.gl.Mat4;
import com.lanlenex.gl.ThemeColor;
import com.lanlenex.gl.model.PolylineRenderer.PolylineBase;
import com.lanlenex.gl.model.PolylineRenderer.StrokedPolyline;
import com.lanlenex.gl.model.PolylineRenderer.TrackPolyline;
import com.lanlenex.gl.model.TextRenderer.FontSpec;
import com.lanlenex.gl.model.TextRenderer.TextLabel;
import com.lanlenex.util.GpsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Primitives for all displayable objects of a single stream.
 */
public final class StreamPrimitive extends PrimitiveCollection implements ElementFactory<Pair<String, Integer>>, Bounded {

    /**
     * One shape per category id; rendering the same category again replaces its entry.
     */
    private final Map<String, PolylineBase> categoryPrimitives = new HashMap<>();

    /**
     * Name labels anchored at the middle vertex of named polylines and polygons, drawn after all
     * shapes.
     */
    private final List<TextLabel> pendingLabels = new ArrayList<>();

    /**
     * Category the style walk starts from; the two-argument constructor uses Style.ROOT_ID.
     */
    private final String category;

    /**
     * Polyline category last highlighted by refreshNodeStyle; it is null until a non-null node
     * finds one.
     */
    private String currentCategory;

    private final FontSpec labelFont;

    private DomainModel.Stream stream;

    private Style style;

    public StreamPrimitive(Scene drawingContext, DomainModel.Stream stream) {
        this(drawingContext, stream, Style.ROOT_ID);
    }

    public StreamPrimitive(Scene drawingContext, DomainModel.Stream stream, String category) {
        super(drawingContext);
        this.stream = stream;
        this.category = category;
        this.style = stream.getStyleObj();
        // Sixteen density-independent pixels converted to device pixels, for example 48 at density
        // 3.
        float fontSize = 16.0f * Resources.getSystem().getDisplayMetrics().density;
        this.labelFont = new FontSpec(Typeface.DEFAULT, fontSize);
    }

    public StreamPrimitive(Scene drawingContext, StreamNode stream) {
        this(drawingContext, stream.getStream(), stream.getCategory());
    }

    private void reloadStream() throws DataUnavailableException {
        // Re-reads the stream by URI so that its style and elements reflect what is stored now.
        stream = DatastoreManager.fromUri(stream.getUri(),
                DomainModel.Stream.class);
        style = stream.getStyleObj();
    }

    private void renderWithParents(String nodeId) throws DataUnavailableException {
        // Recursion climbs through the style's parent ids until it reaches the id identical to
        // Style.ROOT_ID, then renders on the way back, so the root comes first and nodeId last.
        if (nodeId != Style.ROOT_ID) {
            renderWithParents(style.getParentId(nodeId));
        }
        renderByType(nodeId);
    }

    /**
     * Render the category with its parents and all of its children.
     */
    private void renderStyleTree(String categoryId) throws DataUnavailableException {
        renderWithParents(categoryId);
        renderChildren(categoryId);
    }

    /**
     * Dispatches on the category's style type; a category with no type renders nothing, and an
     * unknown type is only logged.
     */
    private void renderByType(String typeId) throws DataUnavailableException {
        String type = style.getType(typeId);
        if (type == null) {
            return;
        }
        switch (type) {
        case "polygon":
            renderPolygon(typeId);
            break;
        case "polyline":
            TrackPolyline polyline = renderPolyline(typeId);
            if (style.hasName(typeId)) {
                String label = style.getName(typeId);
                int n = polyline.getPointCount();
                // The label anchor is vertex n / 2, for example index 3 of 7 points; a line with
                // no points gets no label.
                if (n > 0) {
                    Point3D location = polyline.getPoint(n / 2);
                    synchronized (pendingLabels) {
                        pendingLabels.add(new TextLabel(labelFont, polyline.color, label, location,
                                0.0f, 0.0f, 2.0f));
                    }
                }
            }
            break;
        // A sequence contributes only waypoints, and a track contributes only a line without a
        // label.
        case "sequence":
            fetchElements(typeId);
            break;
        case "track":
            renderPolyline(typeId);
            break;
        case "route":
            // A route draws its own line only when the style reports no polyline-typed category
            // for it; it always adds its waypoints.
            String polylineChildId = style.findCategory(typeId, "type", "polyline");
            if (polylineChildId == Style.INVALID_ID) {
                renderPolyline(typeId);
            }
            fetchElements(typeId);
            break;
        default:
            GpsLog.warn("Not rendering unknown type: " + type);
            break;
        }
    }

    /**
     * Depth-first over child categories; a trash child is skipped together with its entire
     * subtree.
     */
    private void renderChildren(String categoryId) throws DataUnavailableException {
        int n = style.getCategoryCount(categoryId);
        for (int i = 0; i < n; i++) {
            String childId = style.getCategoryId(categoryId, i);
            if (!"trash".equals(style.getType(childId))) {
                renderByType(childId);
                renderChildren(childId);
            }
        }
    }

    /**
     * Each row with both lat and lng becomes a waypoint stored under a URI built from its type
     * name and local id. Rows missing either coordinate are skipped. The elapsed time logged is
     * thread time from SystemClock.
     */
    private void fetchElements(String categoryId) throws DataUnavailableException {
        Cursor c = null;
        try {
            long start = SystemClock.currentThreadTimeMillis();
            c = stream.elements(categoryId);
            int latIndex = c.getColumnIndex("lat");
            int lngIndex = c.getColumnIndex("lng");
            int altIndex = c.getColumnIndex("alt");
            int azimuthIndex = c.getColumnIndex("azimuth");
            int styleIndex = c.getColumnIndex("style");
            int streamIdIndex = c.getColumnIndex("stream");
            int localIdIndex = c.getColumnIndex("_id");
            int typeNameIndex = c.getColumnIndex("_type");
            int mimeTypeIndex = c.getColumnIndex("contentType");
            TypeOracle oracle = stream.getDatastore().getRegistry();
            // An empty cursor fails moveToPosition(0), so the loop body never runs.
            if (c.moveToPosition(0))
                do {
                    if (!c.isNull(latIndex) && !c.isNull(lngIndex)) {
                        Position wp = new Position(c.getFloat(lngIndex),
                                c.getFloat(latIndex), c.getFloat(altIndex));
                        long id = c.getLong(localIdIndex);
                        String type = oracle.getFieldName(TypeSet.fromCode(c
                                .getString(typeNameIndex)));
                        EntityKey indexKey = EntityUris.keyFor(type, id);
                        String wpStyle = c.getString(styleIndex);
                        String mimeType = c.getString(mimeTypeIndex);
                        // A null stream column becomes -1 and a null azimuth stays null, rather
                        // than reading 0 for either.
                        long sid = c.isNull(streamIdIndex) ? -1 : c.getLong(streamIdIndex);
                        Float azimuth = c.isNull(azimuthIndex) ? null : c.getFloat(azimuthIndex);
                        put(EntityUris.buildUri(type, String.valueOf(id)),
                                WaypointPrimitive.fromCursor(c, sid, indexKey, wpStyle, mimeType,
                                        wp, azimuth));
                    }
                } while (c.moveToNext());
            GpsLog.debug("Fetched " + categoryId + " in "
                    + (SystemClock.currentThreadTimeMillis() - start) + "ms");
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Capacity is one more than the row count to leave room for the vertex that closePath adds,
     * for example 4 rows give capacity 5; the fill colour and outline colour are set separately.
     */
    private StrokedPolyline buildPolygon(Cursor c, int color, int lineColor, float lineWidth) {
        StrokedPolyline result = PolylineRenderer.newStrokedPolyline(c.getCount() + 1);
        result.setColor(FloatColor.fromArgb(color));
        result.setLineColor(FloatColor.fromArgb(lineColor));
        result.setLineWidth(lineWidth);

        int latIndex = c.getColumnIndex("lat");
        int lngIndex = c.getColumnIndex("lng");
        if (c.moveToPosition(0)) {
            do {
                if (!c.isNull(latIndex) && !c.isNull(lngIndex)) {
                    float lat = c.getFloat(latIndex);
                    float lon = c.getFloat(lngIndex);
                    float position[] = { lon, lat };
                    result.addPoint(position[0], position[1]);
                }
            } while (c.moveToNext());
            // The path is closed only when the cursor had rows.
            result.closePath();
        }

        return result;
    }

    /**
     * Capacity equals the row count; skipped rows leave the line with fewer points than that.
     */
    private TrackPolyline buildPolyline(Cursor c, int lineColor, float lineWidth) {
        TrackPolyline result = PolylineRenderer.newTrackPolyline(c.getCount());
        result.setColor(FloatColor.fromArgb(lineColor));
        result.setLineWidth(lineWidth);

        int latIndex = c.getColumnIndex("lat");
        int lngIndex = c.getColumnIndex("lng");
        if (c.moveToPosition(0)) {
            do {
                if (!c.isNull(latIndex) && !c.isNull(lngIndex)) {
                    float lat = c.getFloat(latIndex);
                    float lon = c.getFloat(lngIndex);
                    float position[] = { lon, lat };
                    result.addPoint(position[0], position[1]);
                }
            } while (c.moveToNext());
        }

        return result;
    }

    /**
     * Writes the new coordinates to the node and saves it, then moves vertex position of the
     * polyline for the node's category and requests a refresh. A failed save is only logged, and
     * the on-screen line still moves.
     */
    public void updateNodeLocation(int position, DomainModel.Node node, Position location) {
        node.setLatitude(location.getLat());
        node.setLongitude(location.getLng());
        try {
            node.save();
        }
        catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Cannot save", e);
        }
        PolylineBase polyline = categoryPrimitives.get(node.getCategory());
        polyline.setPointAt(position, location);
        getScene().requestRefresh();
    }

    @Override
    public ElementModel create(Scene ctx, Pair<String, Integer> data) throws DataUnavailableException {
        // The pair comes from pick: the category id and a vertex index within that category's
        // polyline.
        return new StoredElementItem(this, ctx, stream, data.first, data.second);
    }

    public void onNodeAppended(Uri nodeUri) {
        try {
            DomainModel.Node node = DatastoreManager.fromUri(nodeUri, DomainModel.Node.class);

            // A node in a category with no polyline yet makes the whole stream be re-read and
            // rebuilt; otherwise the point is appended in lng, lat order and only a redraw is
            // requested.
            PolylineBase polyline = categoryPrimitives.get(node.getCategory());
            if (polyline == null) {
                reloadStream();
                load();
                return;
            }

            polyline.addPoint(node.getLng(), node.getLat());
            requestRedraw();
        }
        catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to append", e);
        }
    }

    /**
     * Update style of the element that belongs to the stream and is represented
     * by the provided node.
     * 
     * @param node
     *            node affected by a style change or <code>null</code> to update
     *            the style completely
     */
    public void refreshNodeStyle(DomainModel.Node node) {
        // With no node, the polyline stored under currentCategory gets back its own stroke
        // colour.
        if (node == null) {
            // Update whole stream.
            PolylineBase polyline = categoryPrimitives.get(currentCategory);
            if (polyline != null) {
                polyline.setColor(FloatColor.fromArgb(style.getStrokeColor(currentCategory)));
            }
        }
        else {
            // Shadows the field; the field changes only once findCategory returns a valid polyline
            // category.
            String currentCategory = node.getCategory();
            String categoryId = stream.getStyleObj().findCategory(
                    currentCategory, "type", "polyline");
            // Only the polyline just found gets the running-route colour. The field is
            // overwritten, so a later null call restores the stroke colour of this category alone.
            if (categoryId != Style.INVALID_ID) {
                this.currentCategory = categoryId;
                PolylineBase polyline = categoryPrimitives.get(categoryId);
                if (polyline != null) {
                    polyline.setColor(FloatColor.fromArgb(ThemeColor.runningRouteColor.getColor()));
                }
            }
        }
    }

    @Override
    public BoundingBox getBounds() {
        Rectangle bounds;
        BoundingBox mBounds = null;
        try {
            bounds = this.stream.getBoundingBox();
            if (bounds == null) {
                return mBounds;
            }
            mBounds = MercatorProjection.latLngBoundsToMercator(bounds);
            return mBounds;
        }
        catch (DataUnavailableException e) {
            return mBounds;
        }
    }

    @Override
    public void draw(Scene ctx) {
        // Shapes are drawn first, then labels over them, and the inherited collection drawing
        // last.
        Mat4 matrix = ctx.getCamera().getMatrix();

        PolylineRenderer prim = ctx.getComponent(PolylineRenderer.class);
        synchronized (categoryPrimitives) {
            for (PolylineBase polyline : categoryPrimitives.values()) {
                polyline.draw(prim, matrix, 2.0f);
            }
        }

        TextRenderer tr = ctx.getComponent(TextRenderer.class);
        synchronized (pendingLabels) {
            for (TextLabel label : pendingLabels) {
                tr.drawLabel(ctx, label);
            }
        }

        super.draw(ctx);
    }

    @Override
    public void pick(HitTester fp) throws DataUnavailableException {
        // Children are offered first, then the vertices of each polyline.
        super.pick(fp);

        synchronized (categoryPrimitives) {
            for (Map.Entry<String, PolylineBase> entry : categoryPrimitives.entrySet()) {
                String category = entry.getKey();
                PolylineBase polyline = entry.getValue();
                BoundingBox mSelRegion = fp.getRegion();
                // A polyline is skipped when BoundingBox.union of its bounds and the selection
                // region is null or empty; otherwise every vertex is offered with its category and
                // index.
                BoundingBox intersection = BoundingBox.union(polyline.getBounds(), mSelRegion);
                if (intersection == null || intersection.isEmpty()) {
                    continue;
                }

                FloatVertexData path = polyline.getPath();
                int pointCount = path.getCount();
                for (int i = 0; i < pointCount; i++) {
                    float x = path.getX(i);
                    float y = path.getY(i);
                    fp.offerAt(this, Pair.create(category, i), x, y, 2);
                }
            }
        }

    }

    @Override
    public void load() throws DataUnavailableException {
        // Shapes, labels and children are all cleared before the walk, so nothing from an earlier
        // load remains.
        synchronized (categoryPrimitives) {
            categoryPrimitives.clear();
        }
        synchronized (pendingLabels) {
            pendingLabels.clear();
        }
        super.clear();
        renderStyleTree(category);
    }

    protected void renderPolygon(String categoryId) throws DataUnavailableException {
        // The fill colour comes from the category's color entry, defaulting to 0; the outline uses
        // the stroke colour and width. The cursor is closed in finally even if building fails.
        int color = style.getInt(categoryId, "color", 0);
        int strokeColor = style.getStrokeColor(categoryId);
        float strokeWidth = style.getStrokeWidth(categoryId);
        Cursor c = null;
        try {
            c = stream.elements(categoryId);
            StrokedPolyline result = buildPolygon(c, color, strokeColor, strokeWidth);
            if (style.hasName(categoryId)) {
                String label = style.getName(categoryId);
                int n = result.getPointCount();
                if (n > 0) {
                    Point3D location = result.getPoint(n / 2);
                    synchronized (pendingLabels) {
                        pendingLabels.add(new TextLabel(labelFont, result.color, label, location,
                                0.0f, 0.0f, 2.0f));
                    }
                }
            }
            synchronized (categoryPrimitives) {
                categoryPrimitives.put(categoryId, result);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns the new line so that renderByType can anchor a name label on it.
     */
    protected TrackPolyline renderPolyline(String categoryId) throws DataUnavailableException {
        int strokeColor = style.getStrokeColor(categoryId);
        float strokeWidth = style.getStrokeWidth(categoryId);
        Cursor c = null;
        try {
            c = stream.elements(categoryId);
            TrackPolyline result = buildPolyline(c, strokeColor, strokeWidth);
            synchronized (categoryPrimitives) {
                categoryPrimitives.put(categoryId, result);
            }
            return result;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public String toString() {
        return "StreamPrimitive{key=" + stream.getKey() + "}";
    }
}
