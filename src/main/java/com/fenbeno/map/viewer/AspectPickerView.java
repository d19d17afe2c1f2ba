/*
 * An AspectView for the menu bar that reads the focused item from its MapMenuController and, when
 * tapped, opens a popup listing that item's aspects; picking one switches the shown aspect and
 * closes the popup. Its width depends on whether the controller's search view is expanded.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranoria.BubblePopup;
import com.lanlenex.gl.model.ElementModel;

/**
 * A variant of the aspect view that opens a selection popup when clicked on.
 *
 */
public class AspectPickerView extends AspectView implements View.OnClickListener {

    private final MapMenuController owner;

    public AspectPickerView(MapMenuController owner, Context context) {
        // Null attributes leave styling to the theme's aspectViewStyle default.
        super(context, null);
        this.owner = owner;
        setOnClickListener(this);
    }

    private void onAspectPicked(ArrayAdapter<Aspect> adapter, BubblePopup popup, AdapterView<?> parent,
                                View view, int position, long id) {
        setAspect(adapter.getItem(position));
        popup.dismiss();
        invalidate();
    }

    @Override
    ElementModel getFocusableItem() {
        // Drawing thus uses the controller's current item, which updateFocusable sets before
        // invalidating this view.
        return owner.focusable;
    }

    @Override
    public void onClick(View view) {
        // Without a focused item there are no aspects to offer, so a tap does nothing.
        if (owner.focusable != null) {
            final BubblePopup popUp = new BubblePopup(owner.context);
            final Context context = popUp.getContext();
            final ListView list = new ListView(context);
            final float density = context.getResources().getDisplayMetrics().density;
            list.setPadding(2, Math.round(12f * density), 2, 2);
            // Resource 0 is never inflated because getView is overridden; each row is a new
            // AspectView, 40 dp tall, bound to the focused item and its aspect.
            final ArrayAdapter<Aspect> adapter = new ArrayAdapter<Aspect>(context, 0) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    AspectView view = new AspectView(context, null);
                    view.setFocusable(owner.focusable);
                    view.setAspect(getItem(position));
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
                    view.setPadding((int) (3 * density), (int) (3 * density), (int) (2 * density), (int) (2 * density));
                    return view;
                }
            };
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view1, position, id) -> onAspectPicked(adapter, popUp, parent, view1, position, id));
            adapter.addAll(owner.focusable.getAspects());
            popUp.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popUp.showAbove(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // UNSPECIFIED gives width 0, EXACTLY takes the given size, and AT_MOST takes a quarter of
        // the limit while searching and otherwise the limit less 60 dp; for example an AT_MOST
        // limit of 1080 px at density 3 gives 1080 - 180 = 900 px, or 270 px with search expanded.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                if (owner.isSearchExpanded()) {
                    // A quarter of the width while the search is expanded
                    width = MeasureSpec.getSize(widthMeasureSpec) / 4;
                } else {
                    float density = owner.context.getResources().getDisplayMetrics().density;
                    width = MeasureSpec.getSize(widthMeasureSpec) - (int) (60 * density);
                }
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        // Height follows the given size for AT_MOST and EXACTLY alike, and is 0 when unspecified.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(width, height);
    }

}
