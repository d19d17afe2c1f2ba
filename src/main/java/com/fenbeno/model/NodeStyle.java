/*
 * Style stored as JSON text in a node's style property. It is parsed when built, written back or
 * removed on commit, and icon tags are resolved through the node's stream.
 */
package com.fenbeno.model;

import com.dranoria.DatastoreManager;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityNotFoundException;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

/**
 * {@link Style} kept in the style property of a {@link DomainModel.Node}.
 */
public class NodeStyle extends Style {

    private final DomainModel.Node node;

    public NodeStyle( DomainModel.Node node ) {
        super( styleOf( node ) );
        this.node = node;
    }

    /**
     * A missing or empty property yields an empty style, so only non-empty text reaches the
     * parser.
     */
    private static JsonObject styleOf( DomainModel.Node node ) {
        final String styleProp = node.getStyle();
        if( styleProp == null || styleProp.length() == 0 ) {
            return new JsonObject();
        }
        else {
            return parseStyle( node );
        }
    }

    /**
     * Parses the contents of the property into style
     */
    public static JsonObject parseStyle( DomainModel.Node node ) {
        return JsonElement.parse( node.getStyle() ).asObject();
    }

    /**
     * Null removes the property from the node; any other value replaces it.
     */
    @Override
    protected void onCommit( String value ) {
        if( value == null ) {
            node.removeStyle();
        }else {
            node.setStyle( value );
        }
    }

    @Override
    public String toString() {
        return "NodeStyle{" +
                node.getKey() +
                ": " + super.toString() + "}";
    }

    /**
     * Without an icon tag, the base style decides. With one, the node must belong to a stream, and
     * the tagged binary is looked up among that stream's assets. A missing asset is reported as
     * the stream URI, a colon and the tag.
     */
    @Override
    public MapIcon getIcon() throws DataUnavailableException {
        final String iconTag = getIconTag();
        if( iconTag == null ) {
            return super.getIcon();
        }
        else {
            if( !node.hasStream() ) {
                throw new IllegalStateException(
                        "Cannot get icon " + iconTag + " from the detached node " + node.getKey() );
            }
            try {
                final DomainModel.Stream iconSrc = DatastoreManager.get( node.getStream(), DomainModel.Stream.class );
                final DomainModel.Binary iconBin = iconSrc.findAsset( iconTag, DomainModel.Binary.class );
                if( iconBin == null ) {
                    throw new DataUnavailableException(iconSrc.getUri().toString() + ":" + iconTag );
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
