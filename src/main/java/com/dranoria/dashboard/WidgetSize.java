/*
 * Pairs five widget sizes with a string code and a dp value, and finds a size by its code through
 * a map that the constructors fill.
 */
package com.dranoria.dashboard;

import java.util.HashMap;
import java.util.Map;

/**
 * A list of widget sizes.
 *
 */
public enum WidgetSize {

    TINY("tiny", 120),

    SMALL("small", 150),

    MEDIUM("medium", 170),

    LARGE("large", 200),

    HUGE("huge", 260);

    private final String code;

    private final int dp;

    WidgetSize(String code, int dp) {
        this.code = code;
        this.dp = dp;
        // Enum constants are built before the enum's own static fields, so the map sits in a
        // nested class that is initialized on first access; it already exists when TINY registers.
        CodeRegistry.getByCode().put(code, this);
    }

    /**
     * A code that is unknown or null, such as "xl", throws NullPointerException naming the code,
     * and codes match case by case.
     */
    public static WidgetSize fromCode(String code) {
        final WidgetSize size = (WidgetSize) CodeRegistry.getByCode().get(code);
        if (size == null) {
            throw new NullPointerException("Unknown code: " + code);
        }
        return size;
    }

    public String getCode() {
        return code;
    }

    public int getDp() {
        return dp;
    }

    private static final class CodeRegistry {

        private static final Map<String, WidgetSize> BY_CODE = new HashMap<>();

        static Map getByCode() {
            return BY_CODE;
        }
    }

}
