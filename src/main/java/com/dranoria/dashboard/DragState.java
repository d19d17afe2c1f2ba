/*
 * Lists the drag states none, drag and trash, and exposes them as Kotlin EnumEntries built once
 * from values().
 */
package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DragState {
    NONE,
    DRAG,
    TRASH;

    private static final EnumEntries<DragState> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DragState> getEntries() {
        return ENTRIES;
    }
};
