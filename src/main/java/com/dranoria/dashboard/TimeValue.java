/*
 * Shows the time carried by the current location fix as a main string plus up to two short unit
 * lines, each produced by its own SimpleDateFormat pattern. The three slots use the same index
 * order, 0 main, 1 line1 and 2 line2, across formats, formatsStr and CONFIG_PROPS, and
 * changeFormat keeps each slot's pattern string and formatter in step. Tapping opens a dialog of
 * spinners that change a slot and notify observers. serialize stores a slot only when it differs
 * from the default, and deserialize restores the default when the key is absent.
 */
package com.dranoria.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranoria.DataKeys;
import com.dranoria.R;
import com.dranoria.format.Output;
import com.lanlenex.ninja.TokenExpressionsKt;
import com.lanlenex.util.DialogFactory;
import com.lanlenex.util.LocationUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Objects;

public final class TimeValue extends ExpressionValue<Location> {

    /**
     * SimpleDateFormat patterns: z is the time zone, a the AM/PM marker, hh 12-hour hours and HH
     * 24-hour hours.
     */
    private static final String FORMAT_TIME_ZONE = "z";
    private static final String FORMAT_AM_PM = "a";
    private static final String FORMAT_HM_12 = "hh:mm";
    private static final String FORMAT_HM_24 = "HH:mm";
    private static final String FORMAT_HMS_12 = "hh:mm:ss";
    private static final String FORMAT_HMS_24 = "HH:mm:ss";

    private static final String[] CONFIG_PROPS = new String[]{"main", "line1", "line2"};

    /**
     * A null entry marks an empty slot, which format renders as an empty string.
     */
    private final DateFormat[] formats = new DateFormat[3];
    private final String[] formatsStr = new String[3];
    private boolean isLong;

