/*
 * Binds the generic_map layout: a FrameLayout root with an ImageView and a SceneView. bind checks
 * image, then map. It returns the holder when both exist and otherwise throws, naming the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.lanlenex.gl.SceneView;

public final class GenericMapBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final SceneView map;

    private GenericMapBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull SceneView map) {
        this.rootView = rootView;
        this.image = image;
        this.map = map;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenericMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenericMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the separate addView does. Passing attachToParent true with
        // a null parent therefore fails there.
        View root = inflater.inflate(GpsResources.Layout2.generic_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenericMapBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = GpsResources.Id.map;
            // The view found under the map ID is assigned as a SceneView, so a view with that ID
            // but another class fails this assignment with ClassCastException.
            SceneView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            return new GenericMapBinding((FrameLayout) rootView, image, map);
        }
        // Example: with image present and map absent, id equals GpsResources.Id.map, so the
        // exception text ends with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
