/*
 * Builds an element model for a scene from a hit candidate of type T.
 */
package com.lanlenex.gl.model;

import com.lanlenex.datastore.DataUnavailableException;

public interface ElementFactory<T> {

    ElementModel create(Scene scene, T basis) throws DataUnavailableException;

}
