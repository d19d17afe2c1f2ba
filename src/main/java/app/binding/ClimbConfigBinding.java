/*
 * Wraps the climb_config layout, whose root is a LinearLayout, and exposes its format Spinner as a
 * typed field. Both inflate overloads build the view tree and pass its root to bind, and bind can
 * also take a view inflated elsewhere. If the Spinner cannot be found, bind throws a
 * NullPointerException that names the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class ClimbConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner formatSpinner;

    private ClimbConfigBinding(@NonNull LinearLayout rootView, @NonNull Spinner formatSpinner) {
        this.rootView = rootView;
        this.formatSpinner = formatSpinner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClimbConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClimbConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lets the inflater build layout params for the root; attaching is done
        // below instead, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.climb_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClimbConfigBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a failure can name the missing view.
        int id;
        // A break leaves this labeled block, skips the return and falls through to the throw, with
        // id still set to the format id.
        missingId: {
            id = GpsResources.Id.format;
            Spinner formatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (formatSpinner == null) {
                break missingId;
            }

            return new ClimbConfigBinding((LinearLayout) rootView, formatSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
