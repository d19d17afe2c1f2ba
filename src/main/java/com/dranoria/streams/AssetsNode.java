/*
 * The stream-list node for the assets part of a stream.
 */
package com.dranoria.streams;

import android.content.Context;

import com.dranoria.GpsResources;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.Style;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.DataUnavailableException;

/**
 * Represents the assets part of a stream.
 */
class AssetsNode extends StreamNode {

	AssetsNode(DomainModel.Stream stream, String category, int depth) {
		super(stream, category, depth);
	}

	@Override
	public CardType[] elementTypes() {
		return new CardType[]{CardType.TRASH};
	}

	@Override
	public RowData buildRow(Context context) throws DataUnavailableException {
		final TrackStatistics statistics = stream.getInfo(category);
		final Style style = stream.getStyleObj();

		// Uses the category's "name" style attribute, falling back to the literal "Assets" and not
		// to a string resource.
		final String name = style.getStringOr(category, "name", "Assets");
		final CharSequence description = describe(style, "assets");

		// A tint of 0 makes RowData.loadIcon leave the icon uncoloured; length and count come from
		// the category's statistics.
		return new RowData(
				GpsResources.Drawable2.ic_mode_stream,
				0,
				name,
				description,
				statistics.distance,
				statistics.count);
	}
}
