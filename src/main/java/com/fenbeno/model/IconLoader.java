/*
 * Gathers marker icons and attaches icons to styles. loadIcons builds the picker list from stock
 * icon definitions and stored icon binaries. assignDefaultIcon picks a stock icon that matches a
 * style; failing that, it stores a tagged icon binary in an asset stream and points the style at
 * its tag. showIcon and loadIconInto pass an icon's name to the app resource manager as a URL to
 * load.
 */
package com.fenbeno.model;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.dranoria.DatastoreManager;
import com.dranoria.DownloadScheduler;
import com.dranoria.DranoRia;
import com.dranoria.res.ImageViewCallback;
import com.dranoria.res.Resource;
import com.dranoria.res.ResourceCallback;
import com.dranoria.res.ResourceLoader;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.Query;
import com.lanlenex.datastore.RawSql;
import com.lanlenex.util.GpsLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IconLoader {

    /**
     * Selects icon nodes whose tag starts with icon and skips those whose stream is categorised as
     * deleted. The explicit null check keeps streams without a category, because a SQL comparison
     * with null is never true.
     */
    private static final Query iconQuery =
            new RawSql( "select n._id from Node as n, Node as stm on(n.stream=stm._id) where n.tag like 'icon%' and " +
                    "(stm.category is null or stm.category != '.deleted')" );

    public static Query getIconQuery() {
        return iconQuery;
    }

    public static List<MapIcon> loadIcons( Context context ) throws DataUnavailableException {
        final List<MapIcon> icons = new ArrayList<>();
        // Entry 0 is null, the no-icon choice, which showIcon renders as an empty image; stock
        // icons follow in enum order, then the stored binaries.
        icons.add( null );
        for( StockIconDef iconDef : StockIconDef.values()) {
            icons.add( iconDef.loadIcon( context ) );
        }
        final Datastore datastore = DatastoreManager.requireDatastore();
        final EntityQuery q = datastore.queryClass( getIconQuery(), DomainModel.Binary.class );
        try {
            for( DomainModel.Binary binary : (Collection<DomainModel.Binary>)q.getAll()) {
                icons.add( BinaryIcon.fromBinary( binary ) );
            }
        }
        finally {
            // Close failures are logged, not thrown, so the list already built is still returned.
            try {
                q.close();
            }
            catch( IOException e ) {
                GpsLog.errorWithTrace( "Failed to close", e );
            }
        }
        return icons;
    }

    /**
     * Creates the binary only when the asset stream has no node with this tag, so repeated calls
     * reuse it, and always points the style at the tag. The new binary copies the style's hotspot,
     * scale and URL. A relative URL is loaded through the resource loader and an absolute one is
     * downloaded; a null URL leaves the binary without data.
     */
    private static void storeIconAsset(
            final Datastore datastore,
            final ResourceLoader resLoader,
            final DomainModel.Stream assets,
            final Style.StyleEditor edit,
            final String tag,
            final String url ) throws DataUnavailableException {
        final Style style= edit.getStyle();
        if( assets.findAsset( tag, DomainModel.Binary.class ) == null ) {
            final DomainModel.Binary binary = BinarySupport.newBinary( datastore );
            final Style.StyleEditor binaryEditor = binary.getStyleObj().edit();
            try {
                binaryEditor.setHotspotX( style.getHotspotX( Dimension.HALF_SCREEN ) );
                binaryEditor.setHotspotY( style.getHotspotY( Dimension.ZERO ) );
                binaryEditor.setUrlOnly( url );
                binaryEditor.setIconScale( style.getIconScale() );
            }
            finally {
                // Committed in finally, so edits already made are written even if a later setter
                // throws.
                binaryEditor.commit();
            }
            binary.setTag( tag );
            assets.insert(
                    binary,
                    ".assets" );
            // Saved before loading starts, so the binary exists when the callback or the download
            // fills it.
            binary.save();
            if( url != null ) {
                final Uri uri = Uri.parse( url );
                if( uri.isRelative() ) {
                    resLoader.loadFromUri( uri, new ResourceCallback() {
                        @Override
                        public void onError( String msg ) {
                            GpsLog.error( "Cannot find " + url + ": " + msg );
                        }

                        @Override
                        public void onResource( Resource resource ) throws DataUnavailableException {
                            binary.save( resource );
                        }
                    } );
                }
                else {
                    final DranoRia gpsApp = DranoRia.getInstance();
                    new DownloadScheduler( gpsApp ).enqueue( binary, Uri.parse( url ) );
                }
            }
        }
        edit.setIconTag( tag );
    }

    /**
     * The first stock icon that matches the style wins, and only its id is set. Otherwise a URL
     * gives the tag icon: plus the URL, so pins/red.png becomes icon:pins/red.png and is loaded
     * through resLoader. Without a URL, a name gives the tag icon: plus the name, with nothing to
     * load. With neither, the style gets the green pin.
     */
    public static void assignDefaultIcon(
            final Datastore datastore,
            final ResourceLoader resLoader,
            final DomainModel.Stream assets,
            final Style.StyleEditor edit ) throws DataUnavailableException {
        final Style style = edit.getStyle();
        final String iconUrl = style.getUrl();
        for( StockIconDef iconDef : StockIconDef.values()) {
            final MapIcon stockIcon = iconDef.loadIcon( DranoRia.getInstance() );
            if( stockIcon.matches( edit.getStyle() )) {
                edit.setIconId( iconDef.getId() );
                return;
            }
        }
        if( iconUrl == null ) {
            final String iconName = style.getString( "name", null );
            if( iconName != null ) {
                storeIconAsset( datastore, resLoader, assets, edit, "icon:" + iconName, iconUrl );
            }
            else {
                 edit.setIconId( StockIconDef.PIN_GREEN.getId() );
            }
        }
        else {
            storeIconAsset( datastore, resLoader, assets, edit, "icon:" + iconUrl, iconUrl );
        }
    }

    public static void showIcon( ImageView image,
                                 MapIcon icon ) throws DataUnavailableException {
        if( icon == null ) {
            image.setImageDrawable( null );
        }
        else {
            loadIconInto( new ImageViewCallback( image ), icon );
        }
    }

    /**
     * The icon's name is used as the URL to load, so it must be a loadable URL such as a resource
     * URL.
     */
    public static void loadIconInto( ResourceCallback callback, MapIcon icon ) throws DataUnavailableException {
        DranoRia.getInstance().getResourceManager().loadFromUrl(
                icon.getName(),
                callback );
    }

}
