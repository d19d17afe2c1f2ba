/*
 * Contract for an object that follows a target node. It sets the target by uri and loads or
 * queries the node from a datastore. It measures distance from a location and takes uri listeners.
 * It reports whether it is active, and can be refreshed, reset or stopped.
 */
package com.lanlenex.ninja.expr;

import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import com.fenbeno.model.DomainModel;
import com.fenbeno.model.UriProvider;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.DatastoreException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Navigator {

    float distanceFrom(@NotNull final Location location);

    void setTargetUri(@Nullable final Uri uri);

    void reset();

    @Nullable
    Cursor query(@NotNull final DomainModel.Node node) throws DatastoreException;

    @Nullable
    DomainModel.Node loadNode() throws DataUnavailableException;

    void refresh();

    void addListener(@Nullable final UriProvider provider);

    boolean isActive();

    @Nullable
    DomainModel.Node getTarget();

    void stop();
}
