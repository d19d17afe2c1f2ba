/*
 * Names the Identifier table and its _id and _type columns, and holds prebuilt SQL objects for
 * them.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.ColumnDef;
import com.lanlenex.datastore.sql.QualifiedName;
import com.lanlenex.datastore.sql.TableName;

public interface IdentifierSchema {
    public static final String IDENTIFIER_TABLE = "Identifier";
    /**
     * Query.ALL_IDS spells these names out literally, so renaming them here does not change that
     * query.
     */
    public static final String ID_COLUMN = "_id";
    public static final String TYPE_COLUMN = "_type";

    public static final TableName TABLE = new TableName(IDENTIFIER_TABLE);
    public static final ColumnDef ID_COLUMN_DEF = new ColumnDef(ID_COLUMN, "integer", true);
    /**
     * Table-qualified reference to _id; ID_COLUMN_REF below is the bare column name.
     */
    public static final QualifiedName ID_REFERENCE
            = new QualifiedName(TABLE, ID_COLUMN);
    public static final QualifiedName ID_COLUMN_REF
            = new QualifiedName(ID_COLUMN);

}
