/*
 * A clickable view that displays the selected aspect of a shared Focusable and opens a popup to
 * change it. A click builds a PopupDialog below the view holding a ListView of the focusable's
 * aspects, each row drawn as its own AspectView. Picking a row sets that aspect on this view,
 * closes the popup and redraws. onMeasure picks a width that depends on screen size and passes the
 * offered height through.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranoria.PopupDialog;
import com.lanlenex.gl.model.Focusable;

public class ActionBarAspectView
	extends AspectView
	implements View.OnClickListener
{

	private AspectState state;

	public ActionBarAspectView(AspectState state, Context context) {
		super(context, null);
		this.state = state;
		setOnClickListener(this);
	}

	@Override
	Focusable getFocusableModel() {
		// Read from the shared state on each call, so it may be null.
		return state.focusable;
	}

	@Override
	public void onClick(View v) {
		// With no focusable a click does nothing.
		if (state.focusable != null) {
			PopupDialog dialog = new PopupDialog(state.context);
			Context dialogContext = dialog.getContext();

			ListView list = new ListView(dialogContext);
			final float density = dialogContext.getResources().getDisplayMetrics().density;
			// Only the top padding scales with density: at density 2 it is 24 px, while the sides
			// and bottom stay 2 px.
			list.setPadding(2, Math.round(12 * density), 2, 2);

			// Resource id 0 is never used because getView builds a fresh AspectView for every row
			// and ignores convertView.
			ArrayAdapter<Aspect> adapter = new ArrayAdapter<Aspect>(dialogContext, 0) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					AspectView item = new AspectView(dialogContext, null);
					item.setFocusable(state.focusable);
					item.setAspect(getItem(position));
					item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
					item.setPadding((int) (3 * density), (int) (3 * density), (int) (2 * density), (int) (2 * density));
					return item;
				}
			};
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					setAspect(adapter.getItem(position));
					dialog.dismiss();
					invalidate();
				}
			});
			adapter.addAll(state.focusable.getAspects());

			dialog.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.showBelowView(this);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int desiredWidth;
		int desiredHeight;

		switch (MeasureSpec.getMode(widthMeasureSpec)) {
			case MeasureSpec.AT_MOST:
				// A quarter of the width on large screens, otherwise all but 60dp
				if (state.isLargeScreen()) {
					// An offered 1200 px gives 300 px here; in the other branch, at density 3 an
					// offered 1080 px gives 1080 - 180 = 900 px.
					desiredWidth = MeasureSpec.getSize(widthMeasureSpec) / 4;
				} else {
					float density = state.context.getResources().getDisplayMetrics().density;
					desiredWidth = MeasureSpec.getSize(widthMeasureSpec) - (int) (60 * density);
				}
				break;

			case MeasureSpec.EXACTLY:
				desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
				break;

			default:
				desiredWidth = 0;
				break;
		}

		switch (MeasureSpec.getMode(heightMeasureSpec)) {
			case MeasureSpec.AT_MOST:
				desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
				break;

			case MeasureSpec.EXACTLY:
				desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
				break;

			default:
				desiredHeight = 0;
				break;
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

}
