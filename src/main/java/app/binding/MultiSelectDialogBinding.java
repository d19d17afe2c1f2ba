/*
 * Wraps the multi_select_dialog layout, with a close Button, a description TextView and a ListView
 * under a LinearLayout root. Both inflate overloads build the tree and delegate to bind, which
 * also serves views inflated elsewhere. bind checks the views in the order close, description,
 * list, and it stops with a NullPointerException at the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class MultiSelectDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ListView listView;

    private MultiSelectDialogBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
            @NonNull TextView descriptionText, @NonNull ListView listView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.descriptionText = descriptionText;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultiSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the same as inflating with no parent and no attach, so the returned root has no
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultiSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(GpsResources.Layout2.multi_select_dialog, parent, false);
        // The root is added after inflation rather than by the inflater, so parent must be
        // non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultiSelectDialogBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a failure can name the missing view.
        int id;
        // If description is absent, id already holds GpsResources.Id.description when the break
        // runs, and that id is the one named in the exception.
        missingId: {
            id = GpsResources.Id.close;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = GpsResources.Id.description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = GpsResources.Id.list;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new MultiSelectDialogBinding((LinearLayout) rootView, closeButton,
                    descriptionText, listView);
        }
        // getResourceName turns the numeric id back into its resource name, so the message reads
        // as a name rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
