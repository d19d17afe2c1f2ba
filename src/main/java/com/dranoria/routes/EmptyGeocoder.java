/*
 * Geocoder that never resolves anything: address lookups answer at once with no result, and
 * searches return no matches.
 */
package com.dranoria.routes;

import android.location.Address;

import com.fenbeno.model.DomainModel;
import com.fenbeno.geo.Rectangle;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class EmptyGeocoder implements Geocoder2 {

    @Override
    public void lookupAddress(DomainModel.Node node, AddressListener listener) {
        try {
            // The listener is answered synchronously on the caller's thread with both values null,
            // and a storage failure it raises is only logged.
            listener.onAddress(null, null);
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Can't modify", e);
        }
    }

    @Override
    public List<Address> geocode(String query, int maxResults,
                                 Rectangle bbox) throws IOException {
        return Collections.emptyList();
    }

}
