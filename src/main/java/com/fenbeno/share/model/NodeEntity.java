/*
 * Defines the accessor pairs that map a node to the "node" table. The @Alias annotations give the
 * link and token accessors the names "link" and "token", so getTokenString and setTokenString pair
 * under "token".
 */
package com.fenbeno.share.model;

import com.lanlenex.db.Table;
import com.lanlenex.util.Alias;
import com.lanlenex.util.HasId;

@Table(name = NodeEntity.TABLE_NAME)
@Alias(name = "Node")
public interface NodeEntity extends HasId {
    String TABLE_NAME = "node";

    String getAccessCode();

    String getContent();

    long getCreated();

    int getFlags();

    @Alias(name = "link")
    String getLink();

    String getName();

    Long getParentId();

    String getSecret();

    Long getTicks();

    @Alias(name = "token")
    String getTokenString();

    void setAccessCode(String accessCode);

    void setContent(String content);

    void setCreated(long created);

    void setFlags(int flags);

    @Alias(name = "link")
    void setLink(String link);

    void setName(String name);

    void setParentId(Long parentId);

    void setSecret(String secret);

    void setTicks(Long ticks);

    @Alias(name = "token")
    void setTokenString(String tokenString);
}
