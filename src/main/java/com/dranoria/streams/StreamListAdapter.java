/*
 * An ArrayAdapter that shows a stream's nodes as rows in a list or spinner. reload fills it from
 * StreamNode.forStream, and reloadWithAddRow can then append a null item. bindView draws that null
 * item as an "add" row wired to addClickListener. Every other item is drawn from the RowData its
 * node builds, with an indent based on the node's depth.
 */
package com.dranoria.streams;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.format.TextViewOutput;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

public final class StreamListAdapter extends ArrayAdapter<StreamNode> {

	private final LayoutInflater inflater;

	private View.OnClickListener addClickListener;

	private final int viewLayout;
	private final int dropDownLayout;

	private final float density;

	public StreamListAdapter(Context context) {
		this(context, GpsResources.Layout2.list_slices_element_header, GpsResources.Layout2.list_slices_element_dropdown);
	}

	public StreamListAdapter(Context context, int viewLayout, int dropDownLayout) {
		// The resource id given to the superclass is -1 because bindView inflates its own layouts
		// and never uses the default one.
		super(context, -1);
		this.viewLayout = viewLayout;
		this.dropDownLayout = dropDownLayout;
		final Resources resources = context.getResources();
		density = resources.getDisplayMetrics().density;
		inflater = LayoutInflater.from(context);
	}

	private View bindView(int position, View convertView, ViewGroup parent, int resource) {
		final StreamNode element = getItem(position);

		// convertView is ignored, so each call inflates a fresh view; the null item always uses
		// the list_slices_edit layout.
		final View view = inflater.inflate(
				element == null ? GpsResources.Layout2.list_slices_edit : resource, parent, false);

		if (element == null) {
			view.setOnClickListener(addClickListener);
		}
		else {
			final ImageView icon = (ImageView) view.findViewById(GpsResources.Id.icon);
			try {
				final StreamNode.RowData rowData = element.buildRow(getContext());
				final View indent = view.findViewById(GpsResources.Id.indent);

				if (indent != null) {
					final RelativeLayout.LayoutParams layoutParams =
							(RelativeLayout.LayoutParams) indent.getLayoutParams();
					// The indent is 12 dp for each level of depth, changed to pixels: with density
					// 2.0 and depth 3 it is round(2.0 × 12 × 3) = 72 px.
					layoutParams.width = Math.round(density * 12 * element.getDepth());
					indent.setLayoutParams(layoutParams);
				}

				if (icon != null) {
					icon.setImageDrawable(rowData.loadIcon(getContext()));
				}

				setTextOf(view, GpsResources.Id.name, rowData.name);
				setTextOf(view, GpsResources.Id.description, rowData.description);

				final TextViewOutput lengthOutput = new TextViewOutput(view, GpsResources.Id.length);

				DranoRia.getInstance().measureFormatter().writeDistance(lengthOutput, rowData
						.length, 1);

				setTextOf(view, GpsResources.Id.count, String.valueOf(rowData.count));
			}
			catch (DataUnavailableException e) {
				DranoRia.showStorageError(e);
				if (icon != null) {
					icon.setImageDrawable(null);
				}
			}
		}

		return view;
	}

	private void setTextOf(final View view, int id, CharSequence s) {
		// Throws a NullPointerException if the layout has no view with this id, so every row
		// layout used here must hold name, description, length and count views.
		final TextView name = (TextView) view.findViewById(id);
		name.setText(s);
	}

	public void reload(DomainModel.Stream stream) throws DataUnavailableException {
		// With change notification off, clear and addAll do not each trigger a redraw, and the
		// finally block sends a single notification even when forStream throws.
		setNotifyOnChange(false);
		try {
			clear();
			addAll(StreamNode.forStream(stream));
		}
		finally {
			notifyDataSetChanged();
		}
	}

	public void reloadWithAddRow(DomainModel.Stream stream) throws DataUnavailableException {
		setNotifyOnChange(false);
		try {
			reload(stream);
			// The add row is a null item placed last, and only when a listener exists to handle
			// its click.
			if (addClickListener != null) {
				add(null);
			}
		}
		finally {
			notifyDataSetChanged();
		}
	}

	public void setAddClickListener(View.OnClickListener addClickListener) {
		this.addClickListener = addClickListener;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, dropDownLayout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, viewLayout);
	}
}
