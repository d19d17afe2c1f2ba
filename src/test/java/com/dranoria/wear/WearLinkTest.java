/*
 * Runs both ends of the Wear message link in one process: AppListenerService is the phone side,
 * and an anonymous MessageClient is the watch side. The watch client decodes each incoming event
 * with Messages.find and appends it to received. Tests send commands from the watch, then wait on
 * or check the last message of a given type. Services that the phone side starts are only recorded
 * by Robolectric, so deliverListenerCommands hands recorded intents to the listener by hand.
 * Main-looper idling (idle) drives posted work and scheduled refreshes. Calls to received.clear()
 * mark the point after which a reply counts.
 */
package com.dranoria.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.dranoria.AppHost;
import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.Preferences;
import com.dranoria.dashboard.DashboardActivity;
import com.dranoria.dashboard.PinboardView;
import com.dranoria.ninja.RemoteExpression;
import com.fenbeno.model.DomainModel;
import com.google.android.gms.wearable.MessageEvent;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.ninja.ChangeWatcher;
import com.lanlenex.ninja.TokenExpressionsKt;
import com.lanlenex.ninja.expr.TrackRecorder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The watch talks to the phone's listener service over the Wear messages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WearLinkTest {
    private Application app;
    private ServiceController<AppListenerService> listener;
    private MessageClient watch;
    /**
     * Every message the watch client decodes, in arrival order; last scans it for the newest
     * message of a type, and tests clear it before a step so older replies cannot satisfy a check.
     */
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        // create() runs the listener service's onCreate only; commands reach it later through
        // deliverListenerCommands.
        listener = Robolectric.buildService(AppListenerService.class).create();
        // The watch side, as ClientFragment builds it.
        watch = new MessageClient(app) {
            @Override
            public void onMessageReceived(MessageEvent event) {
                received.add(Messages.find(event));
            }
        };
        // connect comes before listen so the client is connected when it registers for incoming
        // messages.
        watch.connect();
        watch.listen();
    }

    @Test
    public void keptAliveRemoteExpressionGetsThePhonesValues() throws Exception {
        RemoteExpression<Object> time = new RemoteExpression<>(watch, "time", null);
        // A watch screen keeps the value alive; the watch runtime's refresh then subscribes.
        ChangeWatcher<Object> screen = new ChangeWatcher<Object>(time, e -> Unit.INSTANCE).makeAlwaysTrue().activate();
        // update makes the watch runtime subscribe, and the phone answers with an
        // UPDATE_EXPRESSION message naming "time" and holding a Date.
        time.update();
        Message answer = await(Messages.UPDATE_EXPRESSION);
        assertEquals("time", answer.getString(Messages.EXPRESSION_NAME));
        assertTrue(answer.get(Messages.EXPRESSION_VALUE) instanceof Date);

        // The phone's runtime refresh sends every change until the watch lets the value go.
        received.clear();
        // After the clear, a new UPDATE_EXPRESSION arriving within 1100 ms of looper time shows
        // that the phone keeps pushing on its refresh without being asked again.
        idle(1100);
        assertNotNull(last(Messages.UPDATE_EXPRESSION));
        screen.deactivate();
        time.update();
        // idle(0) runs the unsubscribe that update posted; clearing only after that means a
        // message still in flight cannot make the final assertNull fail.
        idle(0);
        received.clear();
        idle(1100);
        assertNull(last(Messages.UPDATE_EXPRESSION));
    }

    @Test
    public void recordFromTheWatchStartsATrackAndPauseStopsIt() throws Exception {
        Messages.TRACKING_RECORD.buildUpon().build().send(watch);
        Message status = await(Messages.TRACKING_STATUS);
        // The default of false means a status that lacks IS_TRACKING fails the check rather than
        // passing it.
        assertTrue(status.getBoolean(Messages.IS_TRACKING, false));

        // The start command reaches the track service the app is bound to.
        Intent start = shadowOf(app).getNextStartedService();
        // Other services may have been started first; recorded intents are skipped until the one
        // with action com.dranoria.START.
        while (!"com.dranoria.START".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        // The recorded start intent is handed to the bound track service by hand, since
        // Robolectric does not run it.
        AppHost.trackService().handleIntent(start);
        idle(1100);
        // The START intent's data URI names the stream that was created; its safe name must be the
        // TRACK_NAME the watch was told.
        DomainModel.Stream stream = DatastoreManager.fromUri(start.getData(), DomainModel.Stream.class);
        assertEquals(stream.getSafeName(), status.getString(Messages.TRACK_NAME));
        TrackRecorder recorder = TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getTrack()).getValue();
        assertTrue(recorder.isTracking(stream));

        // The watch asks again and the phone reports the track it is recording.
        received.clear();
        Messages.TRACKING_CONTINUE.buildUpon().build().send(watch);
        idle(0);
        status = last(Messages.TRACKING_STATUS);
        assertTrue(status.getBoolean(Messages.IS_TRACKING, false));
        assertEquals(stream.getSafeName(), status.getString(Messages.TRACK_NAME));

        // Pause on the watch stops the track, and the phone tells the watch.
        received.clear();
        Messages.TRACKING_PAUSE.buildUpon().build().send(watch);
        idle(0);
        assertFalse(recorder.isTracking(stream));
        // The pause status reaches the watch only once the listener service runs the command it
        // was started with.
        deliverListenerCommands();
        // The default of true means a missing IS_TRACKING fails here; only an explicit false
        // passes.
        assertFalse(last(Messages.TRACKING_STATUS).getBoolean(Messages.IS_TRACKING, true));
        received.clear();
        // TRACKING_CONTINUE after the pause must report not tracking as well, so the phone does
        // not resume the track.
        Messages.TRACKING_CONTINUE.buildUpon().build().send(watch);
        idle(0);
        assertFalse(last(Messages.TRACKING_STATUS).getBoolean(Messages.IS_TRACKING, true));
    }

    @Test
    public void dashboardFetchAnswersTheWidgetsInTheWatchWindow() throws Exception {
        Preferences preferences = AbsPreferenceContainer.newInstance(app);
        // Two widgets in row 1: speed at column 3 and altitude at column 5.
        preferences.setWidgetConfigDefault("{\"widgets\":[{\"name\":\"speed\",\"col\":3,\"row\":1},"
                + "{\"name\":\"altitude\",\"col\":5,\"row\":1}]}");
        preferences.setUnits("nautical");
        preferences.setPosition("utm");
        preferences.apply();
        // The watch page shows columns 2 to 4 and rows 0 to 1.
        Messages.FETCH_DASHBOARD.buildUpon().setContent(new Rect(2, 0, 5, 2)).build().send(watch);
        JsonObject config = JsonElement.parse((String) await(Messages.DASHBOARD_CONFIG).getContent()).asObject();
        JsonArray widgets = config.get("widgets").asArray();
        assertEquals(1, widgets.size());
        assertEquals("speed", widgets.get(0).asObject().get("name").asString());
        // The reply carries the window's origin (column 2, row 0) together with the unit and
        // position settings stored above.
        assertEquals(2, config.get("col").asInt());
        assertEquals(0, config.get("row").asInt());
        assertEquals("nautical", config.get("unit").asString());
        assertEquals("utm", config.get("position").asString());

        // On the phone's dashboard the user takes speed off and puts climb into the window;
        // leaving the screen stores the layout, and the watch hears of the change.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().visible();
        PinboardView board = AppHost.findView(dashboard.get().getWindow().getDecorView(), PinboardView.class);
        board.removeWidgetsNamed("speed");
        // climb at column 4, row 0 falls inside the same window, and speed is gone, so the next
        // fetch returns only climb.
        board.addWidget(DranoRia.getInstance().getDashboard(), "climb", 4, 0);
        received.clear();
        // Pausing the dashboard stores the layout, and the listener is then started with the
        // change command that sends DASHBOARD_CHANGED.
        dashboard.pause();
        deliverListenerCommands();
        assertNotNull(last(Messages.DASHBOARD_CHANGED));
        Messages.FETCH_DASHBOARD.buildUpon().setContent(new Rect(2, 0, 5, 2)).build().send(watch);
        config = JsonElement.parse((String) await(Messages.DASHBOARD_CONFIG).getContent()).asObject();
        widgets = config.get("widgets").asArray();
        assertEquals(1, widgets.size());
        assertEquals("climb", widgets.get(0).asObject().get("name").asString());
    }

    /** Android hands the listener service the commands the app starts it with; Robolectric only records them. */
    private void deliverListenerCommands() {
        // Drains all recorded service starts and runs those aimed at AppListenerService through
        // its controller; starts for other services are dropped.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (AppListenerService.class.getName().equals(intent.getComponent().getClassName())) {
                listener.withIntent(intent).startCommand(0, 0);
            }
        }
        // idle(0) then runs whatever those commands posted to the main looper, such as the
        // messages they send to the watch.
        idle(0);
    }

    /**
     * The clients connect on a worker thread of GoogleApiClient; messages sent before hold until
     * then.
     */
    private Message await(MessageType type) throws InterruptedException {
        // The last matching message is read again after the wait, since newer messages of the same
        // type may have come in meanwhile.
        AppHost.waitFor(() -> last(type) != null);
        return last(type);
    }

    private Message last(MessageType type) {
        // Returns the newest message of the type, because later matches overwrite found, or null
        // when none has arrived since the last clear.
        Message found = null;
        for (Message message : received) {
            if (message.is(type)) {
                found = message;
            }
        }
        return found;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
