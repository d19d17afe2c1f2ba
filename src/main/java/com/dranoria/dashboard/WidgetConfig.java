/*
 * Configuration entry for one widget: its name plus a state object, both held in the inherited
 * JSON object.
 */
package com.dranoria.dashboard;

import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

public class WidgetConfig extends ConfigurationElement {

    static String STATE_ATTRIBUTE = "state";
    static String NAME_ATTRIBUTE = "name";
    
    
    WidgetConfig(JsonObject obj) {
        super(obj);
    }


    WidgetConfig(String name) {
        obj.put(NAME_ATTRIBUTE, name);
    }

    
    /**
     * On first use this creates and stores an empty state object, so anything a widget writes into
     * the returned object stays in this entry.
     */
    public JsonObject getState() {
        JsonValue result = obj.get(STATE_ATTRIBUTE);
        if (result.isNull()) {
            result = new JsonObject();
            obj.put(STATE_ATTRIBUTE, result);
        }
        
        return result.asObject();
    }


    public String getName() {
        return obj.get(NAME_ATTRIBUTE).stringValue();
    }

}
