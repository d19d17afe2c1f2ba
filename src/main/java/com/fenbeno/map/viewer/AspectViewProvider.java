/*
 * Supplies a toolbar spinner backed by an AspectAdapter; setFocusable refills the list for a new
 * item and keeps the previously chosen aspect selected when the new item still has it.
 */
package com.fenbeno.map.viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.Keep;
import androidx.core.view.ActionProvider;

import com.dranoria.GpsResources;
import com.lanlenex.gl.model.ElementModel;

@Keep
public class AspectViewProvider extends ActionProvider {

    private final AspectAdapter aspectAdapter;

    private Spinner toolbarSpinner;

    public AspectViewProvider(Context context) {
        super(context);
        aspectAdapter = new AspectAdapter(context);
    }

    @Override
    public View onCreateActionView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        toolbarSpinner = (Spinner) inflater.inflate(GpsResources.Layout2.toolbar_spinner, null);
        toolbarSpinner.setAdapter(aspectAdapter);
        return toolbarSpinner;
    }

    public void setFocusable(ElementModel item) {
        // toolbarSpinner exists only after onCreateActionView, so that must run first. A missing
        // aspect falls back to index 0: with TIME selected, aspects NAME, TIME give 1, while NAME,
        // LOCATION give 0.
        Aspect aspect = (Aspect)toolbarSpinner.getSelectedItem();
        aspectAdapter.setFocusable(item);
        int select = 0;
        for (int i = 0; i < aspectAdapter.getCount(); i++) {
            if (aspect == aspectAdapter.getItem(i)) {
                select = i;
                break;
            }
        }
        toolbarSpinner.setSelection(select);
    }

}
