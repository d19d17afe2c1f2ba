// Stand-in for the colour picker library net.margaritov.preference.colorpicker (served by no
// registry): a dialog with the picker, the old and new colour and an optional hex field; OK
// reports the picked colour.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * This is an AlertDialog with OK and Cancel buttons. The library's dialog has neither. It closes
 * when either colour panel is tapped, and it reports a colour only from the new-colour panel.
 */
public class ColorPickerDialog extends AlertDialog implements ColorPickerView.OnColorChangedListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final ColorPickerView picker;
    private final ColorPickerPanelView oldColor;
    private final ColorPickerPanelView newColor;
    private final EditText hex;
    private OnColorChangedListener listener;
    private boolean hexEnabled;
    private boolean editingHex;

    public ColorPickerDialog(Context context, int initialColor) {
        this(context, initialColor, initialColor);
    }

    /**
     * @param initialColor the colour shown as the old one and picked at the start
     * @param defaultColor the colour the picker starts on when the initial colour is transparent
     */
    public ColorPickerDialog(Context context, int initialColor, int defaultColor) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        final int pad = (int) (8 * density);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        picker = new ColorPickerView(context);
        layout.addView(picker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final LinearLayout panels = new LinearLayout(context);
        panels.setOrientation(LinearLayout.HORIZONTAL);
        oldColor = new ColorPickerPanelView(context);
        newColor = new ColorPickerPanelView(context);
        panels.addView(oldColor, new LinearLayout.LayoutParams(0, (int) (32 * density), 1f));
        panels.addView(newColor, new LinearLayout.LayoutParams(0, (int) (32 * density), 1f));
        layout.addView(panels);

        hex = new EditText(context);
        hex.setSingleLine(true);
        hex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        hex.setVisibility(View.GONE);
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editingHex) {
                    return;
                }
                try {
                    final int color = Color.parseColor(s.toString().startsWith("#")
                            ? s.toString() : "#" + s);
                    picker.setColor(color);
                    newColor.setColor(color);
                } catch (IllegalArgumentException e) {
                    // Not a complete colour yet; keep the picked one.
                }
            }
        });
        layout.addView(hex);

        final int start = Color.alpha(initialColor) == 0 ? defaultColor : initialColor;
        oldColor.setColor(initialColor);
        // Tapping the old colour puts it back into the picker and keeps the dialog open. In the
        // library, tapping it closes the dialog without reporting a colour.
        oldColor.setOnClickListener(v -> {
            picker.setColor(initialColor, true);
        });
        picker.setOnColorChangedListener(this);
        picker.setColor(start, false);
        newColor.setColor(start);
        updateHex(start);

        setView(layout);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onColorChanged(picker.getColor());
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> dismiss());
    }

    @Override
    public void onColorChanged(int color) {
        newColor.setColor(color);
        updateHex(color);
    }

    private void updateHex(int color) {
        editingHex = true;
        hex.setText(picker.getAlphaSliderVisible()
                ? String.format("#%08X", color) : String.format("#%06X", color & 0xffffff));
        editingHex = false;
    }

    public void setAlphaSliderVisible(boolean visible) {
        picker.setAlphaSliderVisible(visible);
        updateHex(picker.getColor());
    }

    public void setHexValueEnabled(boolean enable) {
        hexEnabled = enable;
        hex.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public boolean getHexValueEnabled() {
        return hexEnabled;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return picker.getColor();
    }
}
