package com.dranoria.model;

import com.fenbeno.model.Starred;
import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

/**
 * An entity describing a route.
 */
@Alias("Route")
@Table(RouteEntity.KIND)
public interface RouteEntity extends Starred, HasId {

    static final String KIND = "route";

    /**
     * Get the description.
     * @return The description.
     */
    public abstract String getDescription();

    /**
     * Get the name.
     * @return The name.
     */
    public abstract String getName();

    /**
     * Set the description.
     * @param description The description.
     */
    public abstract void setDescription(String description);

    /**
     * Set the name.
     * @param name The name.
     */
    public abstract void setName(String name);

}
