/*
 * Builds an update that sets each parameter's column to a placeholder and limits rows by one
 * column equality given through putId. It then compiles the text and binds the column values
 * followed by the id value. putId must be called before build, because id is dereferenced without
 * a null check.
 */
package com.lanlenex.sqlite.ast;

import android.database.sqlite.SQLiteStatement;

import com.lanlenex.sqlite.DatabaseException;
import com.lanlenex.sqlite.SqliteConnection;
import com.lanlenex.util.Pair;

/**
 * Represents an "update" statement.
 */
public class Update extends TableStatement {
    private Pair<String, Object> id;

    public void putId(String name, Object x) {
        this.id = new Pair<>(name, x);
    }

    /**
     * Build this statement.
     *
     * @return The new statement.
     * @throws DatabaseException
     */
    public SQLiteStatement build(SqliteConnection connection) throws DatabaseException {
        final StringBuilder update = new StringBuilder("update ");
        appendTableName(update);
        update.append(" set ");

        String delim = "";
        for (final Pair<String, Object> param : parameters) {
            update.append(delim);
            delim = ",";
            update.append(param.a);
            update.append("=?");
        }

        // Parameters "x" and "y" with id column "k" on table "t" give "update t set x=?,y=? where
        // k=?".
        update.append(" where ");
        update.append(id.a);
        update.append("=?");

        final SQLiteStatement stmt =
            connection.compile(update.toString());

        int i = 1;
        for (final Pair<String, Object> param : parameters) {
            connection.bind(stmt, i++, param.b);
        }

        // After the loop, i is one past the last set placeholder, so the id value binds to the
        // final "?" in the where clause. With two parameters that is index 3.
        connection.bind(stmt, i, id.b);

        return stmt;
    }
}
