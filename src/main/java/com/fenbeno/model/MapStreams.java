/*
 * Stores and reads map data in the datastore. Each map definition gets one root stream, found by
 * category map with its key as tag, or created on first use. Map images and tiles are binary nodes
 * inside such a stream, looked up by category and tag. createMapBinary saves an image binary and
 * then fills it from the resource loader or a download. loadTile decodes a stored tile image,
 * whole or one quadrant, into a bitmap.
 */
package com.fenbeno.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;

import com.dranoria.DownloadScheduler;
import com.dranoria.DranoRia;
import com.dranoria.res.Resource;
import com.dranoria.res.ResourceCallback;
import com.dranoria.res.ResourceLoader;
import com.fenbeno.geo.Position;
import com.fenbeno.geo.QuadCorners;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.util.GpsLog;

import java.io.IOException;

public class MapStreams {

    /**
     * Serialises find-or-create, so concurrent callers of findOrCreateMapStream cannot both miss
     * the lookup and create two streams for one key.
     */
    private static final Object lock = new Object();

    /**
     * Looks for a root node with no parent stream, category map and the definition's key as tag.
     * On a miss it creates one styled as a slippyMap whose maps attribute holds the key, taking
     * name and description from the definition's string resources. The query stays open until the
     * result is chosen and is closed in finally either way.
     */
    public static DomainModel.Stream findOrCreateMapStream(
            Datastore datastore, MapDefinition mapDefinition ) throws DataUnavailableException {
        GpsLog.debug( "Retrieving map stream for " + mapDefinition );
        synchronized( lock ) {
            final String mapKey = mapDefinition.getKey();
            final EntityQuery q = datastore.queryClass(
                    new RawSql( "select _id from Node where stream is null and category='map' and tag=?",
                            mapKey ),
                    DomainModel.Stream.class );
            try {
                // If several streams match, the first one returned is used.
                DomainModel.Stream stream = (DomainModel.Stream)q.getFirstOrNull();
                if( stream == null ) {
                    GpsLog.debug( "Not found, spring to life" );
                    final String name = DranoRia.getInstance().getString( mapDefinition.getNameRes() );
                    final String description = DranoRia.getInstance().getString( mapDefinition.getDescriptionRes() );
                    stream = StreamSupport.newStream( datastore );
                    final Style.StyleEditor edit = stream.getStyleObj().edit();
                    try {
                        edit.setRootAttribute( "maps", JsonElement.valueOf( mapKey ) );
                        edit.setType( "slippyMap" );
                    }
                    finally {
                        edit.commit();
                    }
                    stream.setName( name );
                    stream.setDescription( description );
                    stream.setCategory( "map" );
                    stream.setTag( mapKey );
                    // Saved while the lock is still held, so a later caller's query finds this
                    // stream.
                    stream.save();
                    GpsLog.debug( "Returning new stream " + stream.getKey() );
                }
                else {
                    GpsLog.debug( "Returning existing stream " + stream.getKey() );
                }
                return stream;
            }
            finally {
                try {
                    q.close();
                }
                catch( IOException e ) {
                    GpsLog.errorWithTrace( "Failed to close", e );
                }
            }
        }
    }

    /**
     * Returns the first binary in this stream with the given category and tag, or null when none
     * matches.
     */
    public static DomainModel.Binary findMapBinary(
            DomainModel.Stream stream,
            String category,
            String tag ) throws DatastoreException {
        final Datastore datastore = stream.getDatastore();
        final EntityQuery q = datastore.queryClass(
                new RawSql(
                        "select _id from Node where stream=" + stream.getKey().getId() + " and " +
                                StreamSupport.categoryExpression( category ) +
                                " and tag=?", tag ),
                DomainModel.Binary.class );
        try {
            return (DomainModel.Binary)q.getFirstOrNull();
        }
        finally {
            try {
                q.close();
            }
            catch( IOException e ) {
                GpsLog.errorWithTrace( "Failed to close", e );
            }
        }
    }

    /**
     * Same filter as findMapBinary, but it only counts matches instead of loading an entity.
     */
    public static boolean hasMapBinary(
            DomainModel.Stream stream,
            String category,
            String tag ) throws DatastoreException {
        final Datastore datastore = stream.getDatastore();
        final EntityQuery q = datastore.queryClass(
                new RawSql(
                        "select _id from Node where stream=" + stream.getKey().getId() + " and " +
                                StreamSupport.categoryExpression( category ) +
                                " and tag=?", tag ),
                DomainModel.Binary.class );
        try {
            return q.size() > 0L;
        }
        finally {
            try {
                q.close();
            }
            catch( IOException e ) {
                GpsLog.errorWithTrace( "Failed to close", e );
            }
        }
    }

