/*
 * Shows formatted values in an Android TextView, parsing value and unit together as HTML so markup
 * in either is rendered.
 */
package com.dranoria.format;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.fenbeno.client.Strings;

import java.util.Objects;

public class TextViewOutput extends BaseOutput {

    private final TextView textView;

    public TextViewOutput(TextView textView) {
        this.textView = textView;
    }

    /**
     * A missing view id fails here with NullPointerException rather than at the first write.
     */
    public TextViewOutput(View view, int resId) {
        this.textView = (TextView) view.findViewById(resId);
        Objects.requireNonNull(this.textView);
    }

    public TextViewOutput(Activity activity, int viewId) {
        this.textView = (TextView) activity.findViewById(viewId);
        Objects.requireNonNull(this.textView);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void writeWithUnit(CharSequence value, CharSequence unit, int level) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        if (unit != null) {
            // A line break in the unit is replaced by "/" before HTML parsing.
            builder.append(unit.toString().replace(Strings.NEWLINE_STRING, "/"));
        }
        // Because the text is parsed as HTML, characters such as < and & in values must be escaped
        // to show as written.
        final Spanned spanned = Html.fromHtml(builder.toString());
        textView.setText(spanned);
    }

}
