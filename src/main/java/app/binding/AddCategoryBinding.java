/*
 * Binds the add_category layout, a LinearLayout root holding a HintView and a ListView. Inflation
 * always goes through bind, which checks hintView before list and throws with the resource name of
 * whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;

public final class AddCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HintView hintView;

    @NonNull
    public final ListView list;

    private AddCategoryBinding(@NonNull LinearLayout rootView, @NonNull HintView hintView,
            @NonNull ListView list) {
        this.rootView = rootView;
        this.hintView = hintView;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only shapes layout params. With attachToParent true
        // the parent must not be null, since addView is called on it.
        View root = inflater.inflate(GpsResources.Layout2.add_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddCategoryBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.hintView;
            // The lookup searches only rootView's descendants by ID. A null result means no
            // descendant carries this ID.
            HintView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = GpsResources.Id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Reached only when both views exist; the cast then requires the root to be a
            // LinearLayout.
            return new AddCategoryBinding((LinearLayout) rootView, hintView, list);
        }
        // If both views are missing, id still holds the hintView ID, because the block exits at
        // the first failure. Only that one is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
