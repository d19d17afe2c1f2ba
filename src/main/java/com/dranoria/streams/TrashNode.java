/*
 * The stream-list node for the trash category, which offers only the trash card. Its row takes the
 * name from the style or the trash_name string and the description from describe.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;

/**
 * Represents the trash part of a stream.
 */
class TrashNode extends StreamNode {

    TrashNode(DomainModel.Stream stream, String category, int depth) {
        super(stream, category, depth);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[]{CardType.TRASH};
    }

    @Override
    public RowData buildRow(Context context) throws DataUnavailableException {
        final TrackStatistics trackStatistics = stream.getInfo(category);
        final Style style = stream.getStyleObj();
        // Outside the root category, the name falls back to the trash_name string when the style
        // sets none.
        final String name = resolveName(style, context, GpsResources.Strings.trash_name);
        final CharSequence description = describe(style, "trash");
        // A tint of 0 leaves the trash icon in its drawable's own colours.
        return new RowData(
                GpsResources.Drawable2.ic_mode_trash,
                0,
                name,
                description,
                trackStatistics.distance,
                trackStatistics.count);
    }
}
