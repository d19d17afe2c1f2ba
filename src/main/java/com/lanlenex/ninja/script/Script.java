/*
 * A named script whose text is read through a Reader opened with an Android context.
 */
package com.lanlenex.ninja.script;

import org.jetbrains.annotations.NotNull;

import android.content.Context;

import java.io.IOException;
import java.io.Reader;

public interface Script {
    @NotNull
    String getName();

    @NotNull
    Reader openReader(@NotNull final Context context) throws IOException;
}
