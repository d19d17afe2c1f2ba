/*
 * Stream type for track content: it offers info, track, map and post cards and builds its list row
 * with the tracks icon.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;

class TrackStream extends StreamTypeBase {

    TrackStream(DomainModel.Stream stream, String category, int n) {
        super(stream, category, n);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[] { CardType.INFO, CardType.TRACK, CardType.MAP,
                CardType.POST };
    }

    @Override
    public RowData buildRow(Context context) throws DataUnavailableException {
        final Style style = stream.getStyleObj();
        final String name = resolveName(style, context,
                GpsResources.Strings.track_name);
        final CharSequence description = describe(style, "track");
        final TrackStatistics stats = stream.getInfo(category);
        return new RowData(GpsResources.Drawable2.ic_mode_has_tracks, 0, name,
                description, stats.distance, stats.count);
    }
}
