/*
 * Final class with no declared members; the implicit public constructor remains.
 */
package com.lanlenex.datastore.sql;

public final class SqlConstants {
}
