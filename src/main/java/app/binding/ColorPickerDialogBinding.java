/*
 * Wraps the color_picker_dialog layout, exposing the picker view, three color panels, the hex
 * EditText and an optional wrapper as fields. The inflate overloads build the view tree from the
 * layout and hand its root to bind, which can also be called on a view inflated elsewhere. bind
 * looks up five required views in a fixed order and stops at the first absent one, throwing a
 * NullPointerException with that id's resource name. The wrapper lookup never fails and leaves its
 * field null when the view is absent. The root must be a LinearLayout, or the cast in bind throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoria.GpsResources;

import net.margaritov.preference.colorpicker.ColorPickerPanelView;
import net.margaritov.preference.colorpicker.ColorPickerView;

public final class ColorPickerDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ColorPickerView colorPicker;

    @NonNull
    public final ColorPickerPanelView defaultColorPanel;

    @NonNull
    public final EditText hexValue;

    @NonNull
    public final ColorPickerPanelView newColorPanel;

    @NonNull
    public final ColorPickerPanelView oldColorPanel;

    /**
     * This is null when the bound layout has no text_hex_wrapper view, so callers must check it
     * before use.
     */
    @Nullable
    public final LinearLayout textHexWrapper;

    private ColorPickerDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ColorPickerView colorPicker,
            @NonNull ColorPickerPanelView defaultColorPanel, @NonNull EditText hexValue,
            @NonNull ColorPickerPanelView newColorPanel,
            @NonNull ColorPickerPanelView oldColorPanel, @Nullable LinearLayout textHexWrapper) {
        this.rootView = rootView;
        this.colorPicker = colorPicker;
        this.defaultColorPanel = defaultColorPanel;
        this.hexValue = hexValue;
        this.newColorPanel = newColorPanel;
        this.oldColorPanel = oldColorPanel;
        this.textHexWrapper = textHexWrapper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached anywhere and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; when attachToParent is true the root is added
        // below with addView, which needs a non-null parent.
        View root = inflater.inflate(GpsResources.Layout2.color_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPickerDialogBinding bind(@NonNull View rootView) {
        // The id of the last lookup is kept so a failure can name the missing view.
        int id;
        // Each lookup sets id before searching, so a break leaves id on the view that was missing.
        // For example, if hex_val is absent while the picker and default panel exist, the message
        // names the hex_val resource.
        missingId: {
            id = GpsResources.Id.color_picker_view;
            ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
            if (colorPicker == null) {
                break missingId;
            }

            id = GpsResources.Id.default_color_panel;
            ColorPickerPanelView defaultColorPanel = ViewBindings.findChildViewById(rootView, id);
            if (defaultColorPanel == null) {
                break missingId;
            }

            id = GpsResources.Id.hex_val;
            EditText hexValue = ViewBindings.findChildViewById(rootView, id);
            if (hexValue == null) {
                break missingId;
            }

            id = GpsResources.Id.new_color_panel;
            ColorPickerPanelView newColorPanel = ViewBindings.findChildViewById(rootView, id);
            if (newColorPanel == null) {
                break missingId;
            }

            id = GpsResources.Id.old_color_panel;
            ColorPickerPanelView oldColorPanel = ViewBindings.findChildViewById(rootView, id);
            if (oldColorPanel == null) {
                break missingId;
            }

            // Optional view: absent in some layout variants, so no check.
            LinearLayout textHexWrapper = ViewBindings.findChildViewById(rootView,
                    GpsResources.Id.text_hex_wrapper);

            // The cast runs only after every required view was found, so a missing view is
            // reported before a wrong root type would raise ClassCastException.
            return new ColorPickerDialogBinding((LinearLayout) rootView, colorPicker,
                    defaultColorPanel, hexValue, newColorPanel, oldColorPanel, textHexWrapper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
