/*
 * Supplies the shared base for dashboard values: a tag plus a title and description taken either
 * from string resources or from literal text. Resource text is looked up on first use and cached.
 * Tapping or configuring opens a dialog that shows the description, with a different layout for
 * each action. View creation and config persistence are left to subclasses.
 */
package com.dranoria.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranoria.common.R;
import com.lanlenex.util.Dialogs;

import java.util.Observable;

public class AbstractValue extends Observable implements Value {

    protected final Context context;
    protected final String tag;
    protected final int titleResId;
    protected final int descriptionResId;

    private CharSequence title;
    private CharSequence description;


    public AbstractValue(final Context context, final String tag, final int titleResId, final int descriptionResId) {
        this.context = context;
        this.tag = tag;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    public AbstractValue(final Context context, final String tag, final String title, final String description) {
        this.context = context;
        this.tag = tag;
        this.title = title;
        this.description = description;
        // -1 only marks "no resource"; the getters use these ids only while the cached text is
        // null.
        titleResId = -1;
        descriptionResId = -1;
    }

    @Override
    public View createView(final Context context, WidgetThemeProvider themeProvider) {
        // Subclasses must override this to get a view; the base version always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public CharSequence getTitle() {
        // The resource is resolved on the first call, and later calls return the cached text.
        if (title == null) {
            this.title = context.getString(titleResId);
        }
        return title;
    }

    @Override
    public CharSequence getDescription() {
        if (description == null) {
            this.description = context.getString(descriptionResId);
        }
        return description;
    }

    private void showDialog(final Context context, int layout) {
        final Dialog dialog = Dialogs.newDialog(context);

        dialog.setCanceledOnTouchOutside(true);
        // The content must be set before findViewById, because the description view comes from
        // this layout. Both layouts must contain R.id.description.
        dialog.setContentView(layout);

        final TextView description = (TextView)dialog.findViewById(R.id.description);
        description.setText(getDescription());
        dialog.setTitle(getTitle());

        dialog.show();
    }

    @Override
    public void onTap(final Context context) {
        showDialog(context, R.layout.not_configurable);
    }

    @Override
    public void configure(final Context context) {
        showDialog(context, R.layout.configurable);
    }

    /**
     * Both hooks do nothing here, so a plain instance has no configuration to save or restore.
     */
    @Override
    public void serialize(final ValueConfig config) {

    }

    @Override
    public void deserialize(final ValueConfig config) {

    }
}
