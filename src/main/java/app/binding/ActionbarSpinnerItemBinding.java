/*
 * Wraps a layout whose root is a single TextView and exposes that view both as the root and as
 * text. Both inflate overloads end in bind, which only null-checks the view and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoria.GpsResources;

public final class ActionbarSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private ActionbarSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionbarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionbarSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, so the parent only supplies layout
        // params. The separate addView below does the attach, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.actionbar_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionbarSpinnerItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the text view, so a root of any other type fails here with
        // ClassCastException.
        TextView text = (TextView) rootView;

        return new ActionbarSpinnerItemBinding((TextView) rootView, text);
    }
}
