package com.lanlenex.ninja.expr;

import android.net.Uri;

import com.fenbeno.model.DomainModel;
import com.fenbeno.model.UriProvider;
import com.lanlenex.util.StopReason;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrackRecorder {

    /**
     * Starts recording into the given stream.
     */
    void start(@NotNull final UriProvider stream);

    /**
     * Same as {@link #start(UriProvider)}.
     */
    default void setStream(@NotNull final UriProvider stream) {
        start(stream);
    }

    /**
     * Same as {@link #start(UriProvider)}.
     */
    default void setSource(@NotNull final UriProvider stream) {
        start(stream);
    }

    void stop(@Nullable final StopReason reason);

    /**
     * True when the given stream is the one being recorded.
     */
    boolean isTracking(@Nullable final DomainModel.Stream stream);

    /**
     * The uri of the track being recorded; null when none.
     */
    @Nullable
    Uri getCurrentUri();

    boolean isActive();

    default boolean isRecording() {
        return isActive();
    }
}
