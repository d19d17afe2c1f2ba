/*
 * Wraps a JsonObject and reads or writes a grid position stored in its "col" and "row" attributes.
 */
package com.dranoria.dashboard;

import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonObject;

import org.json.JSONException;

public abstract class ConfigurationElement {

    private static String ROW_ATTRIBUTE = "row";
    private static String COL_ATTRIBUTE = "col";

    /**
     * Protected, so subclasses can keep their own attributes in the same object as col and row.
     */
    protected JsonObject obj;

    public ConfigurationElement(JsonObject obj) {
        this.obj = obj;
    }

    public ConfigurationElement() {
        this(new JsonObject());
    }

    public Position getPosition() {
        Position pos = new Position(obj.get(COL_ATTRIBUTE, JsonNumber.MINUS_ONE).intValue(),
                obj.get(ROW_ATTRIBUTE, JsonNumber.MINUS_ONE).intValue());
        // A missing attribute reads as -1, so a position with only one of the two set yields null,
        // not a partial Position.
        if(pos.col == -1 || pos.row == -1) pos = null;
        return pos;
    }

    public void setPos(int col, int row) throws JSONException {
        obj.put(COL_ATTRIBUTE, col);
        obj.put(ROW_ATTRIBUTE, row);
    }

}
