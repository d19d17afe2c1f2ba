/*
 * Defines the orderings offered for node lists as pairs of ascending and descending constants,
 * each giving an SQL ORDER BY expression. select builds a query for node ids in one stream and
 * category, optionally filtered by a name pattern, and sorts it with the constant's expression;
 * only the two distance orders use the current location. reverse, isAscending, toAscending,
 * toDescending and withDirectionOf move between the two members of a pair without changing the
 * sort key.
 */
package com.fenbeno.model;

import android.location.Location;

import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Query;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.util.CoordinateFormatter;

/**
 * General node ordering.
 */
public enum NodeOrder {

    /**
     * Each constant names its partner in reverse and reports its direction in isAscending; the two
     * must agree, since toAscending and toDescending rely on reverse flipping the direction.
     */
    RANK {
        @Override
        public NodeOrder reverse() {
            return RANK_DESC;
        }

        @Override
        protected String sortExpression(Location location) {
            return "rank";
        }

        @Override
        public boolean isAscending() {
            return true;
        }
    },

    RANK_DESC {
        @Override
        public NodeOrder reverse() {
            return RANK;
        }

        @Override
        protected String sortExpression(Location location) {
            return "rank desc";
        }

        @Override
        public boolean isAscending() {
            return false;
        }
    },

    NAME {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.NAME_DESC;
        }

        @Override
        protected String sortExpression(Location location) {
            // Lower-casing the name makes the sort ignore letter case.
            return "lower(name)";
        }

        @Override
        public boolean isAscending() {
            return true;
        }
    },

    NAME_DESC {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.NAME;
        }

        @Override
        protected String sortExpression(Location location) {
            return "lower(name) desc";
        }

        @Override
        public boolean isAscending() {
            return false;
        }
    },


    TIME {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.TIME_DESC;
        }

        @Override
        protected String sortExpression(Location location) {
            return "time";
        }

        @Override
        public boolean isAscending() {
            return true;
        }
    },

    TIME_DESC {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.TIME;
        }

        @Override
        protected String sortExpression(Location location) {
            return "time desc";
        }

        @Override
        public boolean isAscending() {
            return false;
        }
    },

    MARKER {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.MARKER_DESC;
        }

        @Override
        protected String sortExpression(Location location) {
            // Marker order sorts on the raw style column.
            return "style";
        }

        @Override
        public boolean isAscending() {
            return true;
        }
    },

    MARKER_DESC {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.MARKER;
        }

        @Override
        protected String sortExpression(Location location) {
            return "style desc";
        }

        @Override
        public boolean isAscending() {
            return false;
        }
    },

    DISTANCE {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.DISTANCE_DESC;
        }

        @Override
        protected String sortExpression(Location location) {
            return distanceSort(location, "asc");
        }

        @Override
        public boolean isAscending() {
            return true;
        }
    },

    DISTANCE_DESC {
        @Override
        public NodeOrder reverse() {
            return NodeOrder.DISTANCE;
        }

        @Override
        protected String sortExpression(Location location) {
            return distanceSort(location, "desc");
        }

        @Override
        public boolean isAscending() {
            return false;
        }
    };

    /**
     * Both distance constants reach distanceSql through here; location must not be null, because
     * its latitude and longitude are read.
     */
    static String distanceSort(Location location, String order) {
        return distanceSql(location, order);
    }

    private static String distanceSql(Location location, String order) {
        final double sinLat = CoordinateFormatter.sinDeg(location.getLatitude());
        final double cosLat = CoordinateFormatter.cosDeg(location.getLatitude());
        final double sinLng = CoordinateFormatter.sinDeg(location.getLongitude());
        final double cosLng = CoordinateFormatter.cosDeg(location.getLongitude());

        // The text is minus (sinLat·a + cosLat·b·(cosLng·c + sinLng·d)), where sinLat, cosLat,
        // sinLng and cosLng are the row's stored columns and a, b, c, d the reference point's
        // values; that sum has the form of the spherical law of cosines, so the value grows with
        // distance and ascending puts the nearest node first. For a point whose sinDeg values are
        // 0.0 and cosDeg values 1.0 the text is sinLat*-0.0-cosLat*1.0*(1.0*cosLng+0.0*sinLng)
        // asc.
        return "sinLat*" + -sinLat + "-cosLat*" + cosLat + "*(" + cosLng + "*cosLng+" + sinLng +
                "*sinLng) " + order;
    }

    protected abstract String sortExpression(Location location);

    private static Query buildQuery(long stream, String category, String namePattern, String orderExpr)
            throws DataUnavailableException {
        Query query;
        // Without a pattern every node of the stream and category matches; with one, the pattern
        // is wrapped in percent signs and bound as parameter ?1, so it matches anywhere inside the
        // name or the description.
        if (namePattern == null) {
            query = new RawSql("select _id from Node where stream=" + stream + " and " +
                    StreamSupport.categoryExpression(category));
        } else {
            query = new RawSql("select _id from Node where stream=" + stream + " and " +
                    StreamSupport.categoryExpression(category) +
                    " and (name like ?1 or description like ?1)", "%" + namePattern + "%");
        }
        return query.orderBy(orderExpr);

    }

    public abstract NodeOrder reverse();

    public abstract boolean isAscending();

    /**
     * Keeps this constant's sort key but takes the direction of order, e.g.
     * NAME.withDirectionOf(TIME_DESC) gives NAME_DESC and NAME_DESC.withDirectionOf(RANK) gives
     * NAME.
     */
    public NodeOrder withDirectionOf(NodeOrder order) {
        if (order.isAscending()) {
            return toAscending();
        } else {
            return toDescending();
        }
    }

    public NodeOrder toAscending() {
        // An ascending constant returns itself and a descending one returns its partner, so
        // DISTANCE_DESC.toAscending() gives DISTANCE.
        return isAscending() ? this : reverse();
    }

    public NodeOrder toDescending() {
        return isAscending() ? reverse() : this;
    }

    /**
     * Final so every constant filters the same way and differs only in sortExpression;
     * currentLocation may be null except for DISTANCE and DISTANCE_DESC.
     */
    public final Query select(long stream,
                              String category,
                              Location currentLocation,
                              String namePattern)
            throws DataUnavailableException {

        return buildQuery(stream, category, namePattern, sortExpression(currentLocation));
    }
}
