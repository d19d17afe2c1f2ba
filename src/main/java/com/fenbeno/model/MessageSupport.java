/*
 * Stores and manages messages as nodes of a stream, by default the stock system-messages stream.
 * MessageBuilder collects fields, and buildInStore then prunes old messages and either reuses a
 * message with the same UID or creates, saves and inserts a new one into a stream category. Static
 * helpers count unread messages and set the read flag with raw SQL on the Node table. Instance
 * methods supply the icon, view intent, JSON copy, share intent and removal; removal keeps
 * messages with a UID in a ".deleted" category.
 */
package com.fenbeno.model;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.net.Uri;
import android.text.format.DateUtils;

import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.messages.ViewMessageActivity;
import com.dranoria.streams.StreamNode;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.EntityUris;
import com.lanlenex.datastore.PropertySelector;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.jsonite.JsonBuilder;
import com.lanlenex.jsonite.stream.TokenWriter;
import com.lanlenex.util.ActionIntents;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.Hasher;
import com.lanlenex.util.Sha1Digest;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;

public abstract class MessageSupport extends NodeSupport implements DomainModel.MessageMixin, DomainModel.Message {
    /**
     * removeDeprecated deletes messages without a UID that are older than this many days.
     */
    private static final int MESSAGE_MAX_AGE_DAYS = 14;

    private static final long DEPRECATED_CHECK_INTERVAL = DateUtils.DAY_IN_MILLIS * 7;

    /**
     * Time of the last successful prune, shared across the process; -1 means none yet, so the
     * first call always prunes.
     */
    private static long lastDeprecatedCheck = -1;

    protected MessageSupport() {

    }

    public static DomainModel.Message newMessage() {
        return newMessage(DatastoreManager.requireDatastore());
    }

    /**
     * Only the time is set; this method neither saves the entity nor inserts it into a stream.
     */
    public static DomainModel.Message newMessage(Datastore datastore) {
        final DomainModel.Message message = datastore.createEntity(DomainModel.Message.class);
        message.setTime(System.currentTimeMillis());
        return message;
    }

    public static long countUnread() throws DataUnavailableException {
        final Datastore datastore = DatastoreManager.requireDatastore();
        // Counts messages in the system-messages stream whose read flag is null or 0 and whose
        // node matches the category expression for Style.ROOT_ID.
        final String sql = "select count(*) from Message inner join Node using (_id) where stream="
           + StockStreamDef.SYSTEM_MESSAGES.getStoredId(datastore)
           + " and (read is null or read=0) and "
           + StreamSupport.categoryExpression(Style.ROOT_ID);
        return datastore.queryLong(RawExpr.raw(sql));
    }

    public static MessageBuilder newBuilder(Context context) {
        return new MessageBuilder(context);
    }

    public static void removeDeprecated(Datastore datastore) throws DataUnavailableException {
        final long now = System.currentTimeMillis();
        // Throttles pruning to once per DEPRECATED_CHECK_INTERVAL: with the last check at day 0,
        // calls before day 7 return at once.
        if (lastDeprecatedCheck >= now - DEPRECATED_CHECK_INTERVAL) {
            return;
        }
        GpsLog.verbose("Checking for deprecated messages");
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // The cutoff is 14 days before now, so at day 20 messages timed before day 6 are selected;
        // the uID filter spares every message that has a UID.
        cal.add(Calendar.DAY_OF_MONTH, -MESSAGE_MAX_AGE_DAYS);
        try {
            final int streamId = StockStreamDef.SYSTEM_MESSAGES.getStoredId(datastore);
            if (streamId != -1) {
                final String sql = "select Message._id from Message inner join Node using (_id) where "
                   + "stream=" + streamId
                   + " and uID is null and time<" + cal.getTimeInMillis();
                final EntityQuery<DomainModel.Message> messageQuery = datastore.queryClass(new RawSql(sql), DomainModel.Message.class);
                try {
                    // Close runs even if delete throws, and close failures are logged rather than
                    // rethrown.
                    messageQuery.delete();
                } finally {
                    try {
                        messageQuery.close();
                    } catch (IOException e) {
                        GpsLog.errorWithTrace("Failed to close", e);
                    }
                }
            }
            // This is also reached when the stream has no stored id, but not after an
            // SQLiteException, so a failed prune is retried on the next call.
            lastDeprecatedCheck = now;
        } catch (SQLiteException error) {
            GpsLog.errorWithTrace("Remove deprecated, will try later", error);
        }
    }

