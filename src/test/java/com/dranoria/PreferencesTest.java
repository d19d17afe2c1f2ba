package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.location.Location;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.dranoria.format.TextBuilder;
import com.dranoria.format.UsFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings: the settings item opens xml/preferences; changes are saved and reach their listeners and the runtime. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreferencesTest {

    @Test
    @SuppressWarnings("deprecation")
    public void unitChangeIsSavedAndReachesFormatter() throws Exception {
        Activity home = AppHost.startLauncher();
        assertTrue(shadowOf(home).clickMenuItem(R.id.settings));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment)
                activity.getFragmentManager().findFragmentById(GpsResources.Id.settings);
        ListPreference units = (ListPreference) fragment.findPreference("units");
        assertNotNull(units);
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
        shadowOf(Looper.getMainLooper()).idle();
        Location munich = new Location("gps");
        munich.setLatitude(48.1);
        munich.setLongitude(11.5);
        TextBuilder text = new TextBuilder();
        app.measureFormatter().writeBearing(text, 90f, 1);
        text.appendString(" ");
        app.measureFormatter().writeTemperature(text, 20f);
        text.appendString(" ");
        app.measureFormatter().formatLocation(text, munich, 1);
        assertEquals("1600mil 68.0\u00b0F 32+ 686206 5330638", text.toString());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void themeChangeOnSettingsScreenSetsNightMode() throws Exception {
        AppHost.bindServices();
        int before = AppCompatDelegate.getDefaultNightMode();
        ActivityController<PreferenceActivity> controller =
                Robolectric.buildActivity(PreferenceActivity.class).setup();
        try {
            ListPreference theme = (ListPreference) ((PreferenceFragment) controller.get().getFragmentManager()
                    .findFragmentById(GpsResources.Id.settings)).findPreference("theme");
            theme.setValue("dark");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // The night mode and AppCompat's list of live activities are static.
            controller.pause().stop().destroy();
            AppCompatDelegate.setDefaultNightMode(before);
        }
    }
}
