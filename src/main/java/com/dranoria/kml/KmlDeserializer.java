/*
 * Turns a KML file into categories, nodes, messages and map overlays in the target stream. The
 * parser accepts only a kml root element in one of the listed namespaces, and its result is a
 * DocumentContext; each nested element is handed to the context object that the enclosing handler
 * returns. Document and Folder elements open sub-categories, and Placemark geometries append
 * located nodes under them. Styles are kept in a registry shared by the whole parse and are looked
 * up by styleUrl when a feature or geometry asks for them, so a shared style must already be
 * registered by then. Long loops call session.tick and acquireLock after each stored item.
 */
package com.dranoria.kml;

import android.graphics.Color;
import android.location.Location;

import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.io.XmlDeserializer;
import com.dranoria.res.ResourceLoader;
import com.fenbeno.model.Dimension;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.IconLoader;
import com.fenbeno.model.MapStreams;
import com.fenbeno.model.MessageSupport;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.model.Style;
import com.fenbeno.geo.Position;
import com.fenbeno.geo.QuadCorners;
import com.fenbeno.geo.Rectangle;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.DateUtil;
import com.lanlenex.util.GpsLog;
import com.lanlenex.xml.Attribute;
import com.lanlenex.xml.Flatten;
import com.lanlenex.xml.Nested;
import com.lanlenex.xml.Node;
import com.lanlenex.xml.Property;
import com.lanlenex.xml.Tag;
import com.lanlenex.xml.XmlParserException;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * A special purpose XML deserializer for KML description files.
 */
public final class KmlDeserializer extends XmlDeserializer {

    /**
     * Splits on any run of whitespace, so tabs and newlines between coordinate tuples also count
     * as separators.
     */
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private final ResourceLoader resourceLoader;

    /**
     * Maps style ids to finished styles for the whole document; a later registration under the
     * same id goes to the same putStyle call.
     */
    private final StyleRegistry styleRegistry = new StyleRegistry();

    /**
     * A kml element in any other namespace is not accepted as the root.
     */
    @Override
    protected boolean isRootElement(final XmlPullParser caller) {
        return isKmlNamespace(caller) && "kml".equals(caller.getName());
    }

    @Override
    protected Object createResult() {
        return new DocumentContext();
    }

    /**
     * A null namespace matches none of the constants, so a kml root with no namespace is rejected.
     */
    private boolean isKmlNamespace(final XmlPullParser caller) {
        final String ns = caller.getNamespace();

        return "http://www.opengis.net/kml/2.2".equals(ns) //
                || "http://www.google.com/kml/ext/2.2".equals(ns) //
                || "http://earth.google.com/kml/2.0".equals(ns) //
                || "http://earth.google.com/kml/2.1".equals(ns) //
                || "http://earth.google.com/kml/2.2".equals(ns) //
                || "http://earth.google.com/kml/2.x".equals(ns);
    }