    TimeValue(Context context, String id, boolean isLong) {
        super(TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getCurrentLocation()), context, id, R.string.time_name,
                R.string.time_description);
        this.isLong = isLong;
        // The string slots start as null, so each call differs from the stored value and builds a
        // formatter.
        changeFormat(getDefaultFormat(0), 0);
        changeFormat(getDefaultFormat(1), 1);
        changeFormat(getDefaultFormat(2), 2);
    }

    /**
     * Only slot 0 depends on settings: isLong adds seconds, and the device's 24-hour setting, read
     * on each call, picks HH or hh.
     */
    private String getDefaultFormat(final int index) {
        final String fmt;
        switch (index) {
            case 0:
                if (isLong) {
                    if (android.text.format.DateFormat.is24HourFormat(context)) {
                        fmt = FORMAT_HMS_24;
                    } else {
                        fmt = FORMAT_HMS_12;
                    }
                } else {
                    if (android.text.format.DateFormat.is24HourFormat(context)) {
                        fmt = FORMAT_HM_24;
                    } else {
                        fmt = FORMAT_HM_12;
                    }
                }
                break;
            case 1:
                fmt = FORMAT_TIME_ZONE;
                break;
            case 2:
                fmt = FORMAT_AM_PM;
                break;
            default:
                // Only indices 0 to 2 have a default.
                throw new IllegalArgumentException("Unexpected index: " + index);
        }
        return fmt;
    }

    /**
     * Example: HH:mm chosen on a 24-hour device counts as default and is not saved, so after the
     * device switches to 12-hour the slot reloads as hh:mm.
     */
    private boolean isDefaultFormat(final int index, final String format) {
        return Objects.equals(format, getDefaultFormat(index));
    }

    private void changeFormat(final String fmt, final int index) {
        // Objects.equals also treats two nulls as equal, so choosing the same pattern again, or
        // Empty twice, keeps the existing formatter.
        if (!Objects.equals(fmt, formatsStr[index])) {
            formatsStr[index] = fmt;
            if (fmt == null) {
                formats[index] = null;
            } else {
                // A SimpleDateFormat built from a pattern alone uses the default locale, so AM/PM
                // markers and month names follow it.
                formats[index] = new SimpleDateFormat(fmt);
            }
        }
    }

    private String format(final long t, final int index) {
        final DateFormat f = formats[index];
        return f == null ? "" : f.format(t);
    }

    @Override
    public void onFormatValue(Output fmt, Location value) {
        // 1 shows the info colour, 2 the warning colour
        final int flags;
        if (LocationUtils.isGpsProvider(value)) {
            flags = 1;
        } else {
            flags = 2;
        }
        // The shown time is the fix's own timestamp, so it reflects the location fix, not the
        // system clock.
        final long t = value.getTime();
        final String main = format(t, 0);
        final String line1 = format(t, 1);
        final String line2 = format(t, 2);

        // Non-empty lines are joined by a newline: line1 "PST" and line2 "AM" give "PST\nAM". A
        // single non-empty line is passed alone, and two empty lines give an empty unit.
        if (line1.length() == 0) {
            if (line2.length() == 0) {
                fmt.writeWithUnit(main, "", flags);
            } else {
                fmt.writeWithUnit(main, line2, flags);
            }
        } else {
            if (line2.length() == 0) {
                fmt.writeWithUnit(main, line1, flags);
            } else {
                fmt.writeWithUnit(main, line1 + "\n" + line2, flags);
            }
        }
    }

    /**
     * Fills one spinner with the items for a slot. The closed spinner shows each item's toString
     * name, while drop-down rows inflate a name-and-examples layout.
     */
    private void setAdapter(final Dialog dialog, final int resId, final FormatItem[] items,
                            final int index) {
        final Spinner spinner = (Spinner) dialog.findViewById(resId);
        final ArrayAdapter<FormatItem> adapter =
                new ArrayAdapter<FormatItem>(dialog.getContext(), android.R.layout.simple_spinner_item) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        final FormatItem item = getItem(position);

                        final LayoutInflater inflater = LayoutInflater.from(getContext());
                        // No convertView reuse: every drop-down row inflates a fresh view.
                        final View view = inflater.inflate(R.layout.name_description_item, parent, false);

                        final TextView name = (TextView) view.findViewById(R.id.name);
                        name.setText(item.name);

                        final TextView description = (TextView) view.findViewById(R.id.description);
                        description.setText(item.examples);

                        return view;
                    }
                };

        adapter.addAll(items);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // changeFormat runs before notification, so observers see the new pattern.
                final String format = adapter.getItem(position).format;
                changeFormat(format, index);

                setChanged();
                notifyObservers(this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Preselects the item whose pattern equals the slot's current one. The loop stops at the
        // first match, and a pattern found in no item selects nothing here.
        final String fmt = formatsStr[index];
        for (int i = 0; i < items.length; i++) {
            if (Objects.equals(fmt, items[i].format)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Slot 0 offers MAIN_ITEMS; slots 1 and 2 share LINES, which includes Empty.
     */
    @Override
    public void onTap(final View view) {
        final Dialog dialog = DialogFactory.create(view.getContext());
        dialog.setTitle(R.string.time_format);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.time_config);
        setAdapter(dialog, R.id.format, MAIN_ITEMS, 0);
        setAdapter(dialog, R.id.unitLine1, LINES, 1);
        setAdapter(dialog, R.id.unitLine2, LINES, 2);
        dialog.show();
    }

    /**
     * Default patterns are removed rather than stored, so a later change of default applies to
     * them.
     */
    private void serialize(DashboardData config, String name, int index) {
        if (isDefaultFormat(index, formatsStr[index])) {
            config.remove(name);
        } else {
            // An empty line is stored as an empty string.
            config.putString(name, formatsStr[index] == null ? "" : formatsStr[index]);
        }
    }

    @Override
    public void serialize(DashboardData config) {
        serialize(config, CONFIG_PROPS[0], 0);
        serialize(config, CONFIG_PROPS[1], 1);
        serialize(config, CONFIG_PROPS[2], 2);
    }

    /**
     * There are three cases: an absent key restores the default, an empty string restores an empty
     * slot, and any other string is used as the pattern.
     */
    private void deserialize(final DashboardData config, final String name, final int index) {
        String value = config.getString(name, null);
        if (value == null) {
            value = getDefaultFormat(index);
        } else if (value.isEmpty()) {
            value = null;
        }
        changeFormat(value, index);
    }

    @Override
    public void deserialize(DashboardData config) {
        deserialize(config, CONFIG_PROPS[0], 0);
        deserialize(config, CONFIG_PROPS[1], 1);
        deserialize(config, CONFIG_PROPS[2], 2);
    }


    /**
     * MAIN_ITEMS has no null pattern, so the dialog cannot empty the main slot.
     */
    private static final FormatItem[] MAIN_ITEMS = new FormatItem[]{
            new FormatItem("HH:MM (24h)", "08:16, 16:38", FORMAT_HM_24),
            new FormatItem("HH:MM:SS (24h)", "04:01:59, 16:38:52", FORMAT_HMS_24),
            new FormatItem("HH:MM (12h)", "04:38", FORMAT_HM_12),
            new FormatItem("HH:MM:SS (12h)", "04:38:52", FORMAT_HMS_12),
    };

    /**
     * The first entry's null pattern leaves the slot empty.
     */
    private static final FormatItem[] LINES = new FormatItem[]{
            new FormatItem("Empty", "", null),
            new FormatItem("AM/PM", "AM, PM", FORMAT_AM_PM),
            new FormatItem("Time Zone", "PST, EST", FORMAT_TIME_ZONE),
            new FormatItem("Day in Week", "Mon, Tue", "c"),
            new FormatItem("Day in Month", "1, 25", "d"),
            new FormatItem("Day in Year", "34, 145", "D"),
            new FormatItem("Week in Year", "1, 12, 43", "w"),
            new FormatItem("Year", "14", "yy"),
            new FormatItem("Month", "1, 12", "M"),
            new FormatItem("Month Name", "Jan, Oct", "MMM"),
    };

    /**
     * toString returns the name, which ArrayAdapter shows in the closed spinner.
     */
    private static class FormatItem {

        final String name;
        final String examples;
        final String format;

        FormatItem(String name, String examples, String format) {
            this.name = name;
            this.examples = examples;
            this.format = format;
        }

        @Override
        public String toString() {
            return name;
        }
    }

}
