/*
 * Adapts the registered card types to list rows showing each type's title and description strings,
 * using the card_element layout.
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

public class CardTypeAdapter extends ArrayAdapter<CardType> {

    private final LayoutInflater inflater;

    public CardTypeAdapter(Context context) {
        // Copies the registry into an ArrayList at construction, so cards registered later are not
        // listed; unregistered cards such as GOT_IT never appear.
        super(context, GpsResources.Layout2.card_element, new ArrayList<CardType>(CardType.values()));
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

        final CardType cardType = getItem(position);

        final TextView title = (TextView) view
                .findViewById(GpsResources.Id.title);
        // setText(int) looks up a string resource; only registered cards reach this list, and
        // those carry title and description resources.
        title.setText(cardType.getTitleRes());

        final TextView description = (TextView) view
                .findViewById(GpsResources.Id.description);
        description.setText(cardType.getDescriptionRes());

        return view;
    }

}
