/*
 * Combines EntityBinding and PropertyContainer, adding read access to an entity's key and
 * datastore.
 */
package com.lanlenex.datastore;

import com.lanlenex.codegen.PropertyContainer;

public interface Entity extends EntityBinding, PropertyContainer {

    EntityKey getKey();

    Datastore getDatastore();

}
