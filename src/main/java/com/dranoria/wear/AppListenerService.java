package com.dranoria.wear;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.dranoria.App;
import com.dranoria.DranoRia;
import com.dranoria.Preferences;
import com.dranoria.dashboard.WidgetDescriptor;
import com.dranoria.tracks.ITrackService;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.ServiceCallback;
import com.lanlenex.ninja.Expression;
import com.lanlenex.ninja.ExpressionEngine;
import com.lanlenex.ninja.ExpressionObserver;
import com.lanlenex.util.Log2;
import com.lanlenex.util.StopReason;

import java.util.HashMap;
import java.util.Map;

/**
 * A background listener to respond to notifications from the Wear app.
 *
 */
public class AppListenerService extends WearableListenerService {

    private static final String UPDATE_TRACKING_ACTION = "com.dranoria.intent.action.UPDATE_TRACKING";

    private static final String UPDATE_VALUES_ACTION = "com.dranoria.intent.action.UPDATE_VALUES";

    private WearConnection messenger;

    private final Map<String, ExpressionObserver<Object>> subscriptions = new HashMap<String, ExpressionObserver<Object>>();

    private WaypointCreator waypointCreator;

    private void startWaypointCreator() {
        if (waypointCreator != null) {
            waypointCreator.cancel();
        }
        waypointCreator = new WaypointCreator() {
            @Override
            protected void onLocation(Location location) {
                Protocol.WAYPOINT_LOCATION.newMessage()
                        .setPayload(location)
                        .sendTo(messenger);
            }
        };

        try {
            waypointCreator.start();
        } catch (DataUnavailableException e) {
            Log2.error("Failed to create waypoint", e);
        }

        startService(new Intent(this, getClass()));
    }

    public static void requestTrackingUpdate(Context context) {
        Intent intent = new Intent(context, AppListenerService.class);
        intent.setAction(UPDATE_TRACKING_ACTION);
        context.startService(intent);
    }

    private void sendWidgetUpdate(Rect rect) {
        if (rect == null)
            throw new NullPointerException("window");

        Preferences preferences = AbsPreferenceContainer.newInstance(this, Preferences.class);

        WidgetDescriptor descriptor;
        final String widgetConfigDefault = preferences.getWidgetConfigDefault();
        if (widgetConfigDefault != null) {
            descriptor = WidgetDescriptor.parse(widgetConfigDefault);
            descriptor.setWindow(rect);
        } else {
            descriptor = new WidgetDescriptor();
        }
        descriptor.setUnits(preferences.getUnits());
        descriptor.setPosition(preferences.getPosition());

        Protocol.WIDGET_CONFIG.newMessage().setPayload(descriptor.toString())
                .build()
                .sendTo(messenger);
    }

    private void sendExpressionValue(final String name, Expression<Object> expression) {
        if (name == null)
            throw new NullPointerException("name");

        OutgoingMessage message = Protocol.EXPRESSION_VALUE.newMessage()
                .put("name", name);

        final Object value = expression.getValue();
        if (value != null) {
            message.put("value", value);
        }

        message.sendTo(messenger);
    }

    private void sendTrackingState() {
        App.getInstance().runWithService(App.TRACK_SERVICE, new ServiceCallback<ITrackService>() {
            @Override
            public void onConnected(ITrackService service) {
                try {
                    final Uri uri = StreamSupport.getRecordingTrack();
                    if (uri == null) {
                        Protocol.TRACKING_STATE.newMessage().put("isTracking", Boolean.valueOf(false))
                                .build()
                                .sendTo(messenger);
                    } else {
                        final DomainModel.Stream stream = App.load(uri, DomainModel.Stream.class);
                        Protocol.TRACKING_STATE.newMessage().put("isTracking", Boolean.valueOf(true))
                                .put("trackName", stream.getSafeName())
                                .build()
                                .sendTo(messenger);
                    }
                } catch (DataUnavailableException e) {
                    Log2.error("Cannot update tracking", e);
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
        final IncomingMessage message = Protocol.parse(event);
        Log2.debug("Received message: " + message);

        try {
            if (message.is(Protocol.WIDGET_WINDOW)) {
                final Rect rect = (Rect) message.getPayload();
                sendWidgetUpdate(rect);
            } else if (message.is(Protocol.SUBSCRIBE)) {
                final String name = message.getString("name");
                Log2.debug("Subscribing to expression " + name);
                if (subscriptions.get(name) == null) {
                    final Expression<Object> expression = ExpressionEngine.getInstance().parse(name);
                    ExpressionObserver<Object> subscription = new ExpressionObserver<Object>(expression, true) {
                        @Override
                        protected void onChanged(Expression<Object> expression) {
                            sendExpressionValue(name, expression);
                        }
                    };

                    sendExpressionValue(name, expression);
                    subscription.start();
                    subscriptions.put(name, subscription);
                } else {
                    Log2.debug("Already subscribed, updating");
                    sendExpressionValue(name, ExpressionEngine.getInstance().parse(name));
                }
            } else if (message.is(Protocol.UNSUBSCRIBE)) {
                final String name = message.getString("name");
                Log2.debug("Unsubscribing to expression " + name);
                ExpressionObserver<Object> subscription = subscriptions.get(name);
                if (subscription != null) {
                    subscription.stop();
                    subscriptions.remove(name);
                } else {
                    Log2.warn("Not subscribed, ignoring");
                }
            } else if (message.is(Protocol.START_WAYPOINT)) {
                startWaypointCreator();
            } else if (message.is(Protocol.CANCEL_WAYPOINT)) {
                if (waypointCreator != null) {
                    waypointCreator.cancel();
                    waypointCreator = null;
                }
            } else if (message.is(Protocol.SAVE_WAYPOINT)) {
                if (waypointCreator != null) {
                    try {
                        waypointCreator.finish();
                        waypointCreator = null;
                    } catch (DataUnavailableException e) {
                        Log2.error("Failed to create waypoint", e);
                    }
                }
            } else if (message.is(Protocol.UPDATE_TRACKING)) {
                sendTrackingState();
            } else if (message.is(Protocol.STOP_TRACKING)) {
                StreamSupport.stopTracking(StopReason.USER_INTERACTIVE);
            } else if (message.is(Protocol.START_TRACKING)) {
                DomainModel.Stream stream = StreamSupport.newTrack(App.getInstance());
                stream.save();
                StreamSupport.startTracking(stream);

                Protocol.TRACKING_STATE.newMessage().put("isTracking", Boolean.valueOf(true))
                        .put("trackName", stream.getSafeName())
                        .sendTo(messenger);
            } else {
                Log2.error("Don't know how to handle " + message);
            }
        } catch (DataUnavailableException e) {
            DranoRia.reportError(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        messenger = new WearConnection(this);
        messenger.connect();
    }

    @Override
    public void onDestroy() {
        for (ExpressionObserver<Object> subscription : subscriptions.values()) {
            subscription.stop();
        }
        subscriptions.clear();

        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log2.info("Starting app listener with intent " + intent);

        if (intent != null && UPDATE_TRACKING_ACTION.equals(intent.getAction())) {
            sendTrackingState();
        } else if (intent != null && UPDATE_VALUES_ACTION.equals(intent.getAction())) {
            Protocol.UPDATE_VALUES.newMessage().build().sendTo(messenger);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }

        return START_NOT_STICKY;
    }

}
