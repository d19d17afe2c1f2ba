/*
 * Holds one setting as a String key and an untyped value, each stored through the inherited
 * property methods under its own constant.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.SettingSupport;

public class SettingImpl extends SettingSupport {
    private static final String SETTING_KEY = "settingKey";
    private static final String SETTING_VALUE = "settingValue";

    @Override
    public String getSettingKey() {
        return (String) getProperty(SETTING_KEY);
    }

    @Override
    public Object getSettingValue() {
        // Returned uncast, so callers must cast it themselves.
        return getProperty(SETTING_VALUE);
    }

    @Override
    public void setSettingKey(String value) {
        setProperty(SETTING_KEY, value);
    }

    @Override
    public void setSettingValue(Object value) {
        setProperty(SETTING_VALUE, value);
    }
}
