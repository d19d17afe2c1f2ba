/*
 * Reads and writes single key-value settings stored as Setting entities.
 */
package com.fenbeno.model;

import android.database.Cursor;

import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityImpl;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.datastore.sql.PropertyBinders;
import com.lanlenex.util.GpsLog;

import java.io.IOException;

public abstract class SettingSupport extends EntityImpl implements DomainModel.Setting {

    protected SettingSupport() {
    }

    public static <T> T getValue(Datastore ds, String key, Class<T> type, T def)
            throws DatastoreException {
        final EntityQuery query = ds.queryClass(new RawSql("select _id from Setting where settingKey=?",
                key), DomainModel.Setting.class);

        try {
            final Cursor c = query.getCursor();
            // A missing key returns def; if several rows share the key, the first row the query
            // returns wins. The query is closed in every case.
            if (!c.moveToFirst()) {
                return def;
            }
            return PropertyBinders.read(c, c.getColumnIndex("settingValue"), type);
        } finally {
            try {
                query.close();
            } catch (IOException e) {
                GpsLog.errorWithTrace("Failed to close", e);
            }
        }
    }

    public static void setValue(Datastore ds, String key, Object value)
            throws DataUnavailableException {
        // Each call inserts a new Setting row and does not look for one with the same key; key and
        // value are set after insert and stored by put.
        final DomainModel.Setting s = ds.createEntity(DomainModel.Setting.class);
        ds.insert(s);
        s.setSettingKey(key);
        s.setSettingValue(value);
        ds.put(s);
    }
}
