/*
 * The stream-list node for a route category within a stream's style. Its row shows the route icon
 * tinted with the category's stroke colour, and its default cards are info, map and route.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;

/**
 * Represents a route part of a stream.
 */
public class RouteStyleNode extends StreamTypeBase {

    public RouteStyleNode(DomainModel.Stream stream, String category, int depth) {
        super(stream, category, depth);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[]{CardType.INFO, CardType.MAP, CardType.ROUTE};
    }

    @Override
    public RowData buildRow(Context context) throws DataUnavailableException {
        final TrackStatistics statistics = stream.getInfo(category);
        final Style style = stream.getStyleObj();
        // The root category falls back to the stream's own name; any other category falls back to
        // the route_name string, unless the style has a "name".
        final String name = resolveName(style, context, GpsResources.Strings.route_name);
        final CharSequence description = describe(style, "route");
        // Passed as the tint, so a nonzero stroke colour recolours the icon in RowData.loadIcon.
        final int color = style.getStrokeColor(category);
        return new RowData(
                GpsResources.Drawable2.ic_route,
                color,
                name,
                description,
                statistics.distance,
                statistics.count);
    }
}
