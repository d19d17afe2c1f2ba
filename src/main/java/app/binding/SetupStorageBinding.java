/*
 * Binds the setup_storage layout: a ConstraintLayout root with a StackedBarView, clear-cache and
 * repair Buttons, a HintView, a SeekBar with its value TextView, a size TextView and a Toolbar.
 * Both inflate overloads end in bind. bind looks up eight children in a fixed order (bar,
 * clear_cache, hintView, limit, limit_value, repair, size_on_disk, toolbar) and throws naming the
 * first missing ID. Adding or renaming a view therefore means changing the field, the constructor
 * and this lookup sequence together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;
import com.dranoria.HintView;
import com.dranoria.StackedBarView;

public final class SetupStorageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StackedBarView bar;

    @NonNull
    public final Button clearCache;

    @NonNull
    public final HintView hintView;

    @NonNull
    public final SeekBar limit;

    @NonNull
    public final TextView limitValue;

    @NonNull
    public final Button repair;

    @NonNull
    public final TextView sizeOnDisk;

    @NonNull
    public final Toolbar toolbar;

    private SetupStorageBinding(@NonNull ConstraintLayout rootView, @NonNull StackedBarView bar,
            @NonNull Button clearCache, @NonNull HintView hintView, @NonNull SeekBar limit,
            @NonNull TextView limitValue, @NonNull Button repair, @NonNull TextView sizeOnDisk,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.bar = bar;
        this.clearCache = clearCache;
        this.hintView = hintView;
        this.limit = limit;
        this.limitValue = limitValue;
        this.repair = repair;
        this.sizeOnDisk = sizeOnDisk;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupStorageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupStorageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; addView below performs the attach, so attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.setup_storage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupStorageBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view, so a missing one can be named in the error.
        int id;
        missingId: {
            id = GpsResources.Id.bar;
            StackedBarView bar = ViewBindings.findChildViewById(rootView, id);
            if (bar == null) {
                break missingId;
            }

            id = GpsResources.Id.clear_cache;
            // Several fields are camelCase forms of underscored IDs: clearCache uses clear_cache,
            // limitValue uses limit_value and sizeOnDisk uses size_on_disk.
            Button clearCache = ViewBindings.findChildViewById(rootView, id);
            if (clearCache == null) {
                break missingId;
            }

            id = GpsResources.Id.hintView;
            HintView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = GpsResources.Id.limit;
            // The SeekBar is only looked up here; the binding sets neither its range nor a
            // listener.
            SeekBar limit = ViewBindings.findChildViewById(rootView, id);
            if (limit == null) {
                break missingId;
            }

            id = GpsResources.Id.limit_value;
            TextView limitValue = ViewBindings.findChildViewById(rootView, id);
            if (limitValue == null) {
                break missingId;
            }

            id = GpsResources.Id.repair;
            Button repair = ViewBindings.findChildViewById(rootView, id);
            if (repair == null) {
                break missingId;
            }

            id = GpsResources.Id.size_on_disk;
            TextView sizeOnDisk = ViewBindings.findChildViewById(rootView, id);
            if (sizeOnDisk == null) {
                break missingId;
            }

            id = GpsResources.Id.toolbar;
            // toolbar is checked last, so it is reported missing only when every other view was
            // found.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the root must then be a
            // ConstraintLayout, or the cast throws ClassCastException.
            return new SetupStorageBinding((ConstraintLayout) rootView, bar, clearCache, hintView,
                    limit, limitValue, repair, sizeOnDisk, toolbar);
        }
        // Example: with bar and clear_cache present but hintView missing, id equals
        // GpsResources.Id.hintView. getResourceName turns it into the package:type/entry string
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
