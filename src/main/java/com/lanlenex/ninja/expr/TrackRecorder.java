package com.lanlenex.ninja.expr;

import android.net.Uri;

import com.fenbeno.model.DomainModel;
import com.fenbeno.model.UriProvider;
import com.lanlenex.util.StopReason;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrackRecorder {

    /**
     * The stream argument may be null.
     */
    boolean acceptStream(@Nullable final DomainModel.Stream stream);

    void onStop(@Nullable final StopReason reason);

    void setListener(@NotNull final UriProvider uriProvider);

    boolean isRecording();

    /**
     * Nullable; callers must check it before using the URI.
     */
    @Nullable
    Uri getOutputUri();
}
