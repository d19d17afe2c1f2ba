/*
 * Contract for a dashboard value: a tag, a widget built from a theme provider, ValueConfig
 * persistence, a title and description, and tap and configure handlers.
 */
package com.dranoria.dashboard;

import android.content.Context;

public interface Value {

    String getTag();

    Widget createWidget(Context context, WidgetThemeProvider themeProvider);

    void configure(Context context);

    void serialize(ValueConfig config);

    void deserialize(ValueConfig config);

    CharSequence getTitle();

    CharSequence getDescription();

    void onTap(Context context);
}
