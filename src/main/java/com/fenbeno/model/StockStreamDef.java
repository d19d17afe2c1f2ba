/*
 * Defines the fixed set of built-in streams, each with a settings key and a name resource, and
 * creates each one in the datastore when it is first needed. getOrCreateStream reads the stream id
 * stored under the key and loads that entity. When there is none, it builds a new stream, lets the
 * constant's configure fill in its style, saves it and stores its id. Each constant holds its own
 * lock, so lookup and creation for one stream are serialized while different streams proceed
 * independently.
 */
package com.fenbeno.model;

import com.dranoria.GpsResources;
import com.dranoria.streams.CardType;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityNotFoundException;
import com.lanlenex.datastore.EntityKey;
import com.lanlenex.datastore.EntityUris;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.util.GpsLog;

/**
 * The stock streams, created on demand and remembered in the settings.
 */
public enum StockStreamDef {
    WAYPOINTS("waypoints", GpsResources.Strings.waypoints_stream_name) {
        @Override
        protected void configure(DomainModel.Stream stream, Style.StyleEditor editor) {
            // The root cards attribute lists the cards the stream shows, here a single map card.
            editor.setRootAttribute("cards", JsonArray.singleton(JsonString.of(CardType.MAP.getKey())));
            editor.setType(Style.TYPE_SEQUENCE);
            // Starred, like PICTURES; the other constants leave the flag untouched.
            stream.setStarred(true);
        }
    },
    PICTURES("pictures", GpsResources.Strings.pictures_stream_name) {
        @Override
        protected void configure(DomainModel.Stream stream, Style.StyleEditor editor) {
            editor.setRootAttribute("cards", JsonArray.singleton(JsonString.of(CardType.MAP.getKey())));
            editor.setType(Style.TYPE_SEQUENCE);
            stream.setStarred(true);
        }
    },
    SYSTEM_MESSAGES("system_messages", GpsResources.Strings.messages_stream_name) {
        @Override
        protected void configure(DomainModel.Stream stream, Style.StyleEditor editor) {
            // An empty card array, unlike the map card given to the waypoint, picture and
            // lost-and-found streams.
            editor.setRootAttribute("cards", new JsonArray());
            editor.setType(Style.TYPE_SEQUENCE);
        }
    },
    CONFIGURATIONS("configurations", GpsResources.Strings.configs_stream_name) {
        @Override
        protected void configure(DomainModel.Stream stream, Style.StyleEditor editor) {
            editor.setRootAttribute("cards", new JsonArray());
            editor.setType(Style.TYPE_SEQUENCE);
        }
    },
    LOST_AND_FOUND("lost_and_found", GpsResources.Strings.lost_and_found_stream_name) {
        @Override
        protected void configure(DomainModel.Stream stream, Style.StyleEditor editor) {
            editor.setRootAttribute("cards", JsonArray.singleton(JsonString.of(CardType.MAP.getKey())));
            editor.setType(Style.TYPE_SEQUENCE);
        }
    },
    ;

    private final Object lock = new Object();

    /**
     * Called on a freshly created stream with an open editor on its style; the caller commits the
     * editor, so implementations only set values.
     */
    protected abstract void configure(DomainModel.Stream stream, Style.StyleEditor editor);

    public DomainModel.Stream getOrCreateStream(Datastore db) throws DataUnavailableException {
        synchronized (lock) {
            long id = getStoredId(db);
            DomainModel.Stream stream = null;
            // -1 is the default getStoredId returns when nothing is stored, so no lookup is
            // attempted.
            if (id != -1) {
                try {
                    EntityKey key = EntityUris.keyForType(DomainModel.Stream.class, id);
                    stream = (DomainModel.Stream) db.getEntity(key);
                } catch (EntityNotFoundException ex) {
                    // A stored id whose entity is gone leaves stream null, which falls through to
                    // creating a replacement whose id then overwrites the stored one.
                    GpsLog.warn("Could not find stock stream " + key + " with id " + id
                            + ", will try to recreate");
                }
            }
            if (stream == null) {
                GpsLog.info("Creating stock stream " + key);
                stream = StreamSupport.newStream(db);
                stream.setName(db.getContext().getString(ridName));
                Style.StyleEditor editor = stream.getStyleObj().edit();
                try {
                    configure(stream, editor);
                } finally {
                    // Committed in finally so that a failing configure still leaves no uncommitted
                    // editor, which would throw when finalized.
                    editor.commit();
                }
                // The stream is saved before its id is written to settings, so the setting is only
                // updated once the stream is persisted.
                stream.save();
                SettingSupport.setValue(db, key, stream.getKey().getId());
            }
            return stream;
        }
    }

    public int getStoredId(Datastore db) throws DatastoreException {
        return SettingSupport.getValue(db, key, Integer.class, -1);
    }

    private final String key;

    private final int ridName;

    StockStreamDef(String key, int ridName) {
        this.key = key;
        this.ridName = ridName;
    }
}
