package com.lanlenex.datastore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * To configure the datastore and the types it uses.
 */
public class DatastoreConfig {

    /**
     * This same map instance is handed to every datastore created here, so options set later are
     * seen by checks those datastores make at call time.
     */
    Map<String, Object> options = new HashMap<>();

    private final TypeOracle.Builder registry = new TypeOracle.Builder();

    public DatastoreConfig() {
        // Default updater; a later setOption call with the same key replaces it.
        setOption(Datastore.SCHEMA_UPDATER_CLASS, LatestSchemaUpdater.class);
    }

    public CompositeKind createKind(EntityInfo... kinds) {
        return registry.createComposite(kinds);
    }

    public EntityInfo getKind(EntityInfo.Builder builder) {
        return registry.addKind(builder);
    }

    /**
     * Register an entity class with the registry.
     *
     * @param entity the class to load for the entity specification
     * @throws com.lanlenex.datastore.DatastoreConfigurationException if something goes wrong with the specification or
     *                                               registering the entities
     */
    public void registerClass(Class<?> entity) throws DatastoreConfigurationException {
        // The entity class's specification is read when it is registered here.
        registry.addModel(entity);
    }

    /**
     * Stops at the first class that throws. The classes before it have already been passed to the
     * registry.
     */
    public void registerClasses(Class<?> ... entity) throws DatastoreConfigurationException {
        for (Class<?> cls : entity) {
            registry.addModel(cls);
        }
    }

    public Datastore createDatastore(Context ctx) {
        // Builds the registry afresh on each call, so every datastore gets the kinds registered up
        // to that moment.
        return new SqliteDatastore(registry.build(), ctx, options);
    }

    public void setOption(String option, Object value) {
        options.put(option, value);
    }
}
