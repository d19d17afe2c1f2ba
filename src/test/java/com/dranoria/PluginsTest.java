/*
 * Drives the plugins screen as a user reaches it from settings: a ShadowPackageManager holds the
 * installed packages, a plugin being one whose package is listed for the app's own uid, and a
 * static flag in PlayStoreDetector is cleared so the store's presence is checked afresh. Rows are
 * read by rendering adapter views, menu state by the toolbar's install and uninstall items, and
 * outgoing intents from the activity's shadow.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** Plugins: packages sharing the app's user id are listed, installed from the store, uninstalled. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PluginsTest {
    /**
     * Package name used for the sideloaded plugin in the first test.
     */
    private static final String MAPS = "com.lanlenex.dranoria.plugin.maps";

    private Application app;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
    }

    /** Installs a package; a plugin shares the app's user id. */
    private void install(String pkg, String label, boolean plugin) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // This version name shows up in the listed row as "installed, 1.2".
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        // The path is only set; no file is written there.
        info.applicationInfo.sourceDir = app.getCacheDir() + "/" + pkg + ".apk";
        packages.installPackage(info);
        if (plugin) {
            // Lists the app and the package under the app's uid, which is how this test marks a
            // package as a plugin.
            packages.setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName(), pkg);
        }
    }

    /** The store is looked up once per process: each test stands for a new one. */
    private void playStore(boolean present) {
        // Clearing the flag makes the next lookup check installed packages again instead of
        // reusing an earlier test's answer.
        ReflectionHelpers.setStaticField(PlayStoreDetector.class, "checked", false);
        if (present) {
            // The store counts as present once its package is installed; it is not a plugin.
            install("com.android.vending", "Store", false);
        }
    }

    /** Settings, then its plugins item, as the user opens the plugins screen. */
    @SuppressWarnings("deprecation")
    private ConfigurePluginsActivity openFromSettings() {
        // Opens settings first, so the plugins screen starts from the intent the settings item
        // sends rather than one built here.
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment)
                settings.getFragmentManager().findFragmentById(GpsResources.Id.settings);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // performClick with the screen is called by reflection, taking the place of a tap on the
        // item.
        ReflectionHelpers.callInstanceMethod(fragment.findPreference("plugins"), "performClick",
                ReflectionHelpers.ClassParameter.from(PreferenceScreen.class, screen));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ConfigurePluginsActivity activity =
                Robolectric.buildActivity(ConfigurePluginsActivity.class, intent).setup().get();
        // Lets anything the activity posted during start run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String row(ListView list, int position) {
        // Each line renders a fresh row view for the same position; both read the same adapter
        // data.
        TextView name = list.getAdapter().getView(position, null, list).findViewById(R.id.name);
        TextView status = list.getAdapter().getView(position, null, list).findViewById(R.id.status);
        return name.getText() + ": " + status.getText();
    }

    /** Clicks the row; which of install and uninstall the menu then shows. */
    private static String select(ConfigurePluginsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // Clicks with the rendered row view; position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return actions(activity);
    }

    private static String actions(ConfigurePluginsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Gives "install", "uninstall", or "" when neither item is visible; both visible would
        // join them.
        return (menu.findItem(R.id.install).isVisible() ? "install" : "")
                + (menu.findItem(R.id.uninstall).isVisible() ? "uninstall" : "");
    }

    /** Sideloaded (no Play store) only installed plugins are listed; the list follows removal. */
    @Test
    public void installedPluginIsListedAndUninstalled() {
        playStore(false);
        install(MAPS, "Maps", true);
        ConfigurePluginsActivity activity = openFromSettings();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The row reads the name, then the status and version from the package info installed
        // above.
        assertEquals("Maps: installed, 1.2", row(list, 0));

        assertEquals("uninstall", select(activity, 0));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.uninstall));
        // Uninstall is started for a result, so the screen can reload when the system returns.
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + MAPS, uninstall.getDataString());

        // The system removes the package and returns: the list is loaded again.
        packages.removePackage(MAPS);
        // Leaves only the app under its uid, so the removed plugin is no longer shared.
        packages.setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // Delivers the uninstall result by hand, as the system would after removing the package.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // With no row selected, neither menu action is visible.
        assertEquals("", actions(activity));
    }

    /**
     * With the Play store the donation plugin is offered from its store page; installed, it is
     * listed as such, and still its licence check finds no licence here and grants nothing.
     */
    @Test
    public void donationPluginIsOfferedButItsLicenceCheckRefuses() throws Exception {
        playStore(true);
        ConfigurePluginsActivity activity = openFromSettings();
        ListView list = activity.findViewById(R.id.list);
        // With the store present and nothing installed, the donation plugin is listed first as
        // available.
        assertEquals(app.getString(R.string.donations_plugin_name) + ": available", row(list, 0));
        assertEquals("install", select(activity, 0));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.install));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened on the plugin's details page through a market: URI.
        assertEquals("market://details?id=" + DonationPlugin.PLUGIN_PACKAGE, store.getDataString());
        assertFalse(new PluginManager(app).isPluginEnabled(DonationPlugin.PLUGIN_PACKAGE));

        install(DonationPlugin.PLUGIN_PACKAGE, "Donation", true);
        // A new manager is built after the install so its view includes the package just
        // installed.
        PluginManager manager = new PluginManager(app);
        assertEquals(1, manager.getPlugins().size());
        assertTrue(manager.isPluginEnabled(DonationPlugin.PLUGIN_PACKAGE));
        Object state = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DonationPlugin.INSTANCE.checkDonation(app, continuation));
        // No licence is available here, so any state but DONATED is accepted.
        assertNotEquals(DonationPlugin.PluginState.DONATED, state);
    }
}
