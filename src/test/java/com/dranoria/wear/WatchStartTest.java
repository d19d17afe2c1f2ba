/*
 * Runs the watch program under WatchRunner, so the Application and launcher activity are the
 * watch's own. Where a test needs the phone, a MessageClient plays its side: it connects, listens,
 * and answers the watch's subscription or dashboard requests with fixed values. Meanwhile the test
 * builds MainActivity on a chosen page and waits for those values to appear. newProcess clears the
 * expression runtime before each test.
 */
package com.dranoria.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.dranoria.AppHost;
import com.dranoria.R;
import com.dranoria.dashboard.DashboardActivityTest;
import com.dranoria.dashboard.WidgetGridView;
import com.dranoria.ninja.RemoteExpression;
import com.google.android.gms.wearable.MessageEvent;
import com.lanlenex.ninja.ChangeWatcher;
import com.lanlenex.ninja.Expression;
import com.lanlenex.ninja.Runtime;

import kotlin.Unit;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The watch program on its own: its Application, then its launcher activity.
 */
@RunWith(WatchRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WatchStartTest {

    @Before
    public void newProcess() {
        // A new Application stands for a new process: the expression runtime starts empty.
        Runtime.clearInstance();
    }

    @Test
    public void startsOnTrackingAndSubscribesWhileKeptAlive() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The Application created is the watch's.
        assertTrue(context instanceof WearableApplication);
        Expression<Object> battery = Runtime.getRuntime().find("battery");
        // On the watch, battery is served by the phone through a remote expression.
        assertTrue(battery instanceof RemoteExpression);

        // The launcher intent is limited to this package, and it must resolve to the watch's
        // MainActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), context.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.record));
        assertNotNull(activity.findViewById(R.id.pause));

        // The phone's side of the channel sees what the watch asks for and answers with a value.
        Date now = new Date(1234567890000L);
        List<String> heard = new ArrayList<>();
        MessageClient phone = new MessageClient(context) {
            @Override
            public void onMessageReceived(MessageEvent e) {
                Message m = Messages.find(e);
                boolean subscribe = m.is(Messages.SUBSCRIBE_EXPRESSION);
                if (subscribe || m.is(Messages.UNSUBSCRIBE_EXPRESSION)) {
                    String name = m.getString(Messages.EXPRESSION_NAME);
                    // "+" marks a subscribe and "-" an unsubscribe. Each is answered with the same
                    // date, unsubscribe included.
                    heard.add((subscribe ? "+" : "-") + name);
                    Messages.UPDATE_EXPRESSION.buildUpon().put(Messages.EXPRESSION_NAME, name)
                            .put(Messages.EXPRESSION_VALUE, now).send(this);
                }
            }
        };
        phone.connect();
        phone.listen();

        Expression<Object> time = Runtime.getRuntime().find("time");
        // Activating a watcher on time makes the watch subscribe to it; deactivating later makes
        // it unsubscribe.
        ChangeWatcher<Object> watcher = new ChangeWatcher<>(time, e -> Unit.INSTANCE).makeAlwaysTrue().activate();
        // The watch runtime's refresh, which subscribes, runs on the main looper's clock.
        AppHost.waitFor(Duration.ofMillis(100), () -> now.equals(time.getValue()));
        assertEquals(now, time.getValue());
        watcher.deactivate();
        // The unsubscribe arrives after the subscribe, so the test waits for a second entry.
        AppHost.waitFor(Duration.ofMillis(100), () -> heard.size() > 1);
        assertEquals(List.of("+time", "-time"), heard);
    }

    /**
     * The dashboard page shows the widgets of the phone's dashboard in its window, each with the
     * value the phone sends for it.
     */
    @Test
    public void dashboardPageShowsThePhonesWidgetsWithTheirValues() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        List<Rect> windows = new ArrayList<>();
        MessageClient phone = new MessageClient(context) {
            @Override
            public void onMessageReceived(MessageEvent e) {
                Message m = Messages.find(e);
                if (m.is(Messages.FETCH_DASHBOARD)) {
                    // The dashboard request carries the watch's window as a Rect, recorded here.
                    windows.add((Rect) m.getContent());
                    // One widget, speed, at column 1, row 1.
                    Messages.DASHBOARD_CONFIG.buildUpon().setContent("{\"widgets\":[{\"name\":\"speed\",\"col\":1,"
                            + "\"row\":1}],\"col\":0,\"row\":0,\"unit\":\"mks\",\"position\":\"dmm\"}").build().send(this);
                } else if (m.is(Messages.SUBSCRIBE_EXPRESSION)) {
                    // Every subscription is answered with 10.
                    Messages.UPDATE_EXPRESSION.buildUpon().put(Messages.EXPRESSION_NAME, m.getString(Messages.EXPRESSION_NAME))
                            .put(Messages.EXPRESSION_VALUE, 10f).send(this);
                }
            }
        };
        phone.connect();
        phone.listen();

        // Page 2 is the dashboard page here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(context, 2)).setup().get();
        View root = activity.getWindow().getDecorView();
        AppHost.waitFor(Duration.ofMillis(100), () -> AppHost.findView(root, WidgetGridView.class) != null
                && AppHost.findView(root, WidgetGridView.class).getChildCount() > 0);
        WidgetGridView grid = AppHost.findView(root, WidgetGridView.class);
        // The answer of 10 shows as 36 km/h (10 m/s × 3.6).
        AppHost.waitFor(Duration.ofMillis(100), () -> DashboardActivityTest.shown(grid.getChildAt(0)).contains("36"));
        assertEquals(List.of(new Rect(0, 0, 2, 2)), windows);
        assertEquals(List.of("speed"), grid.getWidgetNames());
        View widget = grid.getChildAt(0);
        assertEquals("Speed 36.0 km/h", DashboardActivityTest.shown(widget));
        // The widget is laid out with a width and sits away from the grid's top-left corner.
        assertTrue(widget.isShown() && widget.getWidth() > 0 && widget.getLeft() > 0 && widget.getTop() > 0);
    }

    @Test
    public void addWaypointPageOpensItsSecondaryPanel() {
        Context context = RuntimeEnvironment.getApplication();
        // Page 1, the add-waypoint page, has no record button.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(context, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.record));
        View secondary = activity.findViewById(R.id.secondary);
        assertEquals(View.GONE, secondary.getVisibility());
        // The page opened inside the pager's first layout is laid out too.
        View add = activity.findViewById(R.id.add);
        assertTrue(add.isShown());
        assertTrue(add.getWidth() > 0 && add.getHeight() > 0);

        // Clicking add shows the secondary panel and hides the add button itself.
        activity.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, secondary.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add).getVisibility());
    }
}
