/*
 * Polygon stream type that offers only a map card and builds its list row from the stream style, a
 * polygon-name fallback string and the category statistics. Through StyleResetStream, each node
 * inserted into it has its own style removed first.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources.Drawable2;
import com.dranoria.GpsResources.Strings;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

public class PolygonStream extends StyleResetStream {

    public PolygonStream(DomainModel.Stream stream, String alias, int i) {
        super(stream, alias, i);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[]{
                CardType.MAP
        };
    }


    @Override
    public StreamNode.RowData buildRow(Context context) throws DataUnavailableException {
        final var style = stream.getStyleObj();
        // Statistics are fetched before the name and description are built. Any of these calls may
        // throw DataUnavailableException, which propagates to the caller.
        final var statistics = stream.getInfo(category);

        final var name = resolveName(style, context, Strings.polygon_name);
        final var description = describe(style, "polygon");

        // The row colour is the stroke colour that the style gives for this stream's category.
        return new StreamNode.RowData(
                Drawable2.ic_mode_shape,
                style.getStrokeColor(category),
                name,
                description,
                statistics.distance,
                statistics.count
        );
    }
}
