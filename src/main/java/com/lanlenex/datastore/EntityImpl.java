/*
 * Holds an entity's key and datastore alongside the properties kept by AbsPropertyContainer.
 * TypeOracle.newEntity falls back to this class when a type code has no registered model class.
 */
package com.lanlenex.datastore;

import com.lanlenex.codegen.AbsPropertyContainer;
import com.lanlenex.util.ObjectUtils;

public class EntityImpl extends AbsPropertyContainer implements Entity {
    private EntityKey key;
    private Datastore ds;

    /**
     * Leaves key and datastore null until the setters fill them.
     */
    protected EntityImpl() {
    }

    public EntityImpl(Datastore ds) {
        this.ds = ds;
    }

    /**
     * Any Entity is compared by key alone, so two instances with equal keys are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Entity) {
            return ObjectUtils.equal(getKey(), ((Entity)obj).getKey());
        } else {
            // An object that is not an Entity is equal only when it is this same instance.
            return this == obj;
        }
    }

    @Override
    public Datastore getDatastore() {
        return ds;
    }

    @Override
    public EntityKey getKey() {
        return key;
    }

    @Override
    public void setDatastore(Datastore datastore) {
        this.ds = datastore;
    }

    @Override
    public void setKey(EntityKey key) {
        this.key = key;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Renders the key, then * when dirty or - when clean, then the text of the properties.
        sb.append(key == null ? "<null key>" : key.toString());
        sb.append(isDirty() ? "*" : "-");
        sb.append(getProperties().toString());
        return sb.toString();
    }
}
