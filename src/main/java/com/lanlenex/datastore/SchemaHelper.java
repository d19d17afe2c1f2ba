/*
 * Connects the Android open-helper lifecycle to a SchemaManager. The schema's version decides
 * whether SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade, and each callback first gives
 * the schema the live database so its helper methods act on it.
 */
package com.lanlenex.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SchemaHelper extends SQLiteOpenHelper {
    private final SqliteDatastore datastore;
    private final SchemaManager schema;

    public SchemaHelper(SqliteDatastore datastore, Context context, String name,
                        SchemaManager schema) {
        super(context, name, null, schema.getVersion());
        this.datastore = datastore;
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        schema.attach(datastore, db);
        schema.onSchemaCreated();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.attach(datastore, db);
        schema.onSchemaDowngrade(oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        schema.attach(datastore, db);
        schema.onSchemaOpened();
        // When the datastore is not synchronous, SQLite stops waiting for each write to reach
        // disk, trading durability after a crash for speed.
        if (!datastore.isSynchronous()) {
            db.execSQL("PRAGMA synchronous = OFF");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.attach(datastore, db);
        schema.onSchemaUpgrade(oldVersion, newVersion);
    }
}
