/*
 * Stream type for route content: it offers info, map, route and post cards and builds its list row
 * with the routes icon.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;

class RouteStream extends StreamTypeBase {

    RouteStream(DomainModel.Stream stream, String act, int n) {
        super(stream, act, n);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[] { CardType.INFO, CardType.MAP, CardType.ROUTE,
                CardType.POST };
    }

    @Override
    public RowData buildRow(Context context) throws DataUnavailableException {
        final TrackStatistics stats = stream.getInfo(category);
        final Style style = stream.getStyleObj();
        final String name = resolveName(style, context,
                GpsResources.Strings.route_name);
        final CharSequence description = describe(style, "route");

        return new RowData(GpsResources.Drawable2.ic_mode_has_routes, 0, name,
                description, stats.distance, stats.count);
    }

}
