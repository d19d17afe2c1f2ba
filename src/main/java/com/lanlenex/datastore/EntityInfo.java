/*
 * Describes one stored kind: its name, its TypeSet, its named fields and the SQL table that holds
 * them. Builder collects fields by name, and build attaches the TypeSet; queries and schema
 * creation read their columns from getFields.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.TableName;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class EntityInfo {
    final TableName tableName;
    private final Map<String, NamedProperty> fields;
    private final TypeSet type;
    private final String name;

    EntityInfo(TypeSet type, String name, Map<String, NamedProperty> fields) {
        this.type = type;
        this.name = name;
        this.fields = fields;
        // The table name is the kind name wrapped in single quotes, so kind Track maps to table
        // 'Track'.
        this.tableName = new TableName("'" + name + "'");
    }

    public NamedProperty getField(String name) {
        return fields.get(name);
    }

    /**
     * The map is a HashMap, so column order in generated SQL need not match the order in which
     * fields were added.
     */
    public Collection<NamedProperty> getFields() {
        return fields.values();
    }

    public String getName() {
        return name;
    }

    TypeSet getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + "(" + type + ")";
    }

    public static class Builder {
        private final String name;

        private final Map<String,NamedProperty> fields = new HashMap<>();

        private Builder(String name) {
            this.name = name;
        }

        public static Builder create(String name) {
            return new Builder(name);
        }

        public Builder addField(String name, Class<?> type) {
            // Adding a field name a second time replaces the earlier field.
            fields.put(name, new NamedProperty(name, type));
            return this;
        }

        EntityInfo build(TypeSet type) {
            return new EntityInfo(type, name, fields);
        }

        public String getName() {
            return name;
        }
    }
}
