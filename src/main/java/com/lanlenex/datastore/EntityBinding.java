/*
 * Lets an entity receive its key and the datastore that owns it.
 */
package com.lanlenex.datastore;

interface EntityBinding {
    void setKey(EntityKey key);
    void setDatastore(Datastore datastore);
}
