/*
 * A compound editor: a multi-line text field with a tool button in its top-right corner that adds
 * or removes DescriptionText tag spans. The button shows the add image while a range is selected,
 * the remove image while the caret sits on a tag span, and is hidden otherwise. getEscapedText and
 * setEscapedText convert the text to and from an escaped string through DescriptionText.
 */
package com.dranoria;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanlenex.view.ToolButton;

public class TagEditText extends RelativeLayout implements View.OnClickListener {

    private final ToolButton addButton;
    private final TagInputEditText editor;


    /**
     * Inner (non-static) class so it can reach addButton and update it on every selection change.
     */
    private class TagInputEditText extends EditText {

        public TagInputEditText(Context context) {
            super(context);
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            // A bare caret with no range selected.
            if (selStart == selEnd) {
                // Looks for tag spans at the caret position.
                if (getText().getSpans(selStart, selEnd, DescriptionText.class).length > 0) {
                    addButton.setImageResource(GpsResources.Drawable2.ic_tag_remove);
                    addButton.setVisibility(VISIBLE);
                } else {
                    addButton.setVisibility(INVISIBLE);
                }
            } else {
                // Any selected range offers adding a tag, whether or not it overlaps existing
                // tags.
                addButton.setImageResource(GpsResources.Drawable2.ic_tag_add);
                addButton.setVisibility(VISIBLE);
            }
        }

    }


    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = context.getResources().getDisplayMetrics().density;

        // Created before the editor, so the editor's selection callback always finds addButton
        // assigned.
        addButton = new ToolButton(context);
        // Hidden until the first selection change decides what it should show.
        addButton.setVisibility(INVISIBLE);
        addButton.setImageResource(GpsResources.Drawable2.ic_tag_add);
        addButton.setOnClickListener(this);

        final LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editor = new TagInputEditText(context);
        // Text input with sentence capitalization, allowing several lines.
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // The editor is added first, so the button, added later, draws on top of it.
        addView(editor, editParams);

        final LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_TOP, TRUE);
        buttonParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        // 4dp converted to pixels; at density 2.0 the margin is 8px.
        final int padding = (int) (4f * density);
        buttonParams.setMargins(padding, padding, padding, padding);

        addView(addButton, buttonParams);

        // android:hint is read from the TagEditText styleable and handed to the inner editor;
        // recycle in finally releases the array even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.dranoria.R.styleable.TagEditText);
        try {
            String hint = a.getString(com.dranoria.R.styleable.TagEditText_android_hint);
            editor.setHint(hint);
        } finally {
            a.recycle();
        }
    }

    /**
     * Converts the editor's text, including its tag spans, into an escaped string.
     */
    public String getEscapedText() {
        return DescriptionText.toEscapedText(editor.getText());
    }

    /**
     * Returns the editor's live Editable, so changes to it go straight into the field.
     */
    public Editable getText() {
        return editor.getText();
    }

    @Override
    public void onClick(View view) {
        final Editable text = getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // Collects the tag spans overlapping the current selection or caret.
        final DescriptionText[] items = text.getSpans(start, end, DescriptionText.class);
        // Any overlapping tag means remove; otherwise a tag is added. Both calls receive the
        // editor's whole text.
        if (items.length > 0) {
            DescriptionText.removeTag(editor.getText());
        } else {
            DescriptionText.addTag(editor.getText());
        }
    }

    public void setEscapedText(String text) {
        // Parses the escaped string through DescriptionText and shows the result.
        setText(DescriptionText.fromEscapedText(text));
    }

    public void setText(CharSequence text) {
        editor.setText(text);
    }

}
