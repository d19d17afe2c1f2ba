/*
 * Reads a GPX 1.0 or 1.1 document into a stream through nested context objects, each chosen by the
 * element being parsed. The gpx root opens a GpxContext. Waypoints, routes and tracks each create
 * a PointContext per point, which builds one node from the point's attributes and child elements.
 * The node is inserted into the stream under a type string when the point element ends. Type
 * strings come from styleTransaction: the first waypoint creates a sequence type, and each route
 * or track creates its own type, which depends on whether a waypoint came first.
 */
package com.dranoria.gpx;

import com.dranoria.io.XmlDeserializer;
import com.dranoria.res.ResourceLoader;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.IconLoader;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.model.Style;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.DateUtil;
import com.lanlenex.xml.Attribute;
import com.lanlenex.xml.Flatten;
import com.lanlenex.xml.Nested;
import com.lanlenex.xml.Node;
import com.lanlenex.xml.Nodes;
import com.lanlenex.xml.Tag;
import com.lanlenex.xml.Tags;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public final class GpxDeserializer extends XmlDeserializer {

    /**
     * English locale so the decimal separator is always a dot: "47.5" parses to 47.5 even on a
     * device set to a comma locale.
     */
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);

    private final ResourceLoader store;

    public GpxDeserializer(final DomainModel.Stream stream, final ResourceLoader st) {
        super(stream);
        this.store = st;
    }

    private boolean isGpxNamespace(final XmlPullParser parser) {
        return GpxConstants.NS_GPX10.equals(parser.getNamespace())
                || GpxConstants.NS_GPX11.equals(parser.getNamespace());
    }

    @Override
    protected Object createResult() {
        return new DocumentContext();
    }

    @Override
    protected boolean isRootElement(final XmlPullParser parser) {
        // The root must be named gpx in either GPX namespace; gpx in any other namespace is not
        // treated as the root.
        return isGpxNamespace(parser) && GpxConstants.TAG_GPX.equals(parser.getName());
    }

    public class DocumentContext {
        @Nested
        public DocumentContext getDocument() {
            return this;
        }

        @Tags({@Tag(ns = GpxConstants.NS_GPX10, value = GpxConstants.TAG_GPX),
                @Tag(ns = GpxConstants.NS_GPX11, value = GpxConstants.TAG_GPX)})
        public Object openGpx() {
            return new GpxContext();
        }

        public class GpxContext {
            /**
             * The sentinel check compares by reference, which holds only while the field still has
             * this initial literal. It turns false once the first waypoint assigns a real type.
             */
            private String sourceType = "INVALID";
            /**
             * Waypoint ranks start at 1 and follow document order: the third waypoint gets rank 3.
             */
            private int nextRank = 1;

            @Tag(GpxConstants.TAG_WPT)
            public PointContext onWaypoint(@Attribute(GpxConstants.TAG_LAT) final String lat,
                                           @Attribute(GpxConstants.TAG_LON) final String lon) throws ParseException {
                if (sourceType == "INVALID") {
                    sourceType = styleTransaction.putRootOrNew("type", "sequence", true);
                }
                // Post-increment passes the current rank and then advances it, so the first two
                // waypoints get ranks 1 and 2.
                return new PointContext(sourceType, lat, lon, nextRank++);
            }

            @Tag(GpxConstants.TAG_RTE)
            public class RouteContext extends PathContext {
                public RouteContext() {
                    super("route");
                }
            }

            @Tag(GpxConstants.TAG_TRK)
            public class TrackContext extends PathContext {
                public TrackContext() {
                    super("track");
                }

                /**
                 * Returning the same context makes all segments of one track share one type and
                 * one rank counter: a track with two segments of three points each gives ranks 1
                 * to 6.
                 */
                @Tag(GpxConstants.TAG_TRKSEG)
                public TrackContext onTrackSegment() {
                    return this;
                }
            }

            public abstract class PathContext {
                /**
                 * Each route or track counts its own ranks from 1, apart from the waypoint counter
                 * and from other paths.
                 */
                private int nextRank = 1;
                private final String pathType;

                public PathContext(final String kind) {
                    // The result depends on element order. A path that comes before any waypoint
                    // gets a root type. A path after a waypoint is created through putOrCreate
                    // with the waypoint type passed as its first argument.
                    if (sourceType == "INVALID") {
                        this.pathType = styleTransaction.putRootOrNew("type", kind, true);
                    } else {
                        this.pathType = styleTransaction.putOrCreate(sourceType, "type", kind, true);
                    }
                }

                @Tag(GpxConstants.TAG_NAME)
                public void setName(@Flatten final String name) {
                    styleTransaction.setName(pathType, name);
                }

                @Tag(GpxConstants.TAG_DESC)
                public void setDescription(@Flatten final String desc) {
                    styleTransaction.setDescription(pathType, desc);
                }

                @Tags({@Tag(GpxConstants.TAG_RTEPT), @Tag(GpxConstants.TAG_TRKPT)})
                public PointContext onPoint(@Attribute(GpxConstants.TAG_LAT) final String lat,
                                            @Attribute(GpxConstants.TAG_LON) final String lon) throws ParseException {
                    return new PointContext(this.pathType, lat, lon, nextRank++);
                }
            }

            @Tag(GpxConstants.TAG_METADATA)
            public class MetadataContext {
                @Tag(GpxConstants.TAG_NAME)
                public void setName(@Flatten final String name) {
                    // Metadata name and description go to the stream itself, not to any node.
                    stream.setName(name);
                }

                @Tag(GpxConstants.TAG_DESC)
                public void setDescription(@Flatten final String desc) {
                    stream.setDescription(desc);
                }
            }

        }

        /**
         * The node is created as soon as the point element opens, but it reaches the stream only
         * when commit runs at the element's end.
         */
        public class PointContext {
            private final DomainModel.Node node = NodeSupport.newNode(datastore);

            private final String pathType;

            /**
             * A missing lat or lon attribute is skipped, and the node keeps its default for that
             * coordinate. NumberFormat.parse reads only the leading number, so "12.5abc" gives
             * 12.5, while text with no leading number throws ParseException.
             */
            public PointContext(final String type, final String lat, final String lon, final int rank) throws ParseException {
                this.pathType = type;
                if (lat != null)
                    node.setLatitude(numberFormat.parse(lat).floatValue());
                if (lon != null)
                    node.setLongitude(numberFormat.parse(lon).floatValue());
                node.setRank(rank);
                session.tick();
                acquireLock();
            }

            @Tag(GpxConstants.TAG_NAME)
            public void setName(@Flatten final String name) {
                node.setName(name);
            }

            @Tag(GpxConstants.TAG_DESC)
            public void setDescription(@Flatten final String desc) {
                node.setDescription(desc);
            }

            @Tag(GpxConstants.TAG_ELE)
            public void setElevation(@Flatten final String ele) {
                // parseFloat ignores locale, and bad text throws an unchecked
                // NumberFormatException instead of a ParseException.
                node.setAlt(Float.parseFloat(ele));
            }

            @Tag(GpxConstants.TAG_TIME)
            public void setTime(@Flatten final String timeStr) throws ParseException {
                node.setTime(DateUtil.parse(timeStr).getTime());
            }

            @Tag(GpxConstants.TAG_SPEED)
            public void setSpeed(@Flatten final String speed) {
                // Literal "NaN" text parses to NaN here, the same value the 1.1 exporter treats as
                // a missing speed.
                node.setSpeed(Float.parseFloat(speed));
            }

            @Tag(GpxConstants.TAG_SYM)
            public void applySymbol(@Flatten final String icon) throws DataUnavailableException {
                // Only sym values that match a stock icon id are applied; any other symbol name is
                // ignored.
                if (StockIconDef.containsId(icon)) {
                    Style.StyleEditor editor = node.getStyleObj().edit();
                    try {
                        editor.setIconId(icon);
                        IconLoader.assignDefaultIcon(datastore, store, stream, editor);
                    } finally {
                        // The commit in finally runs even if default icon assignment throws, so
                        // the icon id is still applied while the exception propagates.
                        editor.commit();
                    }
                }
            }

            /**
             * Runs at the end of any of the three point elements and inserts the node under the
             * type given when the point opened: the waypoint sequence type or the enclosing path's
             * type.
             */
            @Nodes({@Node(GpxConstants.TAG_WPT), @Node(GpxConstants.TAG_TRKPT), @Node(GpxConstants.TAG_RTEPT)})
            public void commit() throws DataUnavailableException {
                stream.insert(node, this.pathType);
            }
        }
    }
}
