/*
 * Binds the route_widget layout, which holds three themed image buttons: forward, rewind and stop.
 * Inflate creates the layout and passes its root to bind. Bind looks the buttons up by id in that
 * order and builds the instance only when all three are found; otherwise it throws, naming the
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.ThemedImageButton;

public final class RouteWidgetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ThemedImageButton forward;

    @NonNull
    public final ThemedImageButton rewind;

    @NonNull
    public final ThemedImageButton stop;

    /**
     * Private, so instances come only from bind, once all three buttons have been found.
     */
    private RouteWidgetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ThemedImageButton forward, @NonNull ThemedImageButton rewind,
            @NonNull ThemedImageButton stop) {
        this.rootView = rootView;
        this.forward = forward;
        this.rewind = rewind;
        this.stop = stop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is left detached and gets no parent-specific layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouteWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the inflater can size the root for it. The
        // addView below attaches it only when requested, which requires a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.route_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteWidgetBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // If forward and rewind are found but stop is not, the break leaves id at
        // GpsResources.Id.stop, and that name is reported.
        missingId: {
            id = GpsResources.Id.forward;
            ThemedImageButton forward = ViewBindings.findChildViewById(rootView, id);
            if (forward == null) {
                break missingId;
            }

            id = GpsResources.Id.rewind;
            ThemedImageButton rewind = ViewBindings.findChildViewById(rootView, id);
            if (rewind == null) {
                break missingId;
            }

            id = GpsResources.Id.stop;
            ThemedImageButton stop = ViewBindings.findChildViewById(rootView, id);
            if (stop == null) {
                break missingId;
            }

            // The cast expects a ConstraintLayout root and throws ClassCastException otherwise.
            return new RouteWidgetBinding((ConstraintLayout) rootView, forward, rewind, stop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
