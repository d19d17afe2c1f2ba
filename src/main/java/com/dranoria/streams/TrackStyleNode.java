/*
 * The stream-list node for a recorded track category. It is named and described differently
 * depending on whether the category's device matches this installation's device id. Its row uses
 * the track icon tinted with the stroke colour, and its default cards are info, track, map and
 * chart.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.ObjectUtils;

public class TrackStyleNode extends StyleResetStream {

    public TrackStyleNode(DomainModel.Stream stream, String category, int depth) {
        super(stream, category, depth);
    }

    @Override
    public CardType[] elementTypes() {
        return new CardType[]{CardType.INFO, CardType.TRACK, CardType.MAP, CardType.CHART};
    }

    @Override
    public RowData buildRow(Context context) throws DataUnavailableException {
        final String name;
        final CharSequence description;

        final Style style = stream.getStyleObj();
        final String device = style.getDevice(category);

        // Tracks recorded on this device use the my_track_name default and the usual description;
        // tracks from other devices use other_track_name.
        if (ObjectUtils.equal(DranoRia.getInstance().getDeviceId(), device)) {
            name = style.getStringOr(category, "name", context.getString(GpsResources.Strings.my_track_name));
            description = describe(style, "track");
        }
        else {
            name = style.getStringOr(category, "name", context.getString(GpsResources.Strings.other_track_name));
            // For another device, the description is the category's "device" value, or empty, and
            // never the generic "track" fallback.
            description = stream.getStyleObj().getStringOr(category, "device", "");
        }

        final TrackStatistics statistics = stream.getInfo(category);
        // Passed as the tint, so a nonzero stroke colour recolours the track icon.
        final int color = style.getStrokeColor(category);

        return new RowData(
                GpsResources.Drawable2.ic_track_24,
                color,
                name,
                description,
                statistics.distance,
                statistics.count);
    }
}
