/*
 * Builds an SQL insert, or an "insert or replace" when that flag is set, from the table name and
 * the name/value pairs in the inherited parameters list. It then compiles the text through the
 * connection and binds each value to its placeholder in list order.
 */
package com.lanlenex.sqlite.ast;

import android.database.sqlite.SQLiteStatement;

import com.lanlenex.sqlite.DatabaseException;
import com.lanlenex.sqlite.SqliteConnection;
import com.lanlenex.util.Pair;

/**
 * Represents an "insert" statement.
 */
public class Insert extends TableStatement {
    private boolean replace;

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /**
     * Build this statement.
     *
     * @return The new statement.
     * @throws DatabaseException
     */
    public SQLiteStatement build(SqliteConnection connection) throws DatabaseException {
        final StringBuilder insert = new StringBuilder("insert ");
        // In SQLite, "or replace" makes a row that violates a uniqueness constraint replace the
        // existing row instead of failing.
        if (replace) {
            insert.append(" or replace ");
        }
        insert.append("into ");
        appendTableName(insert);
        insert.append("(");
        String delim = "";
        for (final Pair<String, Object> param : parameters) {
            insert.append(delim);
            delim = ",";
            insert.append(param.a);
        }

        // The first placeholder is written here and the loop below adds one per remaining
        // parameter, so three parameters give "values(?,?,?)".
        insert.append(")values(?");

        for (int i = 1; i < parameters.size(); ++i) {
            insert.append(",?");
        }

        insert.append(")");

        final SQLiteStatement stmt =
            connection.compile(insert.toString());

        // SQLite placeholder indexes start at 1, and values are bound in the same order their
        // column names were written.
        int i = 1;
        for (final Pair<String, Object> param : parameters) {
            connection.bind(stmt, i++, param.b);
        }

        return stmt;
    }
}
