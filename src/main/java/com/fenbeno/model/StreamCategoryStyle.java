/*
 * Style of a stream that, on every commit, also updates the stream's category to match the kinds
 * of content the style declares.
 */
package com.fenbeno.model;

public final class StreamCategoryStyle extends NodeStyle {

    private final DomainModel.Stream stream;

    public StreamCategoryStyle( DomainModel.Stream stream) {
        super( stream );
        this.stream = stream;
    }

    @Override
    protected void onCommit( String value ) {
        super.onCommit( value );
        // Runs after the style is stored, so the category reflects the content just committed.
        stream.setCategory( determineCategory() );
    }

    /**
     * Track and route together give mixed; otherwise track, then route, then slippyMap as map.
     * With none of these, the category is Style.ROOT_ID.
     */
    public String determineCategory() {
        // findRootCategory returns the "INVALID" marker instance when nothing matches
        final boolean hasTrack = findRootCategory( "type", "track" ) != INVALID_ID;
        final boolean hasRoute = findRootCategory( "type", "route" ) != INVALID_ID;
        final boolean hasMaps = findRootCategory( "type", "slippyMap" ) != INVALID_ID;
        final String category;
        if( hasTrack && hasRoute ) {
            category = "mixed";
        }
        else if( hasTrack ) {
            category = "track";
        }
        else if( hasRoute ) {
            category = "route";
        }
        else if( hasMaps ) {
            category = "map";
        }
        else {
            category = Style.ROOT_ID;
        }
        return category;
    }
}
