/*
 * Runs on the phone and answers messages from the Wear app, replying through a MessageClient that
 * onCreate connects. onMessageReceived dispatches on the message type: it sends the dashboard
 * layout for the watch's window and keeps one ChangeWatcher per subscribed expression name, each
 * pushing new values. It also runs a single pending WaypointCreator through start, cancel and
 * finish, and reports, starts or pauses track recording. The static request methods start the
 * service with an action, which onStartCommand turns into a push to the watch. onDestroy
 * deactivates every watcher and cancels a pending waypoint.
 */
package com.dranoria.wear;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.dranoria.App;
import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.Preferences;
import com.dranoria.dashboard.PinboardView;
import com.dranoria.dashboard.WidgetDescriptor;
import com.dranoria.tracks.ITrackService;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.ServiceCallback;
import com.lanlenex.ninja.ChangeWatcher;
import com.lanlenex.ninja.Expression;
import com.lanlenex.util.Logger;
import com.lanlenex.util.StopReason;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * A background listener to respond to notifications from the Wear app.
 *
 */
public class AppListenerService extends WearableListenerService {

    /**
     * onStartCommand matches these two actions exactly; any other intent goes to the superclass.
     */
    private static final String UPDATE_TRACKING_ACTION = "com.dranoria.intent.action.UPDATE_TRACKING";

    private static final String UPDATE_VALUES_ACTION = "com.dranoria.intent.action.UPDATE_VALUES";

    /**
     * Set in onCreate. Every reply and push in this class goes through it.
     */
    private MessageClient messenger;

    /**
     * Holds at most one watcher per expression name, so a repeated subscribe does not add a second
     * listener.
     */
    private final Map<String, ChangeWatcher<Object>> subscriptions = new HashMap<String, ChangeWatcher<Object>>();

    /**
     * The one waypoint being collected; null when none is pending.
     */
    private WaypointCreator waypointCreator;

    private void startWaypointCreator() {
        // A new request replaces any earlier creator, cancelling it first, so two never run at
        // once.
        if (waypointCreator != null) {
            waypointCreator.cancel();
        }
        waypointCreator = new WaypointCreator() {
            @Override
            protected void onLocation(Location location) {
                // Each location the creator reports goes to the watch as CREATE_WAYPOINT_CHANGED.
                Messages.CREATE_WAYPOINT_CHANGED.buildUpon()
                        .setContent(location)
                        .send(messenger);
            }
        };

        try {
            waypointCreator.start();
        } catch (DataUnavailableException e) {
            Logger.error("Failed to create waypoint", e);
        }

        // Starts this same service explicitly. The intent has no action, so onStartCommand passes
        // it to the superclass.
        startService(new Intent(this, getClass()));
    }

    public static void requestTrackingUpdate(Context context) {
        Intent intent = new Intent(context, AppListenerService.class);
        intent.setAction(UPDATE_TRACKING_ACTION);
        context.startService(intent);
    }

    /**
     * Answers the dashboard's stored layout, as the phone's dashboard shows it (else the default
     * from the preferences), cut to the watch's window.
     */
    private void sendWidgetUpdate(Rect rect) throws DataUnavailableException {
        if (rect == null)
            throw new NullPointerException("window");

        Preferences preferences = AbsPreferenceContainer.newInstance(this, Preferences.class);

        WidgetDescriptor descriptor;
        final DomainModel.Node stored = PinboardView.findDashboardNode(DatastoreManager.requireDatastore());
        // The dashboard node stored in the datastore wins over the preference default. If both are
        // null, an empty descriptor is sent with no window set. Units and position come from the
        // preferences in every case.
        final String widgetConfigDefault = stored != null ? stored.getDescription() : preferences.getWidgetConfigDefault();
        if (widgetConfigDefault != null) {
            descriptor = WidgetDescriptor.parse(widgetConfigDefault);
            descriptor.setWindow(rect);
        } else {
            descriptor = new WidgetDescriptor();
        }
        descriptor.setUnits(preferences.getUnits());
        descriptor.setPosition(preferences.getPosition());

        Messages.DASHBOARD_CONFIG.buildUpon().setContent(descriptor.toString())
                .build()
                .send(messenger);
    }

    private void sendExpressionValue(final String name, Expression<Object> expression) {
        if (name == null)
            throw new NullPointerException("name");

        MessageBuilder message = Messages.UPDATE_EXPRESSION.buildUpon()
                .put(Messages.EXPRESSION_NAME, name);

        final Object value = expression.getValue();
        // A null value leaves EXPRESSION_VALUE out, so the watch receives only the name.
        if (value != null) {
            message.put(Messages.EXPRESSION_VALUE, value);
        }

        message.send(messenger);
    }

    private void sendTrackingState() {
        // Runs once the track service is connected, so the reply goes out asynchronously, after
        // this method has returned.
        App.getInstance().runWithService(App.TRACK_SERVICE, new ServiceCallback<ITrackService>() {
            @Override
            public void onConnected(ITrackService service) {
                try {
                    final Uri uri = StreamSupport.getRecordingTrack();
                    // With no recording track, only IS_TRACKING=false is sent. Otherwise the
                    // track's name is sent as well.
                    if (uri == null) {
                        Messages.TRACKING_STATUS.buildUpon().put(Messages.IS_TRACKING, Boolean.valueOf(false))
                                .build()
                                .send(messenger);
                    } else {
                        final DomainModel.Stream stream = DatastoreManager.fromUri(uri, DomainModel.Stream.class);
                        Messages.TRACKING_STATUS.buildUpon().put(Messages.IS_TRACKING, Boolean.valueOf(true))
                                .put(Messages.TRACK_NAME, stream.getSafeName())
                                .build()
                                .send(messenger);
                    }
                } catch (DataUnavailableException e) {
                    Logger.error("Cannot update tracking", e);
                }
            }
        });
    }

