package com.dranoria.model;

import com.fenbeno.model.Starred;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;
import com.lanlenex.db.Table;

/**
 * An entity representing a message.
 */
@Alias("Message")
@Table(MessageEntity.KIND)
public interface MessageEntity extends Starred, HasId {

    static final String KIND = "message";

    /**
     * Get the body of the message.
     * @return The body.
     */
    public abstract String getBody();

    /**
     * Get the time when the message was sent.
     * @return The sent time.
     */
    public abstract long getCreated();

    /**
     * Get the flags.
     * @return The flags.
     */
    public int getFlags();

    /**
     * Get the title.
     * @return The title of the message.
     */
    public abstract String getTitle();

    /**
     * Get the message's unique identifier.
     * @return The unique identifier or <code>null</code>.
     */
    public abstract String getUid();

    /**
     * Set the body.
     * @param body The body.
     */
    public abstract void setBody(String body);

    /**
     * Set the created time.
     * @param created The created time.
     */
    public abstract void setCreated(long created);

    /**
     * Set the flags.
     * @param flags The flags.
     */
    public void setFlags(int flags);

    /**
     * Set the title.
     * @param title The title.
     */
    public abstract void setTitle(String title);

    /**
     * Set the unique identifier (if any).
     * @param uid The identifier or <code>null</code> to remove.
     */
    public abstract void setUid(String uid);

}
