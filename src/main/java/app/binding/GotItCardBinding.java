/*
 * Binds the got_it_card_fragment layout, a LinearLayout root with one Button. bind looks up that
 * button by the got_it ID and either returns the holder or throws naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class GotItCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button gotIt;

    private GotItCardBinding(@NonNull LinearLayout rootView, @NonNull Button gotIt) {
        this.rootView = rootView;
        this.gotIt = gotIt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GotItCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GotItCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation stays unattached and addView below attaches, so a non-null parent is required
        // when attachToParent is true.
        View root = inflater.inflate(GpsResources.Layout2.got_it_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GotItCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.got_it;
            // The gotIt field maps to the got_it ID. A view found with that ID that is not a
            // Button fails this assignment with ClassCastException.
            Button gotIt = ViewBindings.findChildViewById(rootView, id);
            if (gotIt == null) {
                break missingId;
            }

            return new GotItCardBinding((LinearLayout) rootView, gotIt);
        }
        // With only one lookup, reaching this line always means got_it was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
