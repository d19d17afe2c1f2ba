/*
 * Robolectric tests that send the directions fragment's requests to a local MapsWebApiServer
 * instead of the real Google services. Before each test, setUp starts a fresh server, starts the
 * app and stores the server's base address under GoogleApi.BASE_URL_KEY, so every GoogleApi call
 * in the test reaches that server. The tests build waypoint nodes, open the route tab, remove the
 * current-position row and press open. They then read the route stream the fragment started, or
 * the hint it shows. The last test calls the elevation lookup directly and compares the altitudes
 * with the values the server computes for the same coordinates.
 */
package com.dranoria.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dranoria.AppHost;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranoria.R;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel.Node;
import com.googleapis.maps.MapsWebApiServer;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Route planning and elevations through the replacement of the Google web services. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoogleDirectionsFragmentTest {
    /**
     * Shared by setUp, the test and tearDown; each test gets a new instance.
     */
    private MapsWebApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server must exist before its base() is read below.
        server = new MapsWebApiServer();
        // Services are bound and the application created before its preferences are touched.
        RouteTestSupport.startApp();
        // commit() writes synchronously, so the address is stored before the fragment makes any
        // request.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(GoogleApi.BASE_URL_KEY, server.base()).commit();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, even a failing one, so each server is closed before the
        // next setUp makes another.
        server.close();
    }

    /** Origin, one waypoint and destination: two legs of two steps, each step a turn and 6 points. */
    @Test
    public void routeOverRoadsBecomesStreamWithTurnsAndPoints() throws Exception {
        // A to W moves 0.01 degrees north and W to B moves 0.02 degrees east, which gives one
        // northbound leg and one eastbound leg.
        Node a = RouteTestSupport.node("A", 47.0, 8.0);
        Node w = RouteTestSupport.node("W", 47.01, 8.0);
        Node b = RouteTestSupport.node("B", 47.01, 8.02);
        // The "roads" page of the add screen opens with all three nodes as waypoints.
        FragmentActivity activity = RouteTestSupport.openAddTab("roads", a, w, b);
        Fragment fragment = RouteTestSupport.fragment(activity, GoogleDirectionsFragment.class);
        // Only A, W and B stay in the list, so the request covers exactly the two legs.
        RouteTestSupport.removeCurrentLocation(fragment);
        // The route is fetched off the main thread, so the started activity is awaited below, not
        // read at once.
        fragment.requireView().findViewById(R.id.open).performClick();

        Intent view = RouteTestSupport.awaitStarted(activity);
        StreamNode route = StreamNode.fromUri(view.getData());
        // Six elements are expected: A, two turns per leg and B. Index 1 is the first turn of the
        // first leg, and index 3 is the first turn of the second leg, made at W's latitude 47.01.
        List<Node> turns = new ArrayList<>(route.getStream().selectElements(route.getCategory()).getAll());
        assertEquals(6, turns.size());
        assertEquals("A", turns.get(0).getName());
        assertEquals("Head north", turns.get(1).getName());
        assertEquals("Head east", turns.get(3).getName());
        assertEquals(47.01, turns.get(3).getLat(), 1e-5);
        assertEquals("B", turns.get(5).getName());
        // Points go into a separate category, which the style finds by its "polyline" type.
        String line = route.getStream().getStyleObj().findCategory(route.getCategory(), "type", "polyline");
        List<Node> points = new ArrayList<>(route.getStream().selectElements(line).getAll());
        // Four steps with 6 points each gives 24 points.
        assertEquals(4 * 6, points.size());
        // 8.01 lies halfway along the east leg from 8.0 to 8.02, so some point must fall at
        // (47.01, 8.01).
        assertTrue(points.stream().anyMatch(n -> Math.abs(n.getLng() - 8.01) < 1e-5 && Math.abs(n.getLat() - 47.01) < 1e-5));
    }

    /** By transit the service finds no route: the hint says so and no stream opens. */
    @Test
    public void transitWithoutRouteShowsHint() throws Exception {
        // Two waypoints on the "roads" page; the spinner change below switches the travel mode.
        FragmentActivity activity = RouteTestSupport.openAddTab("roads",
                RouteTestSupport.node("A", 47.0, 8.0), RouteTestSupport.node("B", 47.01, 8.0));
        Fragment fragment = RouteTestSupport.fragment(activity, GoogleDirectionsFragment.class);
        // The tab shows its waypoint list, with a row's remove button, and the travel mode.
        ListView list = fragment.requireView().findViewById(R.id.list);
        // The list, a row's remove button and the mode spinner are checked while the
        // current-position row is still present.
        assertTrue(AppHost.shownInWindow(list));
        assertTrue(AppHost.shownInWindow(list.getChildAt(0).findViewById(R.id.remove)));
        assertTrue(AppHost.shownInWindow(fragment.requireView().findViewById(R.id.route_type)));
        RouteTestSupport.removeCurrentLocation(fragment);
        ((Spinner) fragment.requireView().findViewById(R.id.route_type)).setSelection(3);
        // The request runs asynchronously, so the hint is polled below instead of being checked at
        // once.
        fragment.requireView().findViewById(R.id.open).performClick();

        TextView hint = fragment.requireView().findViewById(R.id.hint_text);
        // The wait ends once the hint shows the text; the assertion then checks it exactly.
        AppHost.waitFor(() -> "No route found".contentEquals(hint.getText()));
        assertEquals("No route found", hint.getText().toString());
        // A failed lookup starts no activity, so the queue of started intents stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Elevations of encoded positions are written to the nodes in order. */
    @Test
    public void fillElevationSetsAltitudes() throws Exception {
        // Elevations are requested through a Context, which here is the application.
        Context context = RuntimeEnvironment.getApplication();
        // B differs from A in both coordinates, so values written to the wrong node would fail the
        // assertions.
        List<Node> nodes = List.of(RouteTestSupport.node("A", 47.0, 8.0), RouteTestSupport.node("B", 46.5, 7.25));
        // fillElevation is a Kotlin suspend function, so Java calls it inside runBlocking and
        // passes the coroutine's continuation as the last argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> {
                    // The lambda may not throw the checked IOException, so it is wrapped in an
                    // unchecked one.
                    try {
                        return new GoogleApi.Elevations().fillElevation(context, nodes, continuation);
                    } catch (java.io.IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                });
        // The expected values come from the server's own elevation formula; 0.05 allows for
        // rounding on the way through the response.
        assertEquals(MapsWebApiServer.elevationAt(47.0, 8.0), nodes.get(0).getAlt(), 0.05);
        assertEquals(MapsWebApiServer.elevationAt(46.5, 7.25), nodes.get(1).getAlt(), 0.05);
    }
}
