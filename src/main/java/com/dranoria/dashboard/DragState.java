package com.dranoria.dashboard;

import I3.k_2;

import kotlin.enums.a_2;
import kotlin.enums.c_2;

/**
 * Same constants as WidgetTheme.DragState, but a separate type; values of one cannot be used as
 * the other.
 */
public enum DragState {
    NONE,
    DRAG,
    TRASH;

    private static final a_2<DragState> ENTRIES = c_2.c(values());

    @k_2
    public static a_2<DragState> getEntries() {
        return ENTRIES;
    }
};
