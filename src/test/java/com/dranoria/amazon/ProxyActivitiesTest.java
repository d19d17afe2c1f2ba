/*
 * Robolectric tests start the two hero-widget proxy activities with launcher-style intents and
 * check what each one starts and whether it finishes. setUp binds the app's services and sets up
 * WorkManager before each test. launch builds the intent, brings the proxy up, and drains the main
 * looper so anything the proxy posted has already run. startCommand reads the application's queue
 * of started services to find the START command the tracking proxy sends.
 */
package com.dranoria.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.streams.ViewStreamActivity;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.ninja.TokenExpressionsKt;
import com.lanlenex.ninja.expr.TrackRecorder;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The hero-widget proxies open the stream they are given and start a new track. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProxyActivitiesTest {
    /**
     * The action the launcher sends. startTrackingProxyStartsANewTrack expects exactly two
     * activities in this package to resolve it.
     */
    private static final String HERO_WIDGET = "com.amazon.device.home.action.HERO_WIDGET";
    private Application app;

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        // What the manifest's startup provider does on a device (the stream screen schedules work).
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder()
                .setDefaultProcessName(Application.getProcessName()).build());
    }

    /** The launcher's intent: the action the manifest names, resolved to the given proxy. */
    private Activity launch(Class<? extends Activity> proxy, String action, String data) {
        Intent intent = new Intent(action).setClass(app, proxy)
                .putExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA", data);
        // setup() takes the proxy through create, start, resume and visible. The idle that follows
        // runs work posted to the main thread, so startActivity or finish calls the proxy posted
        // are recorded before the caller looks.
        Activity activity = Robolectric.buildActivity(proxy, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void openStreamProxyOpensTheStream() throws Exception {
        // A saved stream gives a real URI that the proxy can resolve to an entity.
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.setName("Hero walk");
        stream.save();
        Activity proxy = launch(OpenStreamProxyActivity.class, HERO_WIDGET, stream.getUri().toString());
        // getNextStartedActivity removes the intent from the queue, so a second call would return
        // the next intent or null.
        Intent next = shadowOf(proxy).getNextStartedActivity();
        assertEquals(ViewStreamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stream.getUri(), next.getData());
        assertTrue(proxy.isFinishing());
        // The stream screen is built from the exact intent the proxy sent, so the hand-off is
        // checked from start to end.
        ViewStreamActivity screen = Robolectric.buildActivity(ViewStreamActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // texts() joins the text of every TextView on the screen, so the saved name "Hero walk"
        // must show somewhere.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Hero walk"));
        assertEquals(screen.getString(com.dranoria.R.string.view_stream_title), String.valueOf(
                AppHost.findView(screen.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class).getTitle()));
    }

    @Test
    public void startTrackingProxyStartsANewTrack() throws Exception {
        // The launcher reaches both proxies through the manifest's hero-widget filter.
        assertEquals(2, app.getPackageManager().queryIntentActivities(
                new Intent(HERO_WIDGET).setPackage(app.getPackageName()), 0).size());
        Activity proxy = launch(StartTrackingProxyActivity.class, HERO_WIDGET, null);
        Intent next = shadowOf(proxy).getNextStartedActivity();
        assertEquals(ViewStreamActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(proxy.isFinishing());
        // The start command reaches the track service the app is bound to.
        Intent start = startCommand();
        // The start command carries the same URI as the screen that was opened, so both refer to
        // the newly created track.
        assertEquals(next.getData(), start.getData());
        AppHost.trackService().handleIntent(start);
        // Moves the main looper's clock forward 1100 ms, so main-thread tasks the service delayed
        // by up to that long run before the recorder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Reads the current value of the track expression, which is the recorder holding the
        // tracking state.
        TrackRecorder recorder = TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getTrack()).getValue();
        assertTrue(recorder.isTracking(DatastoreManager.fromUri(next.getData(), DomainModel.Stream.class)));
    }

    @Test
    public void proxiesIgnoreOtherActionsAndMissingStreams() {
        // A stream URI that no saved stream in this test matches. The proxy starts nothing for it.
        Activity missing = launch(OpenStreamProxyActivity.class, HERO_WIDGET, "entity://Stream/9999");
        assertNull(shadowOf(missing).getNextStartedActivity());
        Activity other = launch(OpenStreamProxyActivity.class, Intent.ACTION_VIEW, null);
        assertNull(shadowOf(other).getNextStartedActivity());
        Activity tracking = launch(StartTrackingProxyActivity.class, Intent.ACTION_VIEW, null);
        assertNull(shadowOf(tracking).getNextStartedActivity());
        // The tracking proxy still finishes when it ignores an action.
        assertTrue(tracking.isFinishing());
        // No START command was queued, because the queue held no service intent with that action.
        assertNull(startCommand());
    }

    /**
     * Walks the view tree depth first. Each TextView adds its text and a newline, and each
     * ViewGroup adds its children's text in child order. The loop condition tests instanceof on
     * every pass, so a view that is not a group loops zero times.
     */
    private static String texts(View view) {
        StringBuilder found = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found.toString();
    }

    /**
     * Takes started-service intents off the queue until one has the START action. Intents skipped
     * on the way are lost for later calls, and the result is null once the queue is empty.
     */
    private Intent startCommand() {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !"com.dranoria.START".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }
}
