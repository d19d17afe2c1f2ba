/*
 * Adapts every category returned by Category.all() to list rows showing its title and description
 * strings, reusing the card_element layout.
 */
package com.dranoria.streams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranoria.GpsResources;

import java.util.ArrayList;

public final class CategoryAdapter extends ArrayAdapter<Category> {

    private final LayoutInflater inflater;

    public CategoryAdapter(Context context) {
        // The categories are copied once, so the list does not follow later changes to what
        // Category.all() returns.
        super(context, GpsResources.Layout2.card_element, new ArrayList<Category>(
                Category.all()));
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses a recycled row when given one; otherwise inflates without attaching to the
        // parent.
        if (convertView == null) {
            view = inflater.inflate(GpsResources.Layout2.card_element,
                    parent, false);
        } else {
            view = convertView;
        }

        final Category category = getItem(position);

        final TextView title = (TextView) view
                .findViewById(GpsResources.Id.title);
        // Both values are string resource ids resolved by setText(int).
        title.setText(category.getTitleId());

        final TextView description = (TextView) view
                .findViewById(GpsResources.Id.description);
        description.setText(category.getDescriptionId());

        return view;
    }

}