    /**
     * KML stores colours as hex in alpha, blue, green, red order, and Color.argb needs alpha, red,
     * green, blue. For example, "7f0000ff" parses to 0x7f0000ff, which gives alpha 0x7f, blue
     * 0x00, green 0x00 and red 0xff, so the result is argb(127, 255, 0, 0). Long.parseLong is used
     * because eight hex digits can exceed the int range. Text that is not hex throws
     * NumberFormatException.
     */
    private static int parseColor(final String str) {
        long abgr = Long.parseLong(str.trim(), 16);
        final int alpha = (int) ((abgr >> 24) & 0xffl);
        final int red = (int) (abgr & 0xffl);
        final int green = (int) ((abgr >> 8) & 0xffl);
        final int blue = (int) ((abgr >> 16) & 0xffl);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The match is exact and case sensitive, so "TRUE" or " true" logs a warning and yields false
     * instead of failing the parse.
     */
    private static boolean parseBoolean(final String str) {
        if ("true".equals(str) || "1".equals(str)) {
            return true;
        }
        if ("false".equals(str) || "0".equals(str)) {
            return false;
        }
        GpsLog.warn("This value is not a valid xsd:boolean: "+str+", assuming false");
        return false;
    }

    public KmlDeserializer(final DomainModel.Stream stream, final ResourceLoader resourceLoader) {
        super(stream);
        this.resourceLoader = resourceLoader;
    }

    /**
     * A style without an id can't be referenced by any styleUrl, so it is dropped after a warning.
     */
    private void registerStyle(final String styleId, final Style style) {
        if (styleId==null) {
            GpsLog.warn("Ignoring style without url");
            return ;
        }
        styleRegistry.putStyle(styleId, style);
    }

    /**
     * Context for the root kml and Document elements. Its category is the root category, so
     * top-level placemarks land directly under the root.
     */
    public class DocumentContext extends ContainerContext {

        public DocumentContext() {
            super(Style.ROOT_ID);
            // Marks the root as a sequence before any child category is created.
            styleTransaction.setType("sequence");
        }

        /**
         * Deliberately empty: only placemarks track whether a geometry consumed them.
         */
        @Override
        public void markHandled() {

        }

        public String getCategory() {
            return Style.ROOT_ID;
        }

        /**
         * Returning this means the document's own name, description and styles fill this same
         * context.
         */
        @Nested
        public DocumentContext openDocument() {
            session.setSummaryResource(GpsResources.Strings.parsing_document);
            return this;
        }

        @Tag("Document")
        public DocumentContext documentTag() {
            return this;
        }

        @Tag("kml")
        public DocumentContext kmlTag() {
            return this;
        }

        /**
         * Copies the name and description collected from the Document element's children onto the
         * stream itself, not onto a category.
         */
        @Node("Document")
        public void finishDocument() {
            stream.setName(name);
            stream.setDescription(description);
        }

    }

    /**
     * Context for a Folder or nested Document. Its category was already created by the enclosing
     * container's openFolder or openDocumentFolder.
     */
    public class FolderContext extends ContainerContext {

        public FolderContext(String category) {
            super(category);
        }

        @Override
        public void markHandled() {

        }

        public String getCategory() {
            return category;
        }

        /**
         * Replaces the placeholder folder name given at creation with the parsed name and
         * description; both can be null if the elements were absent.
         */
        @Node("Folder")
        public void finishFolder() {
            styleTransaction.setAttribute(category, "name", name);
            styleTransaction.setAttribute(category, "description", description);
            styleTransaction.setTypeFor(category, "sequence");
        }
    }

    /**
     * Represents the state during parsing out of a KmlObject.
     */
    public abstract class FeatureContext implements FeatureInfo {

        String name;
        String description;
        String styleUrl;
        Date timeStamp;
        /**
         * Set only by an inline Style element; when present, it takes precedence over styleUrl in
         * getStyle.
         */
        StyleContext styleContext;

        /**
         * Flatten with flatten = true collapses any nested markup in the element into a single
         * string.
         */
        @Tag("name")
        public void setName(@Flatten(flatten = true) String name) throws XmlParserException {
            this.name = name;
        }

        @Tag("styleUrl")
        public void setStyleUrl(@Flatten String styleUrl) {
            this.styleUrl = styleUrl;
        }

        @Tag("description")
        public void setDescription(@Flatten(flatten = true) String description) throws XmlParserException {
            this.description = description;
        }

        /**
         * The inline style also becomes registered under its id when it finishes, if it has one,
         * so other features can reference it.
         */
        @Tag("Style")
        public StyleContext openStyle(@Attribute("id") String id) throws XmlParserException {
            styleContext = new StyleContext(id);
            return styleContext;
        }

        /**
         * The style map is not stored on the feature; it only registers its normal style in the
         * registry under the map's id.
         */
        @Tag("StyleMap")
        public StyleMapContext openStyleMap(@Attribute("id") String id) throws XmlParserException {
            return new StyleMapContext(id);
        }

        @Tag("TimeStamp")
        public WhenContext openTimeStamp() throws XmlParserException {
            return new WhenContext();
        }

        /**
         * Receives the finished WhenContext; timeStamp stays null if no when element was parsed.
         */
        @Property("TimeStamp")
        public void setTimeStamp(final WhenContext when) throws XmlParserException {
            timeStamp = when.date;
        }

        public Long getTime() {
            return (timeStamp == null) ? null : timeStamp.getTime();
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        /**
         * Resolved on each call. A styleUrl whose style has not been registered yet yields
         * whatever the registry returns for an unknown key.
         */
        public Style getStyle() {
            return styleContext != null ? styleContext.style : styleRegistry.getStyle(styleUrl);
        }

        public abstract class StyleSource {

            public abstract Style resolveStyle();

        }

        /**
         * The id, styleUrl and styleContext fields are shared by all Pair children of one map, so
         * a value set in an earlier pair is still visible when a later pair finishes.
         */
        public class StyleMapContext extends StyleSource {

            String id;

            String styleUrl;

            StyleContext styleContext;

            public StyleMapContext(String id) {
                this.id = id;
            }

            /**
             * Only the pair whose key is exactly "normal" is registered; other keys, such as
             * highlight, are parsed and discarded.
             */
            @Tag("Pair")
            public class PairContext {

                String key;

                /**
                 * Runs after the pair's key and style children, so key and the shared style fields
                 * are already set. The map id must be non-null for registration.
                 */
                @Node("Pair")
                public void finishPair() {
                    if (id != null && "normal".equals(key)) {
                        styleRegistry.putStyle(id, resolveStyle());
                    }
                }

                @Tag("key")
                public void setKey(@Flatten String key) {
                    this.key = key;
                }

                @Tag("styleUrl")
                public void setStyleUrl(@Flatten String styleUrl) {
                    StyleMapContext.this.styleUrl = styleUrl;
                }

                @Tag("Style")
                public StyleContext openStyle(@Attribute("id") String id) throws XmlParserException {
                    styleContext = new StyleContext(id);
                    return styleContext;
                }
            }

            /**
             * An inline Style inside a pair wins over a styleUrl. A styleUrl is looked up at the
             * moment the pair ends, so the referenced style must be defined earlier in the file.
             */
            @Override
            public Style resolveStyle() {
                return styleContext != null ? styleContext.resolveStyle() : styleRegistry.getStyle(styleUrl);
            }
        }

        /**
         * Builds a Style through an editor opened in the constructor. Changes made by the child
         * handlers are committed only when the Style element ends.
         */
        public class StyleContext extends StyleSource {

            Style.StyleEditor editor;
            Style style;

            String id;

            public StyleContext(String id) {
                style = new Style();
                editor = style.edit();
                this.id = id;
            }

            /**
             * Commit happens before registration, so the registry receives the finished style.
             */
            @Node("Style")
            public void finishStyle() {
                editor.commit();
                if (id != null) {
                    registerStyle(id, style);
                }
                acquireLock();
            }

            /**
             * Stroke colour and width are set on the root entry of the style. A malformed width
             * throws NumberFormatException from Float.parseFloat.
             */
            @Tag("LineStyle")
            public class LineStyleContext {
                @Tag("color")
                public void setColor(@Flatten String color) {
                    editor.setStrokeColor(Style.ROOT_ID, parseColor(color));
                }

                @Tag("width")
                public void setWidth(@Flatten String width) {
                    editor.setStrokeWidth(Style.ROOT_ID, Float.parseFloat(width));
                }
            }

            @Tag("PolyStyle")
            public class PolyStyleContext {
                boolean fill = true;
                boolean outline;
                /**
                 * With no color element, the fill colour stays 0, which is fully transparent in
                 * ARGB.
                 */
                int color = 0;

                @Tag("fill")
                public void setFill(@Flatten String fill) {
                    this.fill = parseBoolean(fill);
                }

                @Tag("outline")
                public void setOutline(@Flatten String outline) {
                    this.outline = parseBoolean(outline);
                }

                @Tag("color")
                public void setColor(@Flatten String color) {
                    this.color = parseColor(color);
                }

                @Node("PolyStyle")
                public void finishPolyStyle() throws DataUnavailableException {
                    // fill defaults to true, so only a PolyStyle with a false fill element leaves
                    // the fill color unset.
                    if (fill) {
                        editor.setColor(Style.ROOT_ID, color);
                    }
                }
            }

            @Tag("IconStyle")
            public class IconStyleContext {

                /**
                 * Maps KML units to the suffix passed to Dimension.fromParts. A null unit is
                 * treated like pixels. For example, x="0.5" with xunits="fraction" becomes
                 * fromParts("0.5", "f"), and an unrecognised unit becomes Dimension.ZERO with the
                 * value ignored.
                 */
                private Dimension parseDimension(String value, String units) {
                    Dimension d;
                    if (units == null || "pixels".equals(units)) {
                        d = Dimension.fromParts(value, "");
                    } else if ("fraction".equals(units)) {
                        d = Dimension.fromParts(value, "f");
                    } else if ("insetPixels".equals(units)) {
                        d = Dimension.fromParts(value, "<");
                    } else {
                        d = Dimension.ZERO;
                    }
                    return d;
                }

                /**
                 * Any attribute may be null; both axes are parsed independently and set together.
                 */
                @Tag("hotSpot")
                public void setHotSpot(@Attribute("x") String x, @Attribute("xunits") String xunits, @Attribute("y") String y, @Attribute("yunits") String yunits) {
                    Dimension xd = parseDimension(x, xunits);
                    Dimension yd = parseDimension(y, yunits);
                    editor.setHotspotX(xd);
                    editor.setHotspotY(yd);
                }

                @Tag("scale")
                public void setScale(@Flatten String scale) {
                    editor.setIconScale(Float.parseFloat(scale));
                }

                @Tag("href")
                public void setHref(@Flatten final String url) throws IOException, DataUnavailableException {
                    editor.setUrlOnly(url);
                }

                /**
                 * Returning this lets the href inside the Icon element reach setHref on this same
                 * context.
                 */
                @Tag("Icon")
                public IconStyleContext openIcon() {
                    return this;
                }

                /**
                 * Called after scale, hotSpot and href are applied, so the default-icon step sees
                 * the editor with those values.
                 */
                @Node("IconStyle")
                public void finishIconStyle() throws DataUnavailableException {
                    IconLoader.assignDefaultIcon(datastore, resourceLoader, stream, editor);
                }
            }

            @Override
            public Style resolveStyle() {
                return style;
            }
        }
    }

    /**
     * Base for features that hold others. Category is the id under which their children are stored
     * and under which sub-folders are created.
     */
    public abstract class ContainerContext extends FeatureContext {

        protected final String category;

        public ContainerContext(final String category) {
            this.category = category;
        }

        /**
         * As an inner class, a placemark inherits the enclosing container's category instead of
         * creating its own.
         */
        @Tag("Placemark")
        public class PlacemarkContext extends FeatureContext {
            /**
             * Set by any geometry context through markHandled; it decides whether finishPlacemark
             * stores a message instead.
             */
            boolean handled = false;

            @Override
            public void markHandled() {
                handled = true;
            }

            @Override
            public String getCategory() {
                return category;
            }

            @Tag("LineString")
            public GeometryContext openLineString() {
                return new LineStringContext(this);
            }

            @Tag("Polygon")
            public PolygonContext openPolygon() {
                return new PolygonContext(this);
            }

            @Tag("MultiGeometry")
            public MultiGeometryContext openMultiGeometry() {
                return new MultiGeometryContext(this);
            }

            @Tag("Point")
            public PointContext openPoint() {
                return new PointContext(this);
            }

            @Tag(ns = "http://www.google.com/kml/ext/2.2", value = "Track")
            public TrackContext openTrack() {
                return new TrackContext(this);
            }

            /**
             * Runs after all children, so handled reflects every geometry inside the placemark,
             * including ones nested in MultiGeometry.
             */
            @Node("Placemark")
            public void finishPlacemark() throws DataUnavailableException {
                // For example, a placemark with only a name and description, or a Track with a
                // single point, reaches this branch.
                if (!handled) {
                    // fall back to treating this as a message
                    final MessageSupport.MessageBuilder builder = new MessageSupport.MessageBuilder(DranoRia.getInstance());
                    builder.setName(name);
                    builder.setDescription(description);
                    final DomainModel.Message message = builder.buildInStore(datastore);
                    stream.insert(message, category);
                    datastore.put(message);
                    session.tick();
                    acquireLock();
                }
            }
        }

        /**
         * Same steps as openFolder: a child category is created with a localized placeholder name,
         * which finishFolder later overwrites.
         */
        @Tag("Document")
        public FolderContext openDocumentFolder() {
            String folderCategory = styleTransaction.putOrCreate(category, "name", DranoRia.getInstance().getString(GpsResources.Strings.new_folder), true);
            styleTransaction.setTypeFor(folderCategory, "sequence");
            acquireLock();
            return new FolderContext(folderCategory);
        }

        @Tag("Folder")
        public FolderContext openFolder() {
            String folderCategory = styleTransaction.putOrCreate(category, "name", DranoRia.getInstance().getString(GpsResources.Strings.new_folder), true);
            styleTransaction.setTypeFor(folderCategory, "sequence");
            acquireLock();
            return new FolderContext(folderCategory);
        }

        /**
         * The overlay is stored in this container's category; no sub-category is created.
         */
        @Tag("GroundOverlay")
        public GroundOverlayContext openGroundOverlay() {
            acquireLock();
            return new GroundOverlayContext(category);
        }

    }

    /**
     * DateUtil.parse may throw ParseException, which aborts the parse instead of leaving date
     * null.
     */
    public static class WhenContext {
        Date date;

        @Tag("when")
        public void setWhen(@Flatten String dateStr) throws ParseException {
            this.date = DateUtil.parse(dateStr);
        }
    }

    /**
     * Lets geometry contexts read a feature's name, style and category, and mark it consumed,
     * whether the feature is a placemark or a MultiGeometry wrapper.
     */
    public interface FeatureInfo {

        void markHandled();

        String getCategory();

        String getName();

        String getDescription();

        Style getStyle();

        Long getTime();
    }

    /**
     * A track according to the Google extensions.
     */
    public class TrackContext {
        private final FeatureInfo parent;
        /**
         * Dates and locations are collected separately and paired by index in finishTrack.
         */
        private final List<Date> dates = new ArrayList<Date>();
        private String altitudeMode;
        private final List<Location> locations = new ArrayList<Location>();

        TrackContext(FeatureInfo parent) {
            this.parent = parent;
        }

        @Tag("altitudeMode")
        public void setAltitudeMode(@Flatten final String altitudeMode) {
            this.altitudeMode = altitudeMode;
        }

        /**
         * A coord is space separated, as in "-122.2 37.4 150", unlike the comma-separated
         * coordinates element. Tuples of any length other than two or three are ignored. A parse
         * error is logged and the coordinate is skipped, which then makes the counts differ at
         * finishTrack.
         */
        @Tag(ns = "http://www.google.com/kml/ext/2.2", value = "coord")
        public void addCoord(@Flatten final String coords) {
            final String[] parts = WHITESPACE.split(coords);
            if (parts.length == 2 || parts.length == 3) {
                try {
                    final Location location = new Location("file");
                    location.setLongitude(Float.parseFloat(parts[0]));
                    location.setLatitude(Float.parseFloat(parts[1]));
                    if (parts.length > 2) {
                        location.setAltitude(Float.parseFloat(parts[2]));
                    }

                    locations.add(location);
                } catch (final NumberFormatException e) {
                    GpsLog.errorWithTrace("Invalid input file", e);
                }
            }
        }

        /**
         * The track category is created and styled before the count check, so a mismatch still
         * leaves a styled, empty category behind.
         */
        @Node(ns = "http://www.google.com/kml/ext/2.2", value = "Track")
        public void finishTrack() throws DataUnavailableException {
            String trackCategory = styleTransaction.putOrCreate(parent.getCategory(), "type", "track", true);
            if (parent.getName() != null) {
                styleTransaction.setName(trackCategory, parent.getName());
            }
            if (parent.getDescription() != null) {
                styleTransaction.setDescription(trackCategory, parent.getDescription());
            }

            Style style = parent.getStyle();
            if (style != null) {
                styleTransaction.merge(trackCategory, style);
            }
            // Written even when no altitudeMode element was present, in which case the value is
            // null.
            styleTransaction.setRootAttribute("altitudeMode", altitudeMode);

            // For example, three when elements with two valid coords throw here.
            if (dates.size() != locations.size()) {
                throw new IllegalArgumentException("Number of <when> elements do not match number of <coords> elements");
            }
            // With zero or one sample, no nodes are written and the placemark is not marked
            // handled, so it falls back to a message.
            if (dates.size() > 1) {

                parent.markHandled();

                DomainModel.Node node;
                Location previous;

                // The first node has no predecessor; each later node is appended after the
                // previous location, forming one chain in track order.
                Location first = locations.get(0);
                first.setTime(dates.get(0).getTime());

                node = stream.append(first, null, trackCategory);
                datastore.put(node);

                previous = first;

                for (int i = 1; i < dates.size(); i++) {
                    Location l = locations.get(i);
                    l.setTime(dates.get(i).getTime());
                    node = stream.append(l, previous, trackCategory);
                    datastore.put(node);
                    session.tick();
                    acquireLock();
                    previous = l;
                }
            }
        }

        @Tag("when")
        public void addWhen(@Flatten String whenStr) throws ParseException {
            Date when = DateUtil.parse(whenStr);
            dates.add(when);
        }
    }

    /**
     * A Point stores one standalone node rather than a chained line.
     */
    public class PointContext extends GeometryContext {

        private final FeatureInfo parent;

        PointContext(FeatureInfo parent) {
            this.parent = parent;
        }

        /**
         * Name, description, time and style come from the parent feature. The node is inserted,
         * saved, and then the parent is marked handled.
         */
        @Override
        protected boolean addLocation(Location location) throws DataUnavailableException {
            DomainModel.Node node = NodeSupport.newNode(location);
            node.setName(parent.getName());
            node.setDescription(parent.getDescription());
            Long time = parent.getTime();
            if (time != null) {
                node.setTime(time);
            }
            Style.StyleEditor styleEditor = node.getStyleObj().edit();
            try {
                Style style = parent.getStyle();
                // A point without any resolvable style gets the stock green pin.
                if (style == null) {
                    styleEditor.setIcon(StockIconDef.PIN_GREEN);
                } else {
                    styleEditor.copyFrom(style);
                }
            } finally {
                styleEditor.commit();
            }
            stream.insert(node, parent.getCategory());
            node.save();
            session.tick();
            acquireLock();
            parent.markHandled();
            // Returning false stops readCoordinates, so only the first coordinate tuple of a Point
            // is used.
            return false;
        }
    }

    /**
     * Not a GeometryContext: its coordinates arrive through the LinearRing contexts of its
     * boundaries and are written only when the Polygon element ends.
     */
    public class PolygonContext {

        @Tag("outerBoundaryIs")
        public class OuterBoundaryContext extends RingContext {

            @Override
            protected void onRingComplete(List<Location> ring) {
                outerBoundary = ring;
            }

        }

        @Tag("innerBoundaryIs")
        public class InnerBoundaryContext extends RingContext {

            @Override
            protected void onRingComplete(List<Location> ring) {
                innerBoundaries.add(ring);
            }

        }

        /**
         * Created in the constructor, before any boundary is parsed, so style and name come from
         * the parent as it stands when the Polygon opens.
         */
        final String category;
        List<Location> outerBoundary;
        List<List<Location>> innerBoundaries = new ArrayList<List<Location>>();

        Location previous = null;
        /**
         * Rank starts at 1 and numbers only the outer ring's nodes.
         */
        int rank = 1;

        public PolygonContext(FeatureInfo parent) {
            category = styleTransaction.putOrCreate(parent.getCategory(), "type", "polygon", true);
            Style style = parent.getStyle();
            if (style != null) {
                styleTransaction.merge(category, style);
            }
            if (parent.getName() != null) {
                styleTransaction.setName(category, parent.getName());
            }
            if (parent.getDescription() != null) {
                styleTransaction.setDescription(category, parent.getDescription());
            }

            parent.markHandled();
        }

        /**
         * Outer ring nodes are chained in file order under the polygon category.
         */
        @Node("Polygon")
        public void finishPolygon() throws DataUnavailableException {
            for (final Location location : outerBoundary) {
                DomainModel.Node node;
                node = stream.append(location, previous, category);
                node.setRank(rank++);
                datastore.put(node);
                previous = location;
                session.tick();
                acquireLock();
            }
            // Each inner ring gets its own polyline sub-category under the polygon.
            for (List<Location> innerBoundary : innerBoundaries) {
                String boundaryCategory = styleTransaction.putOrCreate(category, "type", "polyline", true);
                DomainModel.Node node;
                // Reset so that each inner ring starts its own chain instead of continuing from
                // the outer ring or from a previous hole.
                previous = null;
                for (final Location location : innerBoundary) {
                    node = stream.append(location, previous, boundaryCategory);
                    datastore.put(node);
                    previous = location;
                    session.tick();
                    acquireLock();
                }
            }
        }
    }

    /**
     * A LineString becomes a polyline category whose nodes are appended as they are read, not
     * buffered.
     */
    public class LineStringContext extends GeometryContext {
        final String category;
        int rank = 1;
        Location previous = null;

        /**
         * Style is resolved and the parent marked handled when the LineString opens, before any
         * coordinates arrive.
         */
        LineStringContext(FeatureInfo parent) {
            this.category = styleTransaction.putOrCreate(parent.getCategory(), "type", "polyline", true);
            Style style = parent.getStyle();
            if (style != null) {
                styleTransaction.merge(category, style);
            }
            if (parent.getName() != null) {
                styleTransaction.setName(category, parent.getName());
            }
            if (parent.getDescription() != null) {
                styleTransaction.setDescription(category, parent.getDescription());
            }

            parent.markHandled();
        }

        /**
         * For example, three tuples produce ranks 1, 2 and 3, each node appended after the
         * previous one. Returning true keeps readCoordinates reading.
         */
        @Override
        protected boolean addLocation(Location location) throws DataUnavailableException {
            DomainModel.Node node = stream.append(location, previous, category);
            node.setRank(rank++);
            datastore.put(node);
            previous = location;
            session.tick();
            acquireLock();
            return true;
        }
    }

    /**
     * Gives nested geometries their own sub-category while forwarding name, description, style,
     * time and markHandled to the enclosing feature. A nested MultiGeometry repeats this, creating
     * one category level per nesting.
     */
    public class MultiGeometryContext implements FeatureInfo {
        private final String category;
        private final FeatureInfo parent;

        /**
         * The new category gets a localized placeholder name, not the feature's name.
         */
        public MultiGeometryContext(FeatureInfo parent) {
            this.parent = parent;
            category = styleTransaction.putOrCreate(parent.getCategory(), "name", DranoRia.getInstance().getString(GpsResources.Strings.new_geometry), true);
            styleTransaction.setTypeFor(category, "sequence");
            acquireLock();
        }

        /**
         * Forwarded so that a geometry anywhere under the wrapper marks the real placemark as
         * handled; for a GroundOverlay parent this throws.
         */
        @Override
        public void markHandled() {
            parent.markHandled();
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getDescription() {
            return parent.getDescription();
        }

        @Override
        public String getName() {
            return parent.getName();
        }

        @Override
        public Style getStyle() {
            return parent.getStyle();
        }

        @Override
        public Long getTime() {
            return parent.getTime();
        }

        @Tag("LineString")
        public GeometryContext openLineString() {
            return new LineStringContext(this);
        }

        @Tag("Polygon")
        public PolygonContext openPolygon() {
            return new PolygonContext(this);
        }

        @Tag("MultiGeometry")
        public MultiGeometryContext openMultiGeometry() {
            return new MultiGeometryContext(this);
        }

        @Tag("Point")
        public PointContext openPoint() {
            return new PointContext(this);
        }

        @Tag(ns = "http://www.google.com/kml/ext/2.2", value = "Track")
        public TrackContext openTrack() {
            return new TrackContext(this);
        }
    }

    /**
     * Parses the text of a coordinates element and feeds each valid tuple to addLocation.
     */
    public static abstract class GeometryContext {

        @Tag("coordinates")
        public GeometryContext openCoordinates() {
            return this;
        }

        /**
         * Tuples are separated by whitespace and their fields by commas; for example,
         * "10.5,47.2,300 11,48" gives two locations, the second without altitude. Leading
         * whitespace produces an empty first tuple, which splits to one part and is skipped.
         */
        @Flatten
        public void readCoordinates(String value) throws DataUnavailableException {
            String[] tuples = WHITESPACE.split(value);
            for (int i = 0; i < tuples.length; ++i) {
                String[] parts = tuples[i].split(",");
                // Tuples with one field or with four or more are skipped silently.
                if (parts.length != 2 && parts.length != 3) {
                    continue;
                }
                try {
                    final Location location = new Location("file");
                    location.setLongitude(Float.parseFloat(parts[0]));
                    location.setLatitude(Float.parseFloat(parts[1]));
                    if (parts.length > 2) {
                        location.setAltitude(Float.parseFloat(parts[2]));
                    }

                    // Subclasses return false to stop early. The remaining tuples are then neither
                    // parsed nor validated.
                    if (!addLocation(location)) {
                        break;
                    }
                } catch (final NumberFormatException e) {
                    GpsLog.errorWithTrace("Invalid input file", e);
                }
            }
        }

        protected abstract boolean addLocation(Location location) throws DataUnavailableException;
    }

    /**
     * Buffers a ring's coordinates, then hands the list to its subclass when the LinearRing ends.
     */
    public static abstract class RingContext extends GeometryContext {
        private final List<Location> locations = new ArrayList<Location>();

        @Override
        protected boolean addLocation(Location location) throws DataUnavailableException {
            locations.add(location);
            return true;
        }

        protected abstract void onRingComplete(List<Location> ring);

        /**
         * Returning this lets the coordinates element inside LinearRing reach this same context.
         */
        @Tag("LinearRing")
        public RingContext openLinearRing() {
            return this;
        }

        /**
         * Passes the buffered list itself, so a second LinearRing in the same boundary appends to
         * it and triggers another call.
         */
        @Node("LinearRing")
        public void finishLinearRing() {
            onRingComplete(locations);
        }
    }

    /**
     * A GroundOverlay becomes one map binary in the parent category. It needs either a LatLonBox
     * or a LatLonQuad to place the image.
     */
    public class GroundOverlayContext extends FeatureContext {
        protected final String category;
        private String href;
        private QuadCorners corners;
        private Integer color;

        public GroundOverlayContext(String parentCategory) {
            this.category = parentCategory;
        }

        /**
         * Any geometry handled under an overlay reaches this through FeatureInfo, which aborts the
         * parse.
         */
        @Override
        public void markHandled() {
            throw new IllegalStateException("A GroundOverlay cannot contain other geometries");
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Tag("color")
        public void setColor(@Flatten String value) {
            this.color = parseColor(value);
        }

        /**
         * Edges default to 0 if an element is absent. The rectangle and its rotation are turned
         * into corners when the box ends.
         */
        @Tag("LatLonBox")
        public class LatLonBox {
            private float east;
            private float west;
            private float north;
            private float south;
            private float rotation;

            @Tag("east")
            public void setEast(@Flatten String value) {
                east = Float.parseFloat(value);
            }

            @Tag("west")
            public void setWest(@Flatten String value) {
                west = Float.parseFloat(value);
            }

            @Tag("north")
            public void setNorth(@Flatten String value) {
                north = Float.parseFloat(value);
            }

            @Tag("south")
            public void setSouth(@Flatten String value) {
                south = Float.parseFloat(value);
            }

            @Tag("rotation")
            public void setRotation(@Flatten String value) {
                rotation = Float.parseFloat(value);
            }

            @Node("LatLonBox")
            public void finishLatLonBox() {
                // The Rectangle constructor takes north, east, south, west in that order.
                Rectangle rect = new Rectangle(north, east, south, west);
                corners = new QuadCorners(rect, rotation);
            }
        }

        /**
         * Reads up to four coordinates and stores them in reverse order: the first goes to index 3
         * and the fourth to index 0.
         */
        @Tag("LatLonQuad")
        public class LatLonQuadContext extends GeometryContext {

            /**
             * Counts the corners stored so far; it stays at 3 after the fourth corner because that
             * case returns before the increment.
             */
            private int index;
            private final Position[] corners = new Position[4];

            @Override
            protected boolean addLocation(Location location) throws DataUnavailableException {
                Position pos = new Position((float) location.getLongitude(), (float) location.getLatitude());
                switch (index) {
                case 0:
                    corners[3] = pos;
                    break;
                case 1:
                    corners[2] = pos;
                    break;
                case 2:
                    corners[1] = pos;
                    break;
                case 3:
                    corners[0] = pos;
                    // Returning false after the fourth corner stops readCoordinates, so any fifth
                    // tuple is ignored. With fewer than four tuples, the missing slots stay null.
                    return false;
                }
                ++index;
                return true;
            }

            @Node("LatLonQuad")
            public void finishLatLonQuad() {
                GroundOverlayContext.this.corners = new QuadCorners(corners);
            }
        }

        @Tag("Icon")
        public class IconContext {

            @Tag("href")
            public void setHref(@Flatten String href) {
                GroundOverlayContext.this.href = href;
            }
        }

        /**
         * Corners come from whichever of LatLonBox or LatLonQuad finished last.
         */
        @Node("GroundOverlay")
        public void finishGroundOverlay() throws DataUnavailableException {
            if (corners == null) {
                throw new IllegalArgumentException("Either LatLonBox or LatLonQuad must be specified");
            }
            // The image reference is passed as parsed and can be null if no Icon href was present.
            DomainModel.Binary binary = MapStreams.createMapBinary(resourceLoader, datastore, href, corners);
            binary.setName(name);
            binary.setDescription(description);
            if (color != null) {
                Style.StyleEditor styleEditor = binary.getStyleObj().edit();
                try {
                    styleEditor.setColor(Style.ROOT_ID, color.intValue());
                } finally {
                    styleEditor.commit();
                }
            }
            stream.insert(binary, category);
            session.tick();
            // Qualified with the outer instance, as the other contexts' calls resolve to the same
            // deserializer.
            KmlDeserializer.this.acquireLock();
        }
    }
}
