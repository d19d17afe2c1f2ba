/*
 * The common contract of every SQL node: write appends the node's text, and any parameters, to the
 * shared builder, and parent nodes call it on their children in output order.
 */
package com.lanlenex.datastore.sql;

public interface SqlFragment {
    public void write(SqlBuilder builder);
}
