/*
 * Builds a typed holder for the add_card layout: a LinearLayout root holding a border view, a
 * HintView, a ListView and a reset Button. Both inflate overloads end in bind. bind looks up each
 * child by ID in a fixed order, then either returns a filled binding or throws, naming the first
 * ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;

public final class AddCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View border;

    @NonNull
    public final HintView hintView;

    @NonNull
    public final ListView list;

    @NonNull
    public final Button reset;

    private AddCardBinding(@NonNull LinearLayout rootView, @NonNull View border,
            @NonNull HintView hintView, @NonNull ListView list, @NonNull Button reset) {
        this.rootView = rootView;
        this.border = border;
        this.hintView = hintView;
        this.list = list;
        this.reset = reset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so the addView below is the only attach. The parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(GpsResources.Layout2.add_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.border;
            View border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                // Breaking out skips the constructor and falls through to the error path, with id
                // still set to this lookup.
                break missingId;
            }

            id = GpsResources.Id.hintView;
            HintView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = GpsResources.Id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = GpsResources.Id.reset;
            Button reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all four children are found, so a root of the
            // wrong type throws ClassCastException, not the missing-ID error.
            return new AddCardBinding((LinearLayout) rootView, border, hintView, list, reset);
        }
        // Example: if border is found but hintView is not, id equals GpsResources.Id.hintView
        // here. The message then names that resource in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
