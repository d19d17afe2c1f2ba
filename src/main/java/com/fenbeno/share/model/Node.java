/*
 * A stored node record that keeps its fields as plain strings and numbers and converts them to
 * typed values (Token, Uri, AccessLevel, NodeContent) on each get or set. The token is split in
 * two: its secret goes in a separate field, and getToken joins them again. Most setters raise a
 * dirty flag that callers read with isDirty and reset with clearDirty. setFlags, setParentId and
 * updateFlags leave that flag unchanged.
 */
package com.fenbeno.share.model;

import android.net.Uri;

import com.dranoria.model.BaseEntity;
import com.fenbeno.data.AccessLevel;
import com.fenbeno.data.NodeContent;
import com.fenbeno.data.Token;
import com.lanlenex.data.Document;

import java.util.Date;

public class Node extends BaseEntity implements NodeEntity, NodeAccessor {

    /**
     * Serialized token whose secret was cleared by setToken; the secret itself is kept in the
     * secret field.
     */
    private String token;
    private String secret;
    private long created;
    private String name;
    private int flags;
    private Long ticks;
    private String content;
    private Long parentId;
    private String link;

    private AccessLevel accessLevel = AccessLevel.PUBLIC;

    /**
     * setFlags, setParentId and updateFlags do not set this, so a change to flags alone does not
     * make the node dirty.
     */
    private boolean dirty = false;

    public Node() {
    }

    /**
     * Uri.fromParts(scheme, ssp, fragment) puts the id in the fragment, so id 7 gives
     * "urn:node#7".
     */
    public static Uri nodeUri(long nodeId) {
        return Uri.fromParts("urn", "node", String.valueOf(nodeId));
    }

    /**
     * Only the content is copied, and setContent marks the new node dirty.
     */
    public static Node fromContent(NodeContent content) {
        final Node node = new Node();
        node.setContent(content.getData().toString());
        return node;
    }

    @Override
    public Token getToken() {
        // With no token string the secret is not consulted at all.
        if (token == null) {
            return Token.EMPTY;
        } else {
            final Token.Builder builder = Token.parse(token).toBuilder();
            builder.setSecret(secret);
            return builder.build();
        }
    }

    /**
     * Clearing is applied after setting, so clearing wins: flags 0101, set 0010, clear 0100 gives
     * 0111 & ~0100 = 0011.
     */
    public void updateFlags(int setFlags, int clearFlags) {
        setFlags((flags | setFlags) & ~clearFlags);
    }

    public void setLinkUri(Uri uri) {
        this.link = uri == null ? null : uri.toString();
        dirty = true;
    }

    public void setAccessLevel(AccessLevel accessLevel) {
        this.accessLevel = accessLevel;
        dirty = true;
    }

    /**
     * The token must be non-null; it is stored twice, once as its secret alone and once serialized
     * after setSecret(null).
     */
    public void setToken(Token token) {
        this.secret = token.getSecret();

        final Token.Builder builder = token.toBuilder();
        builder.setSecret(null);

        this.token = builder.build().asString();
        dirty = true;
    }

    /**
     * data must be non-null; it is stored in the same content field that getContentValue parses.
     */
    public void setDocument(Document data) {
        this.content = data.toString();
        dirty = true;
    }

    public void setCreatedDate(Date date) {
        created = date.getTime();
        dirty = true;
    }

    /**
     * True if any bit of attr is set, e.g. flags 0011 and attr 0110 gives true.
     */
    public boolean hasFlag(int attr) {
        return (flags & attr) != 0;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public AccessLevel getAccessLevel() {
        return accessLevel;
    }

    public Uri getLinkUri() {
        // The stored string is parsed again on every call.
        return link == null ? null : Uri.parse(link);
    }

    /**
     * Each call returns a new object, so changing it does not change the node until setContent or
     * setDocument is called.
     */
    public NodeContent getContentValue() {
        return content == null ? new NodeContent()
                : new NodeContent(Document.parse(content).asObject());
    }

    // NodeEntity implementation

    @Override
    public String getAccessCode() {
        return accessLevel.getCode();
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getCreated() {
        return created;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Long getParentId() {
        return parentId;
    }

    @Override
    public String getSecret() {
        return secret;
    }

    @Override
    public Long getTicks() {
        return ticks;
    }

    @Override
    public String getTokenString() {
        return token;
    }

    @Override
    public Uri getUri() {
        // The URI is built from the id held by BaseEntity.
        return nodeUri(getId());
    }

    @Override
    public void setAccessCode(String value) {
        accessLevel = AccessLevel.fromCode(value);
        dirty = true;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
        dirty = true;
    }

    @Override
    public void setCreated(long created) {
        this.created = created;
        dirty = true;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void setLink(String link) {
        this.link = link;
        dirty = true;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        dirty = true;
    }

    @Override
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    @Override
    public void setSecret(String secret) {
        this.secret = secret;
        dirty = true;
    }

    @Override
    public void setTicks(Long ticks) {
        this.ticks = ticks;
        dirty = true;
    }

    @Override
    public void setTokenString(String tokenString) {
        this.token = tokenString;
        dirty = true;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return getName();
    }

    /**
     * Single-bit masks for hasFlag and updateFlags, with values from 1 to 32.
     */
    public static final int FLAG_32 = 1<<5;
    public static final int FLAG_16 = 1<<4;
    public static final int FLAG_8 = 1<<3;
    public static final int FLAG_4 = 1<<2;
    public static final int FLAG_2 = 1<<1;
    public static final int FLAG_1 = 1;
}
