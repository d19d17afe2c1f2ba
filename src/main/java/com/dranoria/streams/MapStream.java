/*
 * Describes a map-type stream by offering info and map cards and building its list row from the
 * stream style, a map-name fallback string, the "slippyMap" description key and the statistics for
 * this stream's category.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources.Drawable2;
import com.dranoria.GpsResources.Strings;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

class MapStream extends StreamTypeBase {

    MapStream(DomainModel.Stream stream, String alias, int i) {
        super(stream, alias, i);
    }

    @Override
    public CardType[] elementTypes() {
        // Two card kinds, in this order: INFO first, then MAP. The polygon and polyline streams
        // offer only MAP.
        return new CardType[]{
                CardType.INFO, CardType.MAP,
        };
    }


    @Override
    public StreamNode.RowData buildRow(Context context) throws DataUnavailableException {
        final var style = stream.getStyleObj();
        final var name = resolveName(style, context, Strings.map_name);
        final var description = describe(style, "slippyMap");
        final var statistics = stream.getInfo(category);

        // Passes 0 where the shape streams pass the style's stroke colour. Distance and count come
        // straight from the category statistics.
        return new StreamNode.RowData(
                Drawable2.ic_map_24,
                0,
                name,
                description,
                statistics.distance,
                statistics.count
        );
    }
}
