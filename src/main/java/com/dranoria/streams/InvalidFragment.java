/*
 * Fallback screen for card types whose key is not registered: it inflates a fixed placeholder
 * layout and ignores any stream node passed to setValue.
 */
package com.dranoria.streams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dranoria.GpsResources;
import com.dranoria.util.ValueSink;

public class InvalidFragment extends Fragment implements ValueSink<StreamNode> {

    @Override
    public void setValue(StreamNode t) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(GpsResources.Layout2.invalid_fragment,
                container, false);
    }

}
