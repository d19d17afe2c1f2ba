/*
 * Style built from a raw style string instead of a stored node, keeping only an id for resolving
 * icon assets. When no icon tag is set, getIcon defers to the base style. Otherwise it loads the
 * stream with that id and returns the tagged binary asset as an icon.
 */
package com.fenbeno.model;

import com.dranoria.DatastoreManager;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityNotFoundException;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

/**
 * {@link Style} parsed from a style string, with icons resolved through the node id.
 */
public class DetachedNodeStyle extends Style {

    /**
     * Id used to load the asset stream; -1 marks a style with no stream, which cannot resolve
     * tagged icons.
     */
    private final long nodeId;

    public DetachedNodeStyle( long nodeId, String styleProp ) {
        super( styleOf( styleProp ) );
        this.nodeId = nodeId;
    }

    /**
     * Only null yields an empty style; every other string is parsed and must hold a JSON object.
     */
    private static JsonObject styleOf( String styleProp ) {
        if( styleProp == null ) {
            return new JsonObject();
        }
        else {
            return JsonElement.parse( styleProp ).asObject();
        }
    }

    @Override
    public MapIcon getIcon() throws DataUnavailableException {
        final String iconTag = getIconTag();
        if( iconTag == null ) {
            return super.getIcon();
        }
        else {
            if( nodeId == -1 ) {
                throw new IllegalStateException(
                        "Cannot get icon " + iconTag + " from the detached node" );
            }
            try {
                final DomainModel.Stream iconSrc = DatastoreManager.get( nodeId, DomainModel.Stream.class );
                final DomainModel.Binary iconBin = iconSrc.findAsset( iconTag, DomainModel.Binary.class );
                if( iconBin == null ) {
                    throw new DataUnavailableException( iconTag );
                }
                else {
                    return BinaryIcon.fromBinary( iconBin );
                }
            }
            catch( EntityNotFoundException e ) {
                throw new DataUnavailableException( e );
            }
        }
    }
}
