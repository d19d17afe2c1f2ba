/*
 * Drives the node editor and the add screen. Most tests store a node, open EditNodeActivity from
 * the node's own intent, and open the location dialog with the position button. They then type
 * coordinates in one of the dialog's formats and read back what the datastore holds. Other tests
 * cover geocoding against a local MapQuest API server configured through the default shared
 * preferences, and the waypoint page's satellite and fix lines fed with a built GnssStatus.
 * storedNode and openLocationDialog hold the setup shared by the two format tests.
 */
package com.dranoria.waypoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.GnssStatus;
import static org.junit.Assert.assertNotSame;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.streams.AddElementActivity;
import com.dranoria.routes.MapQuestService;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;
import com.mapquestapi.open.MapQuestApiServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A node added to a stream gets a new location typed in the location dialog, and the
 * editor's pages follow the change.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditNodeTest {

    @Test
    public void nodeIsAddedAndEdited() throws Exception {
        AppHost.bindServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Datastore datastore = DatastoreManager.requireDatastore();
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(datastore);
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(48.0, 11.0, 500);
        node.setName("Hut");
        node.setDescription("Dry place");
        datastore.insert(node);
        // The node is inserted into the datastore first, then added to the stream's contents
        // through its StreamNode.
        StreamNode.fromUri(stream.getUri()).insert(node);

        EditNodeActivity activity = Robolectric.buildActivity(EditNodeActivity.class,
                node.getIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens the dialog as a fragment; idling commits it before the fragments are
        // searched.
        activity.findViewById(R.id.position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get throws if no EditLocationDialog is shown.
        EditLocationDialog dialog = (EditLocationDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditLocationDialog).findFirst().get();
        // The dialog opens in degrees and decimal minutes, showing 48°00.000' as 4800.000.
        assertEquals("4800.000", ((TextView) dialog.requireView().findViewById(R.id.latitude)).getText().toString());
        ((EditText) dialog.requireView().findViewById(R.id.latitude)).setText("4730.000");
        ((EditText) dialog.requireView().findViewById(R.id.longitude)).setText("815.000");
        // The east/west button turns to west, and shows it.
        HemisphereButton ew = dialog.requireView().findViewById(R.id.ew);
        // Kept to check by identity that the click swapped the drawable.
        Drawable east = ew.getDrawable();
        ew.performClick();
        assertNotSame(east, ew.getDrawable());
        dialog.requireView().findViewById(R.id.done).performClick();
        // The stream's change reaches the editor 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        DomainModel.Node stored = DatastoreManager.fromUri(node.getUri(), DomainModel.Node.class);
        assertEquals(47.5, stored.getLat(), 1e-5);
        assertEquals(-8.25, stored.getLng(), 1e-5);
        // A location edit leaves the name as it was.
        assertEquals("Hut", stored.getName());

        // The properties page lists the untagged node's description, down to its (empty) tag.
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = AppHost.findView(activity.findViewById(R.id.pager), ListView.class);
        // Selecting the last row scrolls the list to its end, so that row is laid out as a child.
        // Only laid-out children are checked below.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        boolean described = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Accumulates over every visible row, so any one row with the description is enough.
            described |= "Dry place".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.value)).getText());
        }
        assertTrue(described);
    }

    /** Geocode names the node; the overview shows the name at once, leaving keeps it, and coming back shows it. */
    @Test
    public void geocodeNamesNode() throws Exception {
        AppHost.bindServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        try (MapQuestApiServer server = new MapQuestApiServer()) {
            // commit writes synchronously, so the geocoder and base URL are set before the editor
            // reads them.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("geocoder", "mapquest")
                    .putString(MapQuestService.BASE_URL_KEY, server.base()).commit();
            DomainModel.Node node = NodeSupport.newNode(47.37, 8.54, 400);
            node.setName("Hut");
            DatastoreManager.requireDatastore().insert(node);
            node.save();
            ActivityController<EditNodeActivity> controller = Robolectric.buildActivity(EditNodeActivity.class,
                    node.getIntent(app)).setup();
            EditNodeActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            EditText name = activity.findViewById(R.id.name);
            // The name field lies inside the window.
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when no part of the view shows; the bounds must
            // also end inside the decor view.
            assertTrue(name.getGlobalVisibleRect(shown));
            assertTrue(shown.height() > 0 && shown.bottom <= activity.getWindow().getDecorView().getHeight());

            shadowOf(activity).clickMenuItem(R.id.geocode);
            // Polls until the geocoder's answer has been written into the name field.
            AppHost.waitFor(() -> "Bahnhofstrasse 1".contentEquals(name.getText()));
            assertEquals("Bahnhofstrasse 1", name.getText().toString());
            // Leaving the editor stores the new name and the description that starts with the
            // address.
            controller.pause().stop();
            DomainModel.Node stored = DatastoreManager.fromUri(node.getUri(), DomainModel.Node.class);
            assertEquals("Bahnhofstrasse 1", stored.getName());
            assertTrue(stored.getDescription().startsWith("Bahnhofstrasse 1<br/>"));
            // Back on the editor, its pages are as they were.
            controller.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Bahnhofstrasse 1", name.getText().toString());
        }
    }

    /** The add screen's waypoint page shows how many satellites are in use and the fix it would store. */
    @Test
    public void waypointPageShowsSatellitesAndFix() throws Exception {
        AppHost.bindServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.save();
        Intent add = new Intent(app, AddElementActivity.class).putExtra(AddElementActivity.SLICE_EXTRA, stream.getUri())
                .putExtra(AddElementActivity.PAGE_EXTRA, "waypoint");
        AddElementActivity activity = Robolectric.buildActivity(AddElementActivity.class, add).setup().get();
        // Lets the page's startup work on the main looper run before the status is fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the first satellite has usedInFix (the eighth argument) set, so 1 of 3 are in use.
        AppHost.feedGps(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 35f, 60f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 20f, 15f, 300f, true, true, false, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 30, 0f, 5f, 10f, false, false, false, false, 0f, false, 0f)
                .build());
        assertEquals("1 of 3 satellites in use",
                ((TextView) activity.findViewById(R.id.gps_status_line_1)).getText().toString());
        String line2 = ((TextView) activity.findViewById(R.id.gps_status_line_2)).getText().toString();
        // The accuracy is digits followed by a non-digit unit.
        assertTrue(line2, line2.matches("Provider: gps, accuracy: [\\d.]+\\D+"));
    }

    /** A UTM easting out of range is not converted when the dialog switches to decimal degrees. */
    @Test
    public void rejectedUtmIsNotConverted() throws Exception {
        DomainModel.Node node = storedNode();
        View dialog = openLocationDialog(node);
        Spinner format = dialog.findViewById(R.id.format);
        // UTM, then an easting past 833000, then decimal degrees.
        format.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.longitude)).setText("900000");
        format.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The fields show the scratch location's start, not a position converted from the easting.
        assertEquals("00.00000", ((TextView) dialog.findViewById(R.id.latitude)).getText().toString());
        assertEquals("000.00000", ((TextView) dialog.findViewById(R.id.longitude)).getText().toString());
    }

    /** In degrees, minutes and seconds, a latitude with one digit before the dot is minutes and seconds. */
    @Test
    public void shortDmsLatitudeIsRead() throws Exception {
        DomainModel.Node node = storedNode();
        View dialog = openLocationDialog(node);
        ((Spinner) dialog.findViewById(R.id.format)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 0°05'30.0" and 11°30'00.0".
        ((EditText) dialog.findViewById(R.id.latitude)).setText("5.300");
        ((EditText) dialog.findViewById(R.id.longitude)).setText("1130.000");
        dialog.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        DomainModel.Node stored = DatastoreManager.fromUri(node.getUri(), DomainModel.Node.class);
        // 5'30" is 5.5 minutes, so 5.5 / 60 ≈ 0.0917°.
        assertEquals(5.5 / 60, stored.getLat(), 1e-5);
        assertEquals(11.5, stored.getLng(), 1e-5);
    }

    /** A node at 48, 11 stored in the started app. */
    private static DomainModel.Node storedNode() throws Exception {
        AppHost.bindServices();
        // Called only to bring up the lazily loaded Application before the datastore is used.
        RuntimeEnvironment.getApplication();
        DomainModel.Node node = NodeSupport.newNode(48.0, 11.0, 500);
        DatastoreManager.requireDatastore().insert(node);
        node.save();
        return node;
    }

    /** Opens the node's edit screen and there the location dialog. */
    private static View openLocationDialog(DomainModel.Node node) throws Exception {
        EditNodeActivity activity = Robolectric.buildActivity(EditNodeActivity.class,
                node.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get throws if the dialog did not open.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditLocationDialog).findFirst().get().requireView();
    }
}
