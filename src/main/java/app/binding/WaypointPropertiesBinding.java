/*
 * Binds the waypoint_properties layout, whose root is itself a ListView. No child lookup is done,
 * so list and the root are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;

public final class WaypointPropertiesBinding implements ViewBinding {
    @NonNull
    private final ListView rootView;

    @NonNull
    public final ListView list;

    private WaypointPropertiesBinding(@NonNull ListView rootView, @NonNull ListView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static WaypointPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaypointPropertiesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(GpsResources.Layout2.waypoint_properties, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaypointPropertiesBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, the only check is on the root itself; a null root
        // throws with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not a ListView; the same reference
        // then fills both the root and list.
        ListView list = (ListView) rootView;

        return new WaypointPropertiesBinding((ListView) rootView, list);
    }
}
