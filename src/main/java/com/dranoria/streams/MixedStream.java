/*
 * Stream type for mixed content that offers info, map and post cards, and builds its list row from
 * the stream's statistics and style using the generic stream icon.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;

class MixedStream extends StreamTypeBase {

    MixedStream(DomainModel.Stream stream, String act, int n) {
        super(stream, act, n);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[] { CardType.INFO, CardType.MAP, CardType.POST };
    }

    @Override
    public RowData buildRow(Context context) throws DataUnavailableException {
        final TrackStatistics stats = stream.getInfo(category);
        final Style style = stream.getStyleObj();
        final String name = resolveName(style, context,
                GpsResources.Strings.mixed_name);
        final CharSequence description = describe(style, "sequence");
        return new RowData(GpsResources.Drawable2.ic_mode_stream, 0, name,
                description, stats.distance, stats.count);
    }

}
