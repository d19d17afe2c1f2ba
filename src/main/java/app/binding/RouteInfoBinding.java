/*
 * Binds the route_info layout. It holds themed image buttons for forward, reverse, rewind, route
 * and stop, a themed start button, a plain hline view, and text views for a target and its label.
 * The inflate methods create the layout and pass its root to bind. Bind finds each child by id in
 * a fixed order and either builds the instance from all of them or throws, naming the first id
 * that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.ThemedButton;
import com.dranoria.ThemedImageButton;

public final class RouteInfoBinding implements ViewBinding {
    /**
     * Private and returned by getRoot; bind assigns it by casting the view it receives, so the
     * layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ThemedImageButton forward;

    /**
     * Typed as a plain View, so bind accepts any view under this id and callers get only View
     * methods.
     */
    @NonNull
    public final View hline;

    @NonNull
    public final ThemedImageButton reverse;

    @NonNull
    public final ThemedImageButton rewind;

    @NonNull
    public final ThemedImageButton route;

    @NonNull
    public final ThemedButton start;

    @NonNull
    public final ThemedImageButton stop;

    @NonNull
    public final TextView target;

    @NonNull
    public final TextView targetLabel;

    /**
     * Private, so only bind constructs instances, after every reference has been checked for null.
     */
    private RouteInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ThemedImageButton forward, @NonNull View hline,
            @NonNull ThemedImageButton reverse, @NonNull ThemedImageButton rewind,
            @NonNull ThemedImageButton route, @NonNull ThemedButton start,
            @NonNull ThemedImageButton stop, @NonNull TextView target,
            @NonNull TextView targetLabel) {
        this.rootView = rootView;
        this.forward = forward;
        this.hline = hline;
        this.reverse = reverse;
        this.rewind = rewind;
        this.route = route;
        this.start = start;
        this.stop = stop;
        this.target = target;
        this.targetLabel = targetLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouteInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater give the root layout params for
        // that parent. The addView below attaches it only when asked, and that requires a non-null
        // parent.
        View root = inflater.inflate(GpsResources.Layout2.route_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouteInfoBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // The lookups run in field order, so the first gap decides the message: if forward is
        // found but hline is not, id is left at GpsResources.Id.hline.
        missingId: {
            id = GpsResources.Id.forward;
            ThemedImageButton forward = ViewBindings.findChildViewById(rootView, id);
            if (forward == null) {
                break missingId;
            }

            id = GpsResources.Id.hline;
            View hline = ViewBindings.findChildViewById(rootView, id);
            if (hline == null) {
                break missingId;
            }

            id = GpsResources.Id.reverse;
            ThemedImageButton reverse = ViewBindings.findChildViewById(rootView, id);
            if (reverse == null) {
                break missingId;
            }

            id = GpsResources.Id.rewind;
            ThemedImageButton rewind = ViewBindings.findChildViewById(rootView, id);
            if (rewind == null) {
                break missingId;
            }

            id = GpsResources.Id.route;
            ThemedImageButton route = ViewBindings.findChildViewById(rootView, id);
            if (route == null) {
                break missingId;
            }

            id = GpsResources.Id.start;
            ThemedButton start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = GpsResources.Id.stop;
            ThemedImageButton stop = ViewBindings.findChildViewById(rootView, id);
            if (stop == null) {
                break missingId;
            }

            id = GpsResources.Id.target;
            TextView target = ViewBindings.findChildViewById(rootView, id);
            if (target == null) {
                break missingId;
            }

            // The field is targetLabel, but the id constant is target_label, and that is the name
            // the layout must use.
            id = GpsResources.Id.target_label;
            TextView targetLabel = ViewBindings.findChildViewById(rootView, id);
            if (targetLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout,
            // even after all nine lookups succeed.
            return new RouteInfoBinding((ConstraintLayout) rootView, forward, hline, reverse, rewind, route, start, stop, target, targetLabel);
        }
        // Reached only through a break; getResourceName turns the numeric id into a readable
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
