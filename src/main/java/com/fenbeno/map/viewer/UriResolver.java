/*
 * Turns a URI into a result of type T by routing it to one of five subclass hooks. Null URIs go to
 * onNullUri. A parsable geo URI goes to fromQuery when it has a q parameter, otherwise to
 * fromAddress with its coordinates. Any other URI is looked up in the datastore: streams go to
 * fromStream and nodes go to fromNode with their parent stream.
 */
package com.fenbeno.map.viewer;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;

import com.dranoria.DatastoreManager;
import com.dranoria.streams.StreamNode;
import com.dranoria.util.GeoUri;
import com.dranoria.util.GeoUriFormatException;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.UriProvider;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityNotFoundException;

import java.util.Locale;

public abstract class UriResolver<T> {
    public T resolveIntent(Intent intent) throws EntityNotFoundException, DataUnavailableException {
        return resolve(intent.getData());
    }

    public T resolve(Uri uri) throws DataUnavailableException {
        if (uri == null) {
            return onNullUri();
        } else {
            GeoUri geoUri = null;
            try {
                // A format error is swallowed so that non-geo URIs fall through to the datastore
                // lookup.
                geoUri = GeoUri.parse(uri.toString());
            } catch (GeoUriFormatException e) {
                // not a geo URI
            }
            if (geoUri != null) {
                final String query = geoUri.getQueryParameter("q");
                if (query == null) {
                    // The Address uses the default locale, and the whole URI string serves as both
                    // its feature name and the handle.
                    final Address address = new Address(Locale.getDefault());
                    address.setLatitude(geoUri.getLatitude());
                    address.setLongitude(geoUri.getLongitude());
                    address.setFeatureName(uri.toString());
                    return fromAddress(uri.toString(), address);
                } else {
                    return fromQuery(query);
                }
            } else {
                final UriProvider uriProvider = DatastoreManager.fromUri(uri, UriProvider.class);
                if (uriProvider != null) {
                    if (uriProvider instanceof DomainModel.Stream) {
                        final DomainModel.Stream stream = (DomainModel.Stream) uriProvider;
                        final String fragment = uri.getFragment();
                        // With no fragment the stream's root node is used; otherwise the fragment
                        // selects the node.
                        if (fragment == null) {
                            return fromStream(StreamNode.rootOf(stream));
                        } else {
                            return fromStream(StreamNode.nodeFor(stream, fragment));
                        }
                    } else if (uriProvider instanceof DomainModel.Node) {
                        final DomainModel.Node node = (DomainModel.Node) uriProvider;
                        // The node's parent stream is fetched through the reference the node
                        // holds.
                        final DomainModel.Stream stream = DatastoreManager.get(node.getStream(), DomainModel.Stream.class);
                        return fromNode(stream, node);
                    } else {
                        // Provider types other than Stream and Node are rejected.
                        throw new IllegalArgumentException("Unrecognized type: " + uri);
                    }
                }
            }
        }
        // Reached only when the datastore finds no provider for a non-geo URI.
        return null;
    }

    protected abstract T fromAddress(String handle, Address address) throws DataUnavailableException;

    protected abstract T onNullUri() throws DataUnavailableException;

    protected abstract T fromNode(DomainModel.Stream parent, DomainModel.Node node) throws DataUnavailableException;

    protected abstract T fromStream(StreamNode streamNode) throws DataUnavailableException;

    protected abstract T fromQuery(String query) throws DataUnavailableException;
}
