/*
 * Reads a locations file into the stream. Each location element becomes one node with a green pin
 * icon, a rank in document order, an optional name, a position from point1, and a bearing toward
 * point2. LocationContext gathers values in fields and builds the node only when the location
 * element ends, so the order of the children does not matter. All nodes share one sequence type,
 * created when the first location opens.
 */
package com.dranoria.gpx;

import android.location.Location;

import com.dranoria.io.XmlDeserializer;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StockIconDef;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;
import com.lanlenex.xml.Flatten;
import com.lanlenex.xml.Nested;
import com.lanlenex.xml.Node;
import com.lanlenex.xml.Tag;

import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;

public final class LocDeserializer extends XmlDeserializer {
    public LocDeserializer(final DomainModel.Stream stream) {
        super(stream);
    }

    @Override
    protected Object createResult() {
        return new DocumentContext();
    }

    @Override
    protected boolean isRootElement(final XmlPullParser parser) {
        // The root must have no namespace, since the parser reports a missing namespace as an
        // empty string.
        return parser.getNamespace().length() == 0
                && LocConstants.TAG_LOCATIONS_FILE.equals(parser.getName());
    }

    public class DocumentContext {
        @Nested
        public DocumentContext getDocument() {
            return this;
        }

        @Tag(LocConstants.TAG_LOCATIONS_FILE)
        public class LocContext {
            /**
             * Reference check on the sentinel literal: the type is created once, at the first
             * location, and reused after that.
             */
            private String type = "INVALID";
            private int rank = 1;

            @Tag(LocConstants.TAG_LOCATION)
            public LocationContext newLocation() throws ParseException {
                if (type == "INVALID") {
                    type = styleTransaction.putRootOrNew("type", "sequence", true);
                }
                // Post-increment gives the first location rank 1 and the next rank 2.
                return new LocationContext(this.type, rank++);
            }
        }

        public class LocationContext {
            private final String type;
            private final int rank;
            private String name;
            private Location point1;
            private Location point2;

            public LocationContext(final String type, final int rank) throws ParseException {
                this.type = type;
                this.rank = rank;
                session.tick();
                acquireLock();
            }

            @Tag(LocConstants.TAG_NAME)
            public void setName(@Flatten final String name) {
                this.name = name;
            }

            /**
             * The literal equals LocConstants.TAG_LOCATION, so this runs as each location element
             * closes.
             */
            @Node("location")
            public void insertLocation() throws DataUnavailableException {
                final DomainModel.Node node = NodeSupport.newNode(datastore);
                node.getStyleObj().edit()
                        .setIconId(StockIconDef.PIN_GREEN.getId())
                        .commit();
                node.setRank(this.rank);
                if (this.name != null) {
                    node.setName(this.name);
                }
                // Without a usable point1 the node gets no position and no bearing. A point2 on
                // its own is ignored.
                if (this.point1 != null) {
                    node.setTo(this.point1);
                    if (this.point2 != null) {
                        // bearingTo gives the initial bearing from point1 to point2 in degrees
                        // east of true north.
                        node.setBearing(this.point1.bearingTo(this.point2));
                    }
                }
                stream.insert(node, type);
            }

            @Tag(LocConstants.TAG_POINT1)
            public void setPoint1(@Flatten final String point1) {
                this.point1 = parsePoint(point1);
            }

            @Tag(LocConstants.TAG_POINT2)
            public void setPoint2(@Flatten final String point2) {
                this.point2 = parsePoint(point2);
            }

            private Location parsePoint(String point) {
                // Splits on commas with any surrounding spaces, longitude first: "8.54 , 47.37,
                // 410" gives longitude 8.54, latitude 47.37 and altitude 410.
                final String[] parts = point.split("\\s*,\\s*");
                // Any other number of parts returns null without logging.
                if (parts.length == 2 || parts.length == 3) {
                    try {
                        final Location loc = new Location("data");
                        // Values pass through float before widening, so only about seven
                        // significant digits of each coordinate survive.
                        loc.setLongitude(Float.parseFloat(parts[0]));
                        loc.setLatitude(Float.parseFloat(parts[1]));
                        if (parts.length > 2) {
                            loc.setAltitude(Float.parseFloat(parts[2]));
                        }
                        return loc;
                    } catch (NumberFormatException ex) {
                        GpsLog.errorWithTrace("Invalid input file", ex);
                    }
                }
                return null;
            }
        }
    }
}
