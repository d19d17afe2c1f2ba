/*
 * Lists the aspects of one focused item for a spinner, each row an AspectView showing that item's
 * label for its aspect; setFocusable swaps in the new item's aspects and getView binds item and
 * aspect to a reused or inflated row.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dranoria.GpsResources;
import com.lanlenex.gl.model.ElementModel;

public class AspectAdapter extends ArrayAdapter<Aspect> {

    private final LayoutInflater inflater;

    private ElementModel focusable;

    public AspectAdapter(Context context) {
        super(context, GpsResources.Layout2.aspect_view);
        inflater = LayoutInflater.from(context);
    }

    public void setFocusable(ElementModel item) {
        this.focusable = item;
        // With notification off, clear and addAll run without redrawing in between; the single
        // notifyDataSetChanged below redraws once and sets the flag back on.
        setNotifyOnChange(false);
        clear();
        addAll(item.getAspects());
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AspectView view;
        if (convertView == null) {
            // The cast requires the aspect_view layout to have an AspectView as its root.
            view = (AspectView) inflater.inflate(GpsResources.Layout2.aspect_view, parent, false);
        } else {
            view = (AspectView) convertView;
        }
        view.setFocusable(focusable);
        view.setAspect(getItem(position));
        return view;
    }

}
