package com.lanlenex.datastore;

/**
 * The default schema updater updates the database to the latest schema version
 * known to the library.
 *
 */
public class LatestSchemaUpdater extends SchemaManager {

    /**
     * Schema version 1 unless a version is given explicitly.
     */
    public LatestSchemaUpdater() {
        super(1);
    }

    public LatestSchemaUpdater(int version) {
        super(version);
    }

    @Override
    public void onSchemaCreated() {
        // Tables are created before the superclass hook runs.
        createAllTables(getMapping());
        super.onSchemaCreated();
    }
}
