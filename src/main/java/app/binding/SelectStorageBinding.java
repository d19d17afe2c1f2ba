/*
 * Binds the select_storage_fragment layout: a RelativeLayout root with a ListView, a message
 * TextView, a ThemedButton and two separator views. Three entry points lead to the same path:
 * inflate without a parent, inflate with a parent, and inflateAndAttach, which forwards its
 * arguments unchanged. Each ends in bind, which checks list, message, select, separator1 and
 * separator2 in that order and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.ThemedButton;

public final class SelectStorageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView message;

    @NonNull
    public final ThemedButton select;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    private SelectStorageBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
            @NonNull TextView message, @NonNull ThemedButton select, @NonNull View separator1,
            @NonNull View separator2) {
        this.rootView = rootView;
        this.list = list;
        this.message = message;
        this.select = select;
        this.separator1 = separator1;
        this.separator2 = separator2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectStorageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the root comes back detached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectStorageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; addView below is the only attach, so passing true with a null
        // parent fails there.
        View root = inflater.inflate(GpsResources.Layout2.select_storage_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The name SelectStoragePathFragment calls; same as inflate. */
    @NonNull
    public static SelectStorageBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Behaves exactly like inflate, so any change to inflate also changes this entry point.
        return inflate(inflater, parent, attachToParent);
    }

    @NonNull
    public static SelectStorageBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = GpsResources.Id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = GpsResources.Id.select;
            ThemedButton select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = GpsResources.Id.separator1;
            // Both separators are typed as plain View, so any view class carrying these IDs is
            // accepted.
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = GpsResources.Id.separator2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all five children are found.
            return new SelectStorageBinding((RelativeLayout) rootView, list, message, select,
                    separator1, separator2);
        }
        // Example: with list, message and select present but separator2 missing, id stays at
        // GpsResources.Id.separator2, which the exception names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
