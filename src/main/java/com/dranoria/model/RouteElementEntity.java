package com.dranoria.model;

import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

/**
 * A an element of a route.
 */
@Alias("RouteElement")
@Table(RouteElementEntity.KIND)
public interface RouteElementEntity extends HasId {

    static final String KIND = "routeelement";

    /**
     * Get the options of the element.
     * @return The options.
     */
    public abstract String getOptions();

    /**
     * Get the route.
     * @return The route.
     */
    public abstract Long getRouteId();

    /**
     * Get the sort order.
     * @return The sort order starting from 0.
     */
    public abstract int getSort();

    /**
     * Get the way point.
     * @return The way point.
     */
    public abstract Long getWaypointId();

    /**
     * Set the options.
     * @param options The options in a string representation.
     */
    public abstract void setOptions(String options);

    /**
     * Set the route.
     * @param routeId The route.
     */
    public abstract void setRouteId(Long routeId);

    /**
     * Set the sort order.
     * @param sort The sort order starting at 0.
     */
    public abstract void setSort(int sort);

    /**
     * Set the way point.
     * @param waypointId The way point.
     */
    public abstract void setWaypointId(Long waypointId);

}