    /**
     * Set fields with the chained setters, then call build or buildInStore. setUid and useSha1
     * exclude each other: whichever is called second throws IllegalStateException.
     */
    public static class MessageBuilder {
        private final Context context;

        private String name;

        private String description;

        /**
         * The initial value doubles as the marker that buildInStore tests by reference to create a
         * sequence category in the stream style.
         */
        private String category = Style.INVALID_ID;

        private StockIconDef icon;

        private Location location;

        private DomainModel.Stream stream;
        private String uid;
        private boolean sha1Uid;

        private boolean markAsRead;

        public MessageBuilder(Context context) {
            this.context = context;
        }

        public DomainModel.Message build() throws DataUnavailableException {
            return buildInStore(DatastoreManager.requireDatastore());
        }

        public DomainModel.Message buildInStore(Datastore datastore) throws DataUnavailableException {
            // Pruning runs at the start of every build, subject to its weekly throttle.
            removeDeprecated(datastore);
            if (sha1Uid) {
                final Hasher hasher = new Sha1Digest();
                // The UID depends on the description alone, so two builds with the same
                // description resolve to a single message.
                hasher.updateString(description);
                uid = "sha1:" + hasher.digestHex(false);
            }
            final String uid = this.uid;
            if (uid != null) {
                // An existing message with this UID is returned unchanged, including one kept
                // under ".deleted" by remove. The builder's other fields are then ignored and
                // nothing is inserted.
                final EntityQuery<DomainModel.Message> q = datastore.queryClass(new PropertySelector("uID", PropertySelector.Op.EQUALS, uid), DomainModel.Message.class);
                try {
                    final DomainModel.Message existing = q.getFirstOrNull();
                    if (existing != null) {
                        return existing;
                    }
                } finally {
                    try {
                        q.close();
                    } catch (IOException e) {
                        GpsLog.errorWithTrace("Failed to close", e);
                    }
                }
            }
            final DomainModel.Message message = datastore.createEntity(DomainModel.Message.class);
            message.setUID(this.uid);
            message.setName(this.name);
            message.setDescription(this.description);
            message.setTime(System.currentTimeMillis());
            if (icon != null) {
                message.getStyleObj().edit().setIcon(icon).commit();
            }
            if (location != null) {
                message.setTo(location);
            }
            if (markAsRead) {
                message.setRead(true);
            }
            // The message is saved before the stream is resolved and insert is called.
            message.save();
            if (stream == null) {
                // Without an explicit stream the message goes to the stock system-messages stream,
                // which is created if needed.
                stream = StockStreamDef.SYSTEM_MESSAGES.getOrCreateStream(datastore);
            }
            // Reference comparison: it holds while category still has the Style.INVALID_ID object
            // from the initializer, as when neither setCategory nor setStreamAndCategory was
            // called.
            if (category == Style.INVALID_ID) {
                final Style.StyleEditor editor = stream.getStyleObj().edit();
                try {
                    // putRootValue returns the category id used for the insert. commit runs even
                    // if putRootValue throws, and the stream is saved only when commit returns
                    // true.
                    category = editor.putRootValue("type", "sequence", true);
                } finally {
                    if (editor.commit()) {
                        stream.save();
                    }
                }
            }
            stream.insert(message, category);
            return message;
        }

        public MessageBuilder setNameRes(int res) {
            return setName(context.getString(res));
        }

