package com.lanlenex.datastore.sql;

/**
 * Marker interface for SQL expressions.
 */
public interface Expression extends SqlFragment {
}
