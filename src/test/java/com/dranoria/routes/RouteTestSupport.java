/*
 * Static helpers shared by the route tests. They start the app, create and store waypoint nodes
 * and open the add screen on a given route page. They also find a fragment by type, remove the
 * first row of a waypoint list and wait for a started activity while work runs on other threads.
 * Each helper that drives the UI idles the main looper afterwards, so callers can assert on the
 * result right away.
 */
package com.dranoria.routes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.streams.AddElementActivity;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.NodeSupport;
import com.lanlenex.util.ActionIntents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a route tab of the add screen for the given waypoints (an entity URI shows only those tabs). */
final class RouteTestSupport {
    /**
     * No instances; all members are static.
     */
    private RouteTestSupport() {
    }

    /** Binds the services, then creates the application. */
    static void startApp() {
        // With lazy application loading, getApplication creates the application, so the services
        // are bound before it.
        AppHost.bindServices();
        RuntimeEnvironment.getApplication();
    }

    /**
     * At least one node is needed, because the intent's data is the last node's URI; with none,
     * uris[-1] throws.
     */
    static FragmentActivity openAddTab(String page, Node... nodes) {
        Uri[] uris = new Uri[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            uris[i] = nodes[i].getUri();
        }
        // The page extra picks the tab, and the nodes extra carries every waypoint in order.
        Intent intent = ActionIntents.intentFor(RuntimeEnvironment.getApplication(), AddElementActivity.class)
                .setData(uris[uris.length - 1])
                .putExtra(AddElementActivity.PAGE_EXTRA, page)
                .putExtra(AddElementActivity.NODES_EXTRA, uris);
        // visible() attaches the window, which the tests' visibility checks need.
        FragmentActivity activity = Robolectric.buildActivity(AddElementActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first matching fragment among those the activity's fragment manager holds, or
     * fails the test.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Clicks the remove button of the first row, the current position without a fix. */
    static void removeCurrentLocation(Fragment fragment) {
        ListView list = fragment.requireView().findViewById(R.id.list);
        // A ListView creates no child rows until it is measured and laid out; 480 by 1600 pixels
        // is enough to fit the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Row 0 is expected to be the current-position row.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        // Idling lets the list react to the removal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The node is inserted into the datastore and saved, so it has a URI for openAddTab.
     */
    static Node node(String name, double lat, double lng) throws Exception {
        Node node = NodeSupport.newNode(lat, lng);
        node.setName(name);
        DatastoreManager.requireDatastore().insert(node);
        node.save();
        return node;
    }

    /** Runs the main looper until the activity starts another one (work on other threads). */
    static Intent awaitStarted(FragmentActivity activity) throws InterruptedException {
        // Polling stops after 20 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Main-thread tasks posted by background work run here, between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // The short sleep leaves time to the threads doing the work.
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }
}