    public static void requestValuesUpdate(Context context) {
        Intent intent = new Intent(context, AppListenerService.class);
        intent.setAction(UPDATE_VALUES_ACTION);
        context.startService(intent);
    }

    public AppListenerService() {
    }

    @Override
    public void onMessageReceived(MessageEvent event) {
        // Every branch below compares this one message against a known type. An unknown type is
        // only logged.
        final Message message = Messages.find(event);
        Logger.debug("Received message: " + message);

        try {
            if (message.is(Messages.FETCH_DASHBOARD)) {
                // The watch sends its window as a Rect, which SerializableRect decodes.
                final Rect rect = (Rect) message.getContent();
                sendWidgetUpdate(rect);
            } else if (message.is(Messages.SUBSCRIBE_EXPRESSION)) {
                final String name = message.getString(Messages.EXPRESSION_NAME);
                Logger.debug("Subscribing to expression " + name);
                if (subscriptions.get(name) == null) {
                    // First subscription: the watcher calls sendExpressionValue on each change.
                    // The lambda returns Unit.INSTANCE because the callback is a Kotlin function.
                    final Expression<Object> expression = DranoRia.getInstance().getRuntime().find(name);
                    ChangeWatcher<Object> subscription = new ChangeWatcher<Object>(expression, changed -> {
                        sendExpressionValue(name, changed);
                        return Unit.INSTANCE;
                    }).makeAlwaysTrue();

                    // The current value goes out before the watcher is activated, so the watch has
                    // a value before any change arrives.
                    sendExpressionValue(name, expression);
                    subscription.activate();
                    subscriptions.put(name, subscription);
                } else {
                    Logger.debug("Already subscribed, updating");
                    // A repeat subscribe only resends the current value.
                    sendExpressionValue(name, DranoRia.getInstance().getRuntime().find(name));
                }
            } else if (message.is(Messages.UNSUBSCRIBE_EXPRESSION)) {
                final String name = message.getString(Messages.EXPRESSION_NAME);
                Logger.debug("Unsubscribing to expression " + name);
                ChangeWatcher<Object> subscription = subscriptions.get(name);
                // An unsubscribe for an unknown name is logged and otherwise ignored.
                if (subscription != null) {
                    subscription.deactivate();
                    subscriptions.remove(name);
                } else {
                    Logger.warn("Not subscribed, ignoring");
                }
            } else if (message.is(Messages.CREATE_WAYPOINT)) {
                startWaypointCreator();
            } else if (message.is(Messages.CREATE_WAYPOINT_CANCEL)) {
                // Cancelling drops the pending creator without making a waypoint.
                if (waypointCreator != null) {
                    waypointCreator.cancel();
                    waypointCreator = null;
                }
            } else if (message.is(Messages.CREATE_WAYPOINT_NOW)) {
                if (waypointCreator != null) {
                    try {
                        waypointCreator.finish();
                        // The field is cleared only after finish succeeds. If finish fails, the
                        // creator stays, so a later NOW or CANCEL message can still reach it.
                        waypointCreator = null;
                    } catch (DataUnavailableException e) {
                        Logger.error("Failed to create waypoint", e);
                    }
                }
            } else if (message.is(Messages.TRACKING_CONTINUE)) {
                // TRACKING_CONTINUE is answered with the current tracking state.
                sendTrackingState();
            } else if (message.is(Messages.TRACKING_PAUSE)) {
                StreamSupport.stopTracking(StopReason.USER_INTERACTIVE);
            } else if (message.is(Messages.TRACKING_RECORD)) {
                // The new track is saved before tracking starts, and the watch then gets its name
                // with IS_TRACKING=true.
                DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
                stream.save();
                StreamSupport.startTracking(stream);

                Messages.TRACKING_STATUS.buildUpon().put(Messages.IS_TRACKING, Boolean.valueOf(true))
                        .put(Messages.TRACK_NAME, stream.getSafeName())
                        .send(messenger);
            } else {
                Logger.error("Don't know how to handle " + message);
            }
        } catch (DataUnavailableException e) {
            // Any datastore failure in the branches above ends up here instead of propagating.
            DranoRia.reportError(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Connected once per service instance, before any message or start command is handled.
        messenger = new MessageClient(this);
        messenger.connect();
    }

    @Override
    public void onDestroy() {
        // Every watcher is deactivated so none keeps pushing after the service is gone.
        for (ChangeWatcher<Object> subscription : subscriptions.values()) {
            subscription.deactivate();
        }
        subscriptions.clear();

        if (waypointCreator != null) {
            waypointCreator.cancel();
            waypointCreator = null;
        }

        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("Starting app listener with intent " + intent);

        // The intent can be null, so each action is checked together with a null test. Handled
        // actions return START_NOT_STICKY, so the system does not restart the service just to
        // redeliver them.
        if (intent != null && UPDATE_TRACKING_ACTION.equals(intent.getAction())) {
            sendTrackingState();
        } else if (intent != null && UPDATE_VALUES_ACTION.equals(intent.getAction())) {
            Messages.DASHBOARD_CHANGED.buildUpon().build().send(messenger);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }

        return START_NOT_STICKY;
    }

}
