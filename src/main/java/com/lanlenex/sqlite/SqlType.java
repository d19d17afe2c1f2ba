package com.lanlenex.sqlite;

/**
 * The storage classes of SQLite columns.
 */
public enum SqlType {
    BLOB("blob"),
    INTEGER("integer"),
    REAL("real"),
    TEXT("text");

    private final String name;

    SqlType(String name) {
        this.name = name;
    }

    /**
     * The type name as written in SQL.
     */
    public String getName() {
        return name;
    }
}
