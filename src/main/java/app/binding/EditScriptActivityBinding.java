/*
 * Gives typed access to the views of the edit_script_activity layout: an edit field, two text
 * views, a toolbar and a spinner inside it. The inflate methods create the layout and hand its
 * root to bind. Bind finds each required child by id and throws, naming the first missing id, if
 * one is absent. The content field is not looked up; it is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class EditScriptActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText edit;

    @NonNull
    public final TextView empty;

    @NonNull
    public final TextView errors;

    /**
     * The same object as the one getRoot returns, because bind assigns it from the root rather
     * than from a child lookup.
     */
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Spinner toolbarSpinner;

    /**
     * Private, so only bind creates instances, after each child has been found.
     */
    private EditScriptActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText edit,
            @NonNull TextView empty, @NonNull TextView errors, @NonNull LinearLayout content,
            @NonNull Toolbar toolbar, @NonNull Spinner toolbarSpinner) {
        this.rootView = rootView;
        this.edit = edit;
        this.empty = empty;
        this.errors = errors;
        this.content = content;
        this.toolbar = toolbar;
        this.toolbarSpinner = toolbarSpinner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditScriptActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditScriptActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater give the root layout params for
        // that parent. The addView below attaches it only when requested, which requires a
        // non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.edit_script_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditScriptActivityBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // The order here decides which id is reported: if edit is found but empty is not, the
        // break leaves id at GpsResources.Id.empty.
        missingId: {
            id = GpsResources.Id.edit;
            EditText edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = GpsResources.Id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = GpsResources.Id.errors;
            TextView errors = ViewBindings.findChildViewById(rootView, id);
            if (errors == null) {
                break missingId;
            }

            // No lookup or null check is needed because the root is always present. The cast
            // throws ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout content = (LinearLayout) rootView;

            id = GpsResources.Id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = GpsResources.Id.toolbarSpinner;
            Spinner toolbarSpinner = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSpinner == null) {
                break missingId;
            }

            return new EditScriptActivityBinding((LinearLayout) rootView, edit, empty, errors,
                    content, toolbar, toolbarSpinner);
        }
        // Only reached through a break, so id still names the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
