/*
 * Robolectric tests of the straight-line route page of the add screen. The first test grants
 * location permission, opens the page with two waypoints and feeds a fix so the "my location" row
 * takes its position. It then moves the pager to the next tab and back, drops the "my location"
 * row and opens the route, checking the stream that is started. The second test opens the page
 * with one waypoint and checks that nothing opens and the hint gives the minimum and the count.
 */
package com.dranoria.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dranoria.R;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel.Node;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StraightLineRouteFragmentTest {

    /**
     * Opens the "straight_line" tab with two waypoints, sees the "my location" row take the fix,
     * visits the directions tab and comes back, drops the "my location" row, opens.
     */
    @Test
    public void twoWaypointsBecomeRouteStream() throws Exception {
        // Services are bound and the app created, then permission is granted so the location row
        // can receive fixes.
        RouteTestSupport.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // B lies 0.01 degrees north of A.
        Node a = RouteTestSupport.node("A", 47.0, 8.0);
        Node b = RouteTestSupport.node("B", 47.01, 8.0);
        FragmentActivity activity = RouteTestSupport.openAddTab("straight_line", a, b);
        Fragment fragment = RouteTestSupport.fragment(activity, StraightLineRouteFragment.class);
        // The row's watcher starts the location source with the runtime's next refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix is far from both waypoints, so the row's latitude can only have come from it.
        fix.setLatitude(46.9);
        fix.setLongitude(7.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Adapter item 0 is the "my location" row.
        Node mine = (Node) ((ListView) fragment.requireView().findViewById(R.id.list)).getAdapter().getItem(0);
        assertTrue(mine.getName(), mine.getName().startsWith("My location"));
        assertEquals(46.9, mine.getLat(), 1e-5);

        // Paging to the next tab and back checks that the row's state survives the other page
        // attaching.
        ViewPager2 pager = activity.findViewById(R.id.pager);
        int straight = pager.getCurrentItem();
        // The tabs scroll, so both pages are in the window while the directions tab attaches.
        pager.setCurrentItem(straight + 1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.setCurrentItem(straight, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fragment is looked up again after the page changes, so the clicks go to the instance
        // the manager holds now.
        fragment = RouteTestSupport.fragment(activity, StraightLineRouteFragment.class);
        RouteTestSupport.removeCurrentLocation(fragment);
        // Unlike the directions test, a single idle is enough here before the started activity is
        // read.
        fragment.requireView().findViewById(R.id.open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = shadowOf(activity).getNextStartedActivity();
        StreamNode route = StreamNode.fromUri(view.getData());
        List<Node> nodes = new ArrayList<>(route.getStream().selectElements(route.getCategory()).getAll());
        // Only A and B remain, in the order given.
        assertEquals(2, nodes.size());
        assertEquals("A", nodes.get(0).getName());
        assertEquals(47.01, nodes.get(1).getLat(), 1e-5);
        // The route category's style type is "route".
        assertEquals("route", route.getStream().getStyleObj().getType(route.getCategory()));
    }

    /** A single waypoint is refused: the hint names the bound and the count, nothing opens. */
    @Test
    public void oneWaypointIsRefused() throws Exception {
        RouteTestSupport.startApp();
        // With only A as a waypoint, and the current-position row removed below, the count is 1.
        FragmentActivity activity = RouteTestSupport.openAddTab("straight_line", RouteTestSupport.node("A", 47.0, 8.0));
        Fragment fragment = RouteTestSupport.fragment(activity, StraightLineRouteFragment.class);
        RouteTestSupport.removeCurrentLocation(fragment);
        fragment.requireView().findViewById(R.id.open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A refused route starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView hint = fragment.requireView().findViewById(R.id.hint_text);
        assertEquals("The route needs at least 2 locations, but 1 were given", hint.getText().toString());
    }
}
