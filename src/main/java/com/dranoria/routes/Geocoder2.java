package com.dranoria.routes;

import android.location.Address;

import com.fenbeno.model.DomainModel;
import com.fenbeno.geo.Rectangle;
import com.lanlenex.datastore.DataUnavailableException;

import java.io.IOException;
import java.util.List;

/**
 * Interface for geocoder implementations.
 */
public interface Geocoder2 {

    /**
     * Find the street address for a node.
     * @param argument The node to search for
     * @param listener The listener to call if the result is available.
     */
    void lookupAddress(DomainModel.Node argument, AddressListener listener);

    /**
     * Use the provider to translate the query into a list of addresses.
     *
     * @param query      The query string.
     * @param maxResults The maximal number of items returned.
     * @param boundbox   The boundary box to restrict the search.
     * @return The addresses describing the locations.
     * @throws IOException If the lookup failed.
     */
    List<Address> geocode(String query, int maxResults, Rectangle boundbox)
            throws IOException;

    /**
     * Receives the results of lookupAddress.
     */
    interface AddressListener {

        /**
         * Called with the address for the request identified by requestFp. It is declared to throw
         * DataUnavailableException, so whoever delivers results must handle it.
         */
        void onAddress(String requestFp, String address) throws DataUnavailableException;

    }
}
