/*
 * Binds the selectable_element layout, whose root is a CheckableLayout holding description and
 * title TextViews and an indicator view. Both inflate overloads feed bind. bind finds description,
 * indicator and title in that order and throws naming the first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.lanlenex.view.CheckableLayout;

public final class SelectableElementBinding implements ViewBinding {
    @NonNull
    private final CheckableLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final View indicator;

    @NonNull
    public final TextView title;

    private SelectableElementBinding(@NonNull CheckableLayout rootView,
            @NonNull TextView description, @NonNull View indicator, @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.indicator = indicator;
        this.title = title;
    }

    @Override
    @NonNull
    public CheckableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectableElementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectableElementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach; addView below does it when asked, which requires a non-null
        // parent.
        View root = inflater.inflate(GpsResources.Layout2.selectable_element, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectableElementBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = GpsResources.Id.indicator;
            // The indicator is typed only as View, so any view class with this ID passes.
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = GpsResources.Id.title;
            // title is looked up last, so when several IDs are absent the error reports an earlier
            // one instead.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to CheckableLayout only here, so a root of another type throws
            // ClassCastException only after all three lookups succeed.
            return new SelectableElementBinding((CheckableLayout) rootView, description, indicator,
                    title);
        }
        // Example: with description found and indicator missing, id equals
        // GpsResources.Id.indicator and the message carries that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
