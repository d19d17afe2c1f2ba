/*
 * Drives the settings screen under Robolectric. Each test reaches PreferenceActivity either
 * through the launcher's settings menu item or by building it directly, then finds the
 * PreferenceFragment held in GpsResources.Id.settings. Entries are changed through their own
 * setters or by clicking list rows, and the main looper is idled after each change so work posted
 * by the change runs before the checks. The checks read the saved shared preferences, the app's
 * Preferences and measure formatter, the activity a tap started, AppCompat's static night mode, or
 * the GPS source the Runtime holds.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.location.Location;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import com.dranoria.format.TextBuilder;
import com.dranoria.format.UsFormatter;
import com.dranoria.script.EditScriptActivity;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.ninja.expr.FusedLocationSource;
import com.lanlenex.ninja.expr.LocationManagerExpression;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the settings item opens xml/preferences; changes are saved and reach their listeners and the runtime. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreferencesTest {

    @Test
    @SuppressWarnings("deprecation")
    public void unitChangeIsSavedAndReachesFormatter() throws Exception {
        Activity home = AppHost.startLauncher();
        // clickMenuItem returns true only when the activity handled the settings item. The shadow
        // only records the intent that was started, so the intent is read back and used to build a
        // real activity.
        assertTrue(shadowOf(home).clickMenuItem(R.id.settings));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent)
                .setup().get();
        // Idling lets work posted during setup finish before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment)
                activity.getFragmentManager().findFragmentById(GpsResources.Id.settings);
        ListPreference units = (ListPreference) fragment.findPreference("units");
        assertNotNull(units);
        // setValue persists the choice to the default shared preferences, which the next assertion
        // reads back. The formatter check then shows that the change also reached the app.
        units.setValue("us");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("us", PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("units", null));
        DranoRia app = (DranoRia) RuntimeEnvironment.getApplication();
        assertTrue(app.measureFormatter() instanceof UsFormatter);

        // Angle, temperature and datum apply at once: 90° in mils, 20 °C in °F, Munich in UTM on
        // European 1950 (EUR-M).
        ((ListPreference) fragment.findPreference("angular_unit")).setValue("nato_mils");
        ((ListPreference) fragment.findPreference("temperature")).setValue("f");
        ((ListPreference) fragment.findPreference("position")).setValue("utm");
        ((EditTextPreference) fragment.findPreference("datum")).setText("EUR-M");
        // The four changes above are idled together, so each of the writes below must already
        // reflect its own setting.
        shadowOf(Looper.getMainLooper()).idle();
        Location munich = new Location("gps");
        munich.setLatitude(48.1);
        munich.setLongitude(11.5);
        TextBuilder text = new TextBuilder();
        // With 6400 mils to the circle, 90° gives 90 / 360 × 6400 = 1600mil.
        app.measureFormatter().writeBearing(text, 90f, 1);
        text.appendString(" ");
        // 20 °C converts as 20 × 9 / 5 + 32 = 68.0 °F.
        app.measureFormatter().writeTemperature(text, 20f);
        text.appendString(" ");
        // Longitude 11.5 lies in UTM zone 32, because zones are 6° wide counting from 180° W:
        // (11.5 + 180) / 6 = 31.9, rounded down, plus one.
        app.measureFormatter().formatLocation(text, munich, 1);
        // The expected text joins the three outputs with the single spaces appended between them.
        assertEquals("1600mil 68.0\u00b0F 32+ 686206 5330638", text.toString());
        // Each metric name gives the speed unit it names.
        for (String name : new String[] {"Metric (km/h)", "Metric (m/s)"}) {
            // Entries and entry values are parallel arrays, so the label's index picks the stored
            // value. A label missing from the entries gives −1, and the array access below then
            // throws.
            int index = java.util.Arrays.asList(units.getEntries()).indexOf(name);
            units.setValue(units.getEntryValues()[index].toString());
            shadowOf(Looper.getMainLooper()).idle();
            TextBuilder speed = new TextBuilder();
            app.measureFormatter().writeSpeed(speed, 10f, 1);
            // The unit is cut from the label between "Metric (" and the closing parenthesis. For
            // "Metric (km/h)", substring(8, 12) is "km/h", and the written speed must end with it.
            assertTrue(name + " wrote " + speed, speed.toString().endsWith(name.substring(8, name.length() - 1)));
        }
    }

    /**
     * The settings screen shows only readable user choices; a distance, the alert sound and the
     * script editor entry store their value or open their screen when tapped.
     */
    @Test
    @SuppressWarnings("deprecation")
    public void entriesAreReadableAndStoreWhatIsTapped() throws Exception {
        // The settings activity is built directly here, so the app's services are bound first
        // without starting the launcher.
        AppHost.bindServices();
        ActivityController<PreferenceActivity> controller =
                Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer's toggle takes the toolbar's place; the screen's title is what the system shows.
        assertEquals(activity.getString(R.string.settings_title), activity.getTitle().toString());
        PreferenceFragment fragment = (PreferenceFragment)
                activity.getFragmentManager().findFragmentById(GpsResources.Id.settings);
        ListView list = AppHost.findView(fragment.getView(), ListView.class);
        ListAdapter rows = list.getAdapter();
        Map<String, Integer> position = new HashMap<>();
        // Each adapter row is a Preference. A title equal to its key would mean a raw key is shown
        // to the user. Rows are indexed by key so the taps below can address them by position.
        for (int i = 0; i < rows.getCount(); i++) {
            Preference entry = (Preference) rows.getItem(i);
            assertNotEquals(entry.getKey(), entry.getTitle().toString());
            position.put(entry.getKey(), i);
        }
        // These keys are absent from the rows: none may appear on the screen.
        for (String kept : new String[] {"gcm_reg_id", "chart_view_mode", "widgets_default", "fenbeno_last_sync"}) {
            assertFalse(kept, position.containsKey(kept));
        }
        Preferences preferences = DranoRia.getInstance().getPreferences();

        // The auto-skip distance row opens an edit-text dialog, and android.R.id.edit is the
        // standard id of that dialog's text field.
        list.performItemClick(null, position.get("auto_skip_distance"), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("250");
        // Only the positive button commits the typed text. The Preferences getter then reads it
        // back as the number 250.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(250, preferences.getAutoSkipDistance());

        // Tapping the scripts entry starts the script editor instead of storing a value.
        list.performItemClick(null, position.get("edit_scripts"), 0);
        assertEquals(EditScriptActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(null, position.get("proximity_alert_uri"), 0);
        // The alert sound entry asks the system ringtone picker for a result. receiveResult feeds
        // a picked URI back as if the picker had returned it, and the entry must store the URI's
        // string form.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri sound = Uri.parse("content://settings/system/notification_sound");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), preferences.getProximityAlertUri());
        controller.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void themeChangeOnSettingsScreenSetsNightMode() throws Exception {
        AppHost.bindServices();
        // Night mode is static, so the value on entry is saved for the finally block.
        int before = AppCompatDelegate.getDefaultNightMode();
        ActivityController<PreferenceActivity> controller =
                Robolectric.buildActivity(PreferenceActivity.class).setup();
        try {
            ListPreference theme = (ListPreference) ((PreferenceFragment) controller.get().getFragmentManager()
                    .findFragmentById(GpsResources.Id.settings)).findPreference("theme");
            // The "dark" value must switch AppCompat's default night mode to MODE_NIGHT_YES once
            // the looper has run.
            theme.setValue("dark");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // The night mode and AppCompat's list of live activities are static.
            controller.pause().stop().destroy();
            AppCompatDelegate.setDefaultNightMode(before);
        }
    }

    /** Ticking "Use fused provider" puts the fused source in place at once, unticking the LocationManager's. */
    @Test
    @SuppressWarnings("deprecation")
    public void fusedProviderSettingSwapsLocationSource() {
        AppHost.bindServices();
        ActivityController<PreferenceActivity> controller =
                Robolectric.buildActivity(PreferenceActivity.class).setup();
        CheckBoxPreference fused = (CheckBoxPreference) ((PreferenceFragment) controller.get().getFragmentManager()
                .findFragmentById(GpsResources.Id.settings)).findPreference("use_fused_provider");
        // Before any change, the Runtime's GPS source key resolves to the LocationManager-based
        // expression.
        assertTrue(Runtime.getOrCreate().find(DataKeys.INSTANCE.getGpsSource()) instanceof LocationManagerExpression);
        // Each check looks the source up in the Runtime again after idling, so it sees whatever
        // source the change put in place.
        fused.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Runtime.getOrCreate().find(DataKeys.INSTANCE.getGpsSource()) instanceof FusedLocationSource);
        fused.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Unticking restores the LocationManager expression, so the swap works in both directions.
        assertTrue(Runtime.getOrCreate().find(DataKeys.INSTANCE.getGpsSource()) instanceof LocationManagerExpression);
        controller.pause().stop().destroy();
    }
}