    /**
     * Saves an image binary centred on the bounds of the corners, with the corners and URL in its
     * style, then fills its data. A relative URL goes through the resource loader, where a failure
     * is only logged; an absolute one is queued for download. The binary is returned before any
     * data arrives.
     */
    public static DomainModel.Binary createMapBinary(
            final ResourceLoader resourceManager,
            final Datastore datastore,
            final String url,
            QuadCorners corners ) throws DataUnavailableException {
        final DomainModel.Binary binary = BinarySupport.newBinary( datastore );
        final Position center = corners.bounds().center();
        binary.setLatitude( center.getLat() );
        binary.setLongitude( center.getLng() );
        final Style.StyleEditor edit = binary.getStyleObj().edit();
        try {
            edit.setRootAttribute( "corners", corners.toValue() );
            edit.setUrl( url );
        }
        finally {
            edit.commit();
        }
        // Saved before loading, so the callback or the download has a stored entity to write into.
        binary.save();
        final Uri uri = Uri.parse( url );
        if( uri.isRelative() ) {
            resourceManager.loadFromUri(
                    uri,
                    new ResourceCallback() {

                        @Override
                        public void onResource( Resource resource ) throws DataUnavailableException {
                            binary.save( resource );
                        }

                        @Override
                        public void onError( String msg ) {
                            GpsLog.error( "Failed to load " + uri + ": " + msg );
                        }
                    } );
        }
        else {
            final DranoRia gpsApp = DranoRia.getInstance();
            new DownloadScheduler( gpsApp ).enqueue( binary, Uri.parse( url ) );
        }
        return binary;
    }

    // Quadrant regions of a tile image; index 0 means the whole image
    private static final Rect[] tileBounds = {
            null,
            new Rect( 0, 0, 128, 128 ),
            new Rect( 128, 0, 256, 128 ),
            new Rect( 0, 128, 128, 256 ),
            new Rect( 128, 128, 256, 256 ),
    };

    /**
     * Example: tileKey(12, 2200, 1343) gives tile:12:2200:1343. The left operand is already a
     * String, so ':' is appended as text.
     */
    public static String tileKey( int zoom, int realX, int realY ) {
        return "tile:" + zoom + ':' + realX + ':' + realY;
    }

    /**
     * Adds a purgeable binary holding only a URL and a tag to the stream under the category; it
     * starts no download itself.
     */
    public static DomainModel.Binary insertBinary(
            Datastore datastore,
            String url,
            String tag,
            DomainModel.Stream stream,
            String category ) throws DataUnavailableException {
        final DomainModel.Binary binary = BinarySupport.newBinary( datastore );
        final Style.StyleEditor edit = binary.getStyleObj().edit();
        try {
            edit.setUrl( url );
        }
        finally {
            edit.commit();
        }
        binary.setTag( tag );
        binary.setPurgeable( true );
        stream.insert( binary, category );
        return binary;
    }

    /**
     * Reads the data of the first blob whose binary matches stream, category and tag, and returns
     * null when none does. Quadrant 0 decodes the whole image; 1 to 4 decode the top-left,
     * top-right, bottom-left or bottom-right 128-pixel square, so quadrant must lie in 0 to 4.
     * Example: quadrant 4 decodes Rect(128,128,256,256).
     */
    public static Bitmap loadTile( DomainModel.Stream stream, String category, String tag, int quadrant )
            throws DataUnavailableException {
        final Datastore mapDatastore = stream.getDatastore();
        final Cursor c = mapDatastore.queryCursor(
                RawExpr.withArgs(
                        "select data from Binary " +
                                "inner join Node using (_id) " +
                                "inner join Blob on (contentHash=sha1) where " +
                                "stream=" + stream.getKey().getId() + " and " +
                                StreamSupport.categoryExpression( category ) +
                                " and tag=?", tag ) );
        try {
            if( !c.moveToFirst() ) {
                return null;
            }
            final byte[] bytes = c.getBlob( 0 );
            final Rect bounds = tileBounds[quadrant];
            if( bounds == null ) {
                return BitmapGuard.track( BitmapFactory.decodeByteArray( bytes, 0, bytes.length ) );
            }
            else {
                // The true argument lets the decoder keep a reference to the byte array; the
                // decoder is recycled once the region is read.
                final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance( bytes, 0, bytes.length, true );
                final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                decodeOpts.inMutable = false;
                try {
                    return BitmapGuard.track( decoder.decodeRegion( bounds, decodeOpts ) );
                }
                finally {
                    decoder.recycle();
                }
            }
        }
        catch( IOException e ) {
            // The decoder factory reports an image it cannot decode as IOException, which is
            // passed on as missing data.
            throw new DataUnavailableException( e );
        }
        finally {
            // The cursor is closed on every path, including the early null return.
            c.close();
        }
    }
}
