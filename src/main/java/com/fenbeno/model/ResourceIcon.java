/*
 * Marker icon read from an XML resource whose root is an icon element giving the drawable, scale,
 * hotspots and a public URL. fromResource parses it once per key and caches the result. The icon's
 * name is the drawable's resource URL, and nodes and styles refer to the icon by its key through
 * the icon id.
 */
package com.fenbeno.model;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.dranoria.GpsResources;
import com.dranoria.res.ContextResourceManager;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.ObjectUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Marker icon defined by an XML resource.
 */
public final class ResourceIcon extends MapIcon {

    /**
     * Filled only by fromResource; entries are never removed.
     */
    private static final Map<String, ResourceIcon> CACHE = new HashMap<>();

    private final String key;

    private final String publicUrl;

    private ResourceIcon(
            String key,
            String name,
            float scale,
            Dimension hotspotX,
            Dimension hotspotY,
            String publicUrl ) {
        super( name, scale, hotspotX, hotspotY );
        this.key = key;
        this.publicUrl = publicUrl;
    }

    /**
     * Checks the cache first, so the id is read only on the first call for a key; later calls
     * return that icon whatever id they pass. The resource must resolve to a string path ending in
     * .xml whose first element is icon. Any other shape, and any parser or I/O error, surfaces as
     * RuntimeException.
     */
    static MapIcon fromResource( Context context, String key, int id ) {
        ResourceIcon icon = CACHE.get( key );
        if( icon == null ) {
            try {
                final Resources res = context.getResources();
                final TypedValue value = new TypedValue();
                // Resolving references lets an alias id reach the underlying file path.
                res.getValue( id, value, true );
                if( value.type == TypedValue.TYPE_STRING && value.string != null ) {
                    final String valuePath= value.string.toString();
                    if( !valuePath.endsWith( ".xml" ) ) {
                        throw new RuntimeException( "Unexpected resource format, expected XML file" );
                    }
                    XmlResourceParser parser = context.getAssets().openXmlResourceParser(
                            value.assetCookie,
                            valuePath);
                    int tag= parser.next();
                    if( tag != XmlPullParser.START_DOCUMENT ) {
                        throw new RuntimeException("Bad resource");
                    }
                    tag = parser.next();
                    if( tag != XmlPullParser.START_TAG ) {
                        throw new RuntimeException("Missing start tag");
                    }
                    if( !"icon".equals(parser.getName()) ) {
                        throw new RuntimeException("Expected 'icon' start tag");
                    }
                    final TypedArray a = context.obtainStyledAttributes(
                            parser,
                            GpsResources.Styleable.Icon);
                    try {
                        // Missing attributes fall back to no drawable id (-1) and a scale of 1.
                        int drawableId = a.getResourceId( GpsResources.Styleable.Icon_android_drawable, -1 );
                        final float scale = a.getFloat( GpsResources.Styleable.Icon_scale, 1);
                        final String publicUrl = a.getString( GpsResources.Styleable.Icon_publicUrl );
                        final Dimension hotspotX = Dimension.parse( a.getString( GpsResources.Styleable.Icon_hotspotX ) );
                        final Dimension hotspotY = Dimension.parse( a.getString( GpsResources.Styleable.Icon_hotspotY ) );
                        parser.close();
                        // The name is the drawable's resource URL, which IconLoader.loadIconInto
                        // later uses to load the image.
                        icon = new ResourceIcon( key, ContextResourceManager.resourceUrl( context, drawableId ),
                                                 scale, hotspotX, hotspotY, publicUrl );
                        CACHE.put( key, icon );
                    }
                    finally {
                        a.recycle();
                    }
                }
                else {
                    throw new RuntimeException( "Resource is not an XML file");
                }
            }
            catch( XmlPullParserException e ) {
                throw new RuntimeException( e );
            }
            catch( IOException e ) {
                throw new RuntimeException( e );
            }
        }
        return icon;
    }

    /**
     * Only the icon id is written; the commit runs in finally and its result is returned.
     */
    @Override
    public boolean applyTo( DomainModel.Node entity ) throws DataUnavailableException {
        final Style.StyleEditor edit = entity.getStyleObj().edit();
        boolean committed;
        try {
            edit.setIconId( key );
        }
        finally {
            committed = edit.commit();
        }
        return committed;
    }

    @Override
    public void writeTo( Style.StyleEditor editor ) {
        editor.setIconScale( getScale() );
        editor.setHotspotX( getHotspotX() );
        editor.setHotspotY( getHotspotY() );
        editor.setUrlOnly( publicUrl );
    }

    /**
     * A style matches when its icon id equals this icon's key.
     */
    @Override
    public boolean matches( Style style ) {
        return ObjectUtils.equal( style.getIconId(), key );
    }
}
