/*
 * Starts the app through its launcher and checks the start path end to end: the Application's
 * setup (preferences, datastore, runtime, formatter, notification channel, location listening),
 * the start menu grid, the drawer, and what each entry opens. clickAndCheck is the shared step: it
 * maps a shown label to the expected activity class, clicks, idles the main looper and compares
 * the next started activity. Other tests change the world before the launcher starts, with GPS off
 * or an unwritable storage path, and check what the home screen shows instead.
 */
package com.dranoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranoria.gen.PreferencesImpl;
import com.dranoria.home.ActivityButton;
import com.dranoria.home.HomeFragment;
import com.dranoria.home.SelectStoragePathFragment;
import com.dranoria.streams.StreamFilter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /** The Application runs its start steps, then the launcher shows the start menu. */
    @Test
    public void appStartsAndHomeShowsStartMenu() throws Exception {
        // The cast is needed because the start menu lives in the support fragment manager.
        FragmentActivity home = (FragmentActivity) AppHost.startLauncher();
        assertEquals("DranoRia", home.getTitle().toString());
        DranoRia app = DranoRia.getInstance();
        assertTrue(app.getPreferences() instanceof PreferencesImpl);
        // A last start time above zero shows that the start steps recorded this launch.
        assertTrue(app.getPreferences().getLastStartTime() > 0);
        assertNotNull(DatastoreManager.INSTANCE.sqliteVersion());
        assertNotNull(app.getRuntime());
        assertNotNull(app.measureFormatter());
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(DranoRia.TRACKING_CHANNEL_ID));
        // Location listening may begin after the start returns, so it is awaited before it is
        // asserted.
        AppHost.waitFor(app::isListening);
        assertTrue(app.isListening());
        Fragment start = home.getSupportFragmentManager().findFragmentById(GpsResources.Id.canvas);
        assertTrue(start instanceof HomeFragment);
        // Fourteen: no donations entry without the Play Store (PurchaseActivityTest installs it).
        assertEquals(14, ((GridView) start.requireView()).getAdapter().getCount());
    }

    /** With GPS off the start screen shows its hint, with the hint's button and the start menu in view. */
    @Test
    public void gpsOffHintLeavesStartMenuInView() throws Exception {
        AppHost.bindServices();
        // GPS is turned off before the launcher starts, so the home screen sees it off when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FragmentActivity home = (FragmentActivity) AppHost.startLauncher();
        TextView hint = home.findViewById(GpsResources.Id.hint_text);
        assertEquals(home.getString(R.string.gps_disabled), hint.getText().toString());
        assertTrue(AppHost.shownInWindow(hint));
        // All three views must be in the window at once, so the hint does not push the menu out of
        // view.
        assertTrue(AppHost.shownInWindow(home.findViewById(GpsResources.Id.submit)));
        assertTrue(AppHost.shownInWindow(home.getSupportFragmentManager()
                .findFragmentById(GpsResources.Id.canvas).requireView()));
    }

    /** Each start-menu button, drawer item and drawer footer/sidebar entry opens its screen. */
    @Test
    public void startMenuAndDrawerEntriesOpenTheirScreens() throws Exception {
        FragmentActivity home = (FragmentActivity) AppHost.startLauncher();
        Map<String, String> target = new HashMap<>();
        // Each shown label maps to the activity it must open. Names without a package are relative
        // to com.dranoria, and clickAndCheck accepts either form. Labels that lead to the same
        // screen share a target.
        Object[][] table = {
            {R.string.dashboard_title, "dashboard.DashboardActivity"},
            {R.string.standard_name, "dashboard.DashboardActivity"},
            {R.string.camera_title, "camera.CameraActivity"},
            {R.string.compass_title, "compass.CompassActivity"},
            {R.string.portable_maps_title, "com.fenbeno.map.viewer.ViewMapActivity"},
            {R.string.google_maps_title, "gmap.GoogleMapActivity"},
            {R.string.waypoints_title, "waypoints.WaypointListActivity"},
            {R.string.routes_title, "streams.StreamListActivity"},
            {R.string.tracks_title, "streams.StreamListActivity"},
            {R.string.stream_list_title, "streams.StreamListActivity"},
            {R.string.satellites_title, "sky.SatelliteSkyActivity"},
            {R.string.pictures_title, "pictures.PictureGalleryActivity"},
            {R.string.messages_name, "messages.MessageListActivity"},
            {R.string.list_tags_title, "tags.TagListActivity"},
            {R.string.settings_title, "PreferenceActivity"},
            {R.string.donations_plugin_name, "billing.PurchaseActivity"},
            {R.string.help_title, "BrowseResourceActivity"},
            {R.string.privacy_policy_text, "BrowseResourceActivity"},
            {R.string.terms_of_service_text, "BrowseResourceActivity"},
        };
        for (Object[] row : table) {
            target.put(home.getString((Integer) row[0]), (String) row[1]);
        }
        // Every stream filter appears in the drawer under its label and opens the stream list.
        for (StreamFilter filter : StreamFilter.Companion.getAll()) {
            target.put(home.getString(filter.getLabelRes()), "streams.StreamListActivity");
        }
        // The set is sorted and counts a label opened twice only once.
        TreeSet<String> opened = new TreeSet<>();

        GridView grid = (GridView) home.getSupportFragmentManager()
                .findFragmentById(GpsResources.Id.canvas).requireView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each button is built fresh from the adapter rather than taken from the grid's
            // children, so every entry is reached.
            ActivityButton button = (ActivityButton) grid.getAdapter().getView(i, null, grid);
            opened.add(clickAndCheck(home, button.getContentDescription().toString(), target, button));
        }
        // The grid must yield fourteen distinct labels.
        assertEquals(14, opened.size());

        View drawer = home.getSupportFragmentManager()
                .findFragmentById(GpsResources.Id.main_drawer_fragment).requireView();
        ListView list = (ListView) drawer;
        ListAdapter items = list.getAdapter();
        int count = 0;
        for (int i = 0; i < items.getCount(); i++) {
            // Disabled rows, header rows and footer rows are skipped, so only plain items are
            // clicked and counted.
            if (!items.isEnabled(i) || i < list.getHeaderViewsCount()
                    || i >= items.getCount() - list.getFooterViewsCount()) {
                continue;
            }
            View row = items.getView(i, null, list);
            TextView title = row.findViewById(GpsResources.Id.title);
            // A title absent from the table makes target.get return null, and this line then
            // throws.
            if (target.get(title.getText().toString()).equals("streams.StreamListActivity")) {
                // A stream filter shows how many streams it holds.
                TextView length = row.findViewById(GpsResources.Id.length);
                assertTrue(length.getText().toString().matches("\\d+"));
            }
            int position = i;
            // The row's position, copied to an effectively final local, selects the item; the view
            // passed is just the first child.
            clickAndCheck(home, title.getText().toString(), target,
                    (Runnable) () -> list.performItemClick(list.getChildAt(0), position, 0));
            count++;
        }
        // The drawer must hold one row per stream filter plus ten other entries.
        assertEquals(StreamFilter.Companion.getAll().size() + 10, count);
        // The privacy policy and terms of service entries are separate views, so they are clicked
        // directly instead of through the list.
        for (int id : new int[] {GpsResources.Id.privacy_policy, GpsResources.Id.terms_of_service}) {
            TextView entry = home.findViewById(id);
            clickAndCheck(home, entry.getText().toString(), target, entry);
        }
        // The sidebar camera button is checked against the full class name directly, without going
        // through the table.
        home.findViewById(GpsResources.Id.sidebar_camera).performClick();
        assertEquals("com.dranoria.camera.CameraActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A button the grid recycles for another entry shows that entry, not the one it was made for. */
    @Test
    public void recycledStartMenuButtonShowsItsEntry() throws Exception {
        FragmentActivity home = (FragmentActivity) AppHost.startLauncher();
        GridView grid = (GridView) home.getSupportFragmentManager()
                .findFragmentById(GpsResources.Id.canvas).requireView();
        View dashboard = grid.getAdapter().getView(0, null, grid);
        // Passing the dashboard button as convertView lets the adapter reuse it for the second
        // entry, so its content description must then name the camera.
        View camera = grid.getAdapter().getView(1, dashboard, grid);
        assertEquals(home.getString(R.string.camera_title), camera.getContentDescription().toString());
    }

    /**
     * Looks up the expected class for a label and fails if none is named, then clicks a View or
     * runs a Runnable. Idling the main looper lets a start posted by the click happen before the
     * shadow's next started activity is read. The class matches either as written in the table or
     * with com.dranoria. in front, and the label is returned for the caller's set.
     */
    private static String clickAndCheck(Activity home, String label, Map<String, String> target,
            Object clickable) {
        String expected = target.get(label);
        assertNotNull("no screen named for " + label, expected);
        if (clickable instanceof View) {
            ((View) clickable).performClick();
        } else {
            ((Runnable) clickable).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(label + " started nothing", started);
        String name = started.getComponent().getClassName();
        assertTrue(label + " opened " + name, name.equals(expected)
                || name.equals("com.dranoria." + expected));
        return label;
    }

    /** A storage folder that can't be written shows the folder chooser with the drawer locked. */
    @Test
    public void unwritableStorageShowsChooserAndLocksDrawer() throws Exception {
        AppHost.bindServices();
        DranoRia app = (DranoRia) RuntimeEnvironment.getApplication();
        // The path lies under a cache folder this test does not create, and apply saves it before
        // the launcher reads it.
        app.getPreferences().setStoragePath(new File(app.getCacheDir(), "gone/data").getPath());
        app.getPreferences().apply();
        FragmentActivity home = (FragmentActivity) AppHost.startLauncher();
        assertTrue(home.getSupportFragmentManager().findFragmentById(GpsResources.Id.canvas)
                instanceof SelectStoragePathFragment);
        DrawerLayout drawer = home.findViewById(GpsResources.Id.drawerLayout);
        // The start drawer stays locked shut while the chooser shows.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