        public MessageBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Uses java.text.MessageFormat, so placeholders are {0}, {1} and so on, and single quotes
         * escape text.
         */
        public MessageBuilder formatDescriptionRes(int res, Object... args) {
            final String f = context.getString(res);
            this.description = MessageFormat.format(f, args);
            return this;
        }

        public MessageBuilder formatDescription(String f, Object... args) {
            this.description = MessageFormat.format(f, args);
            return this;
        }

        public MessageBuilder setDescriptionRes(int res) {
            return setDescription(context.getString(res));
        }

        public MessageBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public MessageBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public MessageBuilder setIcon(StockIconDef icon) {
            this.icon = icon;
            return this;
        }

        public MessageBuilder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public MessageBuilder setStreamAndCategory(DomainModel.Stream stream, String category) {
            this.stream = stream;
            this.category = category;
            return this;
        }

        public MessageBuilder markRead() {
            markAsRead = true;
            return this;
        }

        public MessageBuilder setStream(DomainModel.Stream stream) {
            this.stream = stream;
            return this;
        }

        /**
         * useSha1 would replace this UID at build time, hence the exception when it was called
         * first.
         */
        public MessageBuilder setUid(String uid) {
            if (sha1Uid) {
                throw new IllegalStateException();
            }
            this.uid = uid;
            return this;
        }

        /**
         * Throws when setUid has already stored a non-null UID.
         */
        public MessageBuilder useSha1() {
            if (uid != null) {
                throw new IllegalStateException();
            }
            this.sha1Uid = true;
            return this;
        }
    }

    public static void setAllRead(StreamNode streamNode) throws DataUnavailableException {
        final Datastore datastore = DatastoreManager.requireDatastore();
        // Marks as read, in one SQL update, every node of the stream that matches the category
        // expression, not only messages.
        final String sql = "update Node set read=1 where stream=" + streamNode.getStream().getKey().getId()
           + " and " + StreamSupport.categoryExpression(streamNode.getCategory());
        datastore.execute(RawExpr.raw(sql));
    }

    public static void setRead(Uri uri) throws DataUnavailableException {
        final Datastore datastore = DatastoreManager.requireDatastore();
        final String sql = "update Node set read=1 where _id=" + EntityUris.fromUri(uri).getId();
        datastore.execute(RawExpr.raw(sql));
    }

    public static void setUnread(Uri uri) throws DataUnavailableException {
        final Datastore datastore = DatastoreManager.requireDatastore();
        // Stores null rather than 0; countUnread treats both as unread.
        final String sql = "update Node set read=null where _id=" + EntityUris.fromUri(uri).getId();
        datastore.execute(RawExpr.raw(sql));
    }

    @Override
    public void accept(ModelVisitor visitor) throws DataUnavailableException {
        visitor.visitMessage(this);
    }

    @Override
    public void copyTo(TokenWriter writer) {
        // Writes the uid member before the fields written by the superclass copyTo.
        JsonBuilder.forWriter(writer)
                .memberValue("uid", getUID());
        super.copyTo(writer);
    }

    @Override
    public MapIcon getIcon() {
        return StockIconDef.MESSAGE.loadIcon(DranoRia.getInstance());
    }

    @Override
    public Intent getIntent(Context context) {
        return ActionIntents.intentFor(context, ViewMessageActivity.class).setData(getUri());
    }

    @Override
    public void remove() throws DataUnavailableException {
        if (getUID() != null) {
            // Messages with a UID are kept as deleted so that the builder finds them and does not insert them again.
            setCategory(".deleted");
            setDescription(null);
            setName(null);
            getDatastore().put(this);
        } else {
            // Without a UID no later build can match this message, so its row is deleted by key.
            getDatastore().deleteKey(getKey());
        }
    }

    @Override
    public void share(Context context) {
        // The name goes as subject and the description as text with type text/html; Android throws
        // ActivityNotFoundException if no app handles ACTION_SEND.
        final Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/html")
                .putExtra(Intent.EXTRA_SUBJECT, getName())
                .putExtra(Intent.EXTRA_TEXT, getDescription());
        context.startActivity(intent);
    }
}
