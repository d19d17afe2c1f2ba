/*
 * Base class for an application's schema: subclasses override the no-op lifecycle hooks and build
 * or change tables with the protected helpers. attach must run before any helper, because the
 * helpers use the database and datastore it stores, and SchemaHelper calls it before every hook.
 */
package com.lanlenex.datastore;

import android.database.sqlite.SQLiteDatabase;

import com.lanlenex.datastore.sql.ColumnDef;
import com.lanlenex.datastore.sql.CreateTable;
import com.lanlenex.util.GpsLog;

public abstract class SchemaManager {
    private final int version;

    private SqliteDatastore datastore;
    private SQLiteDatabase db;

    protected SchemaManager(int version) {
        this.version = version;
    }

    public void onSchemaCreated() {
        // NOP
    }

    public void onSchemaDowngrade(int oldVersion, int newVersion) {
        // NOP
    }

    public void onSchemaUpgrade(int oldVersion, int newVersion) {
        // NOP
    }

    public void onSchemaOpened() {
        // NOP
    }

    /**
     * Builds CREATE TABLE for the entity's quoted table name, with the shared id column first and
     * then one untyped column per field, and logs the SQL before running it.
     */
    protected void createTable(EntityInfo info) {
        final CreateTable createTable = new CreateTable();
        createTable.setTable(info.tableName);
        createTable.addColumn(IdentifierSchema.ID_COLUMN_DEF);
        for (NamedProperty field : info.getFields()) {
            createTable.addColumn(new ColumnDef(field.getName()));
        }
        final String sql = createTable.toString();
        GpsLog.info(sql);
        db.execSQL(sql);
    }

    /**
     * Creates the identifier table first, then one table for each kind in the type oracle.
     */
    protected void createAllTables(TypeOracle mapping) {
        GpsLog.info("Automatically creating database tables from type oracle");
        GpsLog.warn("You should not do this in production!");

        new CreateTable();
        final CreateTable createId = new CreateTable();
        createId.setTable(IdentifierSchema.TABLE);
        createId.addColumn(IdentifierSchema.ID_COLUMN_DEF);
        final String sql = createId.toString();
        GpsLog.info(sql);
        db.execSQL(sql);

        for (EntityInfo info : mapping.getKinds()) {
            createTable(info);
        }
    }

    protected void execSql(String sql) {
        db.execSQL(sql);
    }

    protected TypeOracle getMapping() {
        return datastore.getKindRegistry();
    }

    /**
     * SchemaHelper passes this to SQLite as the version it compares with the stored one.
     */
    int getVersion() {
        return version;
    }

    void attach(SqliteDatastore datastore, SQLiteDatabase db) {
        this.datastore = datastore;
        this.db = db;
    }
}
