/*
 * Wraps the storage_alloc_view layout, whose RelativeLayout root holds three TextViews for free,
 * used and the used bar. inflate builds the tree and hands the root to bind, which looks up free,
 * used and used_bar in that order. bind throws a NullPointerException naming the first id that is
 * absent. The root is exposed twice, through getRoot and through the rootLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

public final class StorageAllocViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView freeText;

    /**
     * This is the same object as the root returned by getRoot; it is not looked up by id.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView usedText;

    @NonNull
    public final TextView usedBarText;

    private StorageAllocViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView freeText,
            @NonNull RelativeLayout rootLayout, @NonNull TextView usedText,
            @NonNull TextView usedBarText) {
        this.rootView = rootView;
        this.freeText = freeText;
        this.rootLayout = rootLayout;
        this.usedText = usedText;
        this.usedBarText = usedBarText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StorageAllocViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StorageAllocViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching is done with addView below,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.storage_alloc_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StorageAllocViewBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a failure can name the missing view.
        int id;
        missingId: {
            id = GpsResources.Id.free;
            TextView freeText = ViewBindings.findChildViewById(rootView, id);
            if (freeText == null) {
                break missingId;
            }

            // rootLayout is the root view cast, not a child found by id. If the root is not a
            // RelativeLayout, this throws ClassCastException after free was found but before used
            // and used_bar are checked.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = GpsResources.Id.used;
            TextView usedText = ViewBindings.findChildViewById(rootView, id);
            if (usedText == null) {
                break missingId;
            }

            // If used_bar is missing, id holds GpsResources.Id.used_bar at the break, so the
            // message names that resource and not an earlier one.
            id = GpsResources.Id.used_bar;
            TextView usedBarText = ViewBindings.findChildViewById(rootView, id);
            if (usedBarText == null) {
                break missingId;
            }

            // This cast repeats the one above, so rootView and rootLayout refer to the same view.
            return new StorageAllocViewBinding((RelativeLayout) rootView, freeText, rootLayout,
                    usedText, usedBarText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
