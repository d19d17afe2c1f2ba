package com.fenbeno.model;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * Provides access to an icon or image.
 */
public interface IconProvider {
    /**
     * Callers must handle DataUnavailableException when the icon cannot be resolved.
     */
    MapIcon getIcon() throws DataUnavailableException;
}
