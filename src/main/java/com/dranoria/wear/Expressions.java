/*
 * Registers the expressions that the phone supplies, each a RemoteExpression holding a default
 * until a value arrives, and wires one shared MessageClient to keep them current. Incoming
 * UPDATE_EXPRESSION messages look up the expression by the name field and store the value field.
 * The Listener connects the client and starts listening when an activity resumes, and stops
 * listening when it pauses. So updates are received only between an activity's resume and its
 * pause. initialize must run once with the Application, before the runtime refreshes.
 */
package com.dranoria.wear;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dranoria.DataKeys;
import com.dranoria.ExpressionNames;
import com.dranoria.ninja.RemoteExpression;
import com.google.android.gms.wearable.MessageEvent;
import com.fenbeno.coord.Datum;
import com.lanlenex.ninja.BatteryState;
import com.lanlenex.ninja.SatelliteSummary;
import com.lanlenex.ninja.SimpleGpsInfo;
import com.lanlenex.ninja.StopWatch;
import com.lanlenex.ninja.Token;
import com.lanlenex.util.LocationUtils;
import com.lanlenex.util.TimeSpan;

import java.util.Date;

public class Expressions implements ExpressionNames {

  /**
   * Registers the value under the phone's token for it, so the phone finds it by the same name and
   * the dashboard's widgets find it by the same token.
   */
  @SuppressWarnings("unchecked")
  private static void add(com.lanlenex.ninja.Runtime rt, MessageClient client, Token<?> token, Object defaultValue) {
    rt.register((Token<Object>) token, new RemoteExpression<>(client, token.getCode(), defaultValue));
  }

  public static void initialize(final com.lanlenex.ninja.Runtime rt, Context context) {
    // The cast requires context to be the Application itself; any other Context throws
    // ClassCastException. WearableApplication passes itself.
    Application app = (Application) context;
    // A single client is shared by every expression registered below, and this override is where
    // all their incoming values arrive.
    MessageClient client = new MessageClient(context) {
      @Override
      public void onMessageReceived(MessageEvent event) {
        // Messages.find throws IllegalArgumentException for a path with no registered type, so an
        // unknown message propagates out of this listener.
        Message message = Messages.find(event);
        // Only expression updates are handled; every other decoded message type is ignored here.
        if (message.is(Messages.UPDATE_EXPRESSION)) {
          // The cast requires the name to resolve to one of the RemoteExpressions registered by
          // add below; the value is stored without conversion.
          RemoteExpression<Object> expression = (RemoteExpression<Object>) rt.<Object>find(message.getString(Messages.EXPRESSION_NAME));
          expression.setValue(message.get(Messages.EXPRESSION_VALUE));
        }
      }
    };
    // Lifecycle hooks drive the client: connect and listen on each resume, unlisten on each pause.
    app.registerActivityLifecycleCallbacks(new Listener(client));
    DataKeys keys = DataKeys.INSTANCE;

    // Each default is the starting value handed to RemoteExpression: NaN for numbers, empty
    // locations, UNDEFINED spans, and a Date taken at this call for times.
    add(rt, client, keys.getGps(), new SimpleGpsInfo());
    add(rt, client, keys.getTrackingAngle(), Float.NaN);
    add(rt, client, keys.getBattery(), new BatteryState());
    add(rt, client, keys.getAirPressure(), Float.NaN);
    add(rt, client, keys.getProximity(), Float.NaN);
    add(rt, client, keys.getIlluminance(), Float.NaN);
    add(rt, client, keys.getGpsStatus(), new SatelliteSummary(false));

    add(rt, client, keys.getTime(), new Date());
    add(rt, client, keys.getCurrentLocation(), LocationUtils.createEmptyLocation());
    // Target name and the two unit expressions further down start as null rather than a
    // placeholder value.
    add(rt, client, keys.getTargetName(), null);
    add(rt, client, keys.getTarget(), LocationUtils.createEmptyLocation());
    add(rt, client, keys.getRemainingDistance(), Float.NaN);
    add(rt, client, keys.getTargetDistance(), Float.NaN);
    add(rt, client, keys.getTargetEasting(), Float.NaN);
    add(rt, client, keys.getTargetNorthing(), Float.NaN);

    add(rt, client, keys.getTotalDistance(), Float.NaN);
    add(rt, client, keys.getCrossTrackDistance(), Float.NaN);
    add(rt, client, keys.getAtg(), Float.NaN);
    add(rt, client, keys.getTargetSpeed(), Float.NaN);
    add(rt, client, keys.getTrueSpeed(), Float.NaN);
    add(rt, client, keys.getCourse(), Float.NaN);
    add(rt, client, keys.getCourseFrom(), Float.NaN);
    add(rt, client, keys.getTurn(), Float.NaN);
    add(rt, client, keys.getSpeed(), Float.NaN);

    add(rt, client, keys.getAltitude(), Float.NaN);
    add(rt, client, keys.getQnh(), Float.NaN);
    add(rt, client, keys.getPressureAltitude(), Float.NaN);
    add(rt, client, keys.getDeclination(), Float.NaN);
    add(rt, client, keys.getTargetSlope(), Float.NaN);
    add(rt, client, keys.getTtg(), TimeSpan.UNDEFINED);
    add(rt, client, keys.getTotalTtg(), TimeSpan.UNDEFINED);
    add(rt, client, keys.getEta(), new Date());
    add(rt, client, keys.getTotalEta(), new Date());
    add(rt, client, keys.getClimb(), Float.NaN);

    add(rt, client, keys.getSunset(), new Date());
    add(rt, client, keys.getUntilSunset(), TimeSpan.UNDEFINED);
    add(rt, client, keys.getSunrise(), new Date());
    add(rt, client, keys.getUntilSunrise(), TimeSpan.UNDEFINED);
    add(rt, client, keys.getMoonset(), new Date());
    add(rt, client, keys.getUntilMoonset(), TimeSpan.UNDEFINED);
    add(rt, client, keys.getMoonrise(), new Date());
    add(rt, client, keys.getUntilMoonrise(), TimeSpan.UNDEFINED);

    add(rt, client, keys.getTemperatureUnit(), null);
    add(rt, client, keys.getAngularUnit(), null);

    add(rt, client, keys.getBearing(), Float.NaN);
    // The datum default is the WGS84 code, not the Datum object itself.
    add(rt, client, keys.getDatum(), Datum.WGS84.getCode());

    add(rt, client, keys.getStopWatch1(), new StopWatch());
    add(rt, client, keys.getStopWatch2(), new StopWatch());

  }

  /**
   * Only resume and pause act; every other callback is empty, and the connection stays open across
   * pauses while just the message listener is removed.
   */
  private static final class Listener implements Application.ActivityLifecycleCallbacks {
    private final MessageClient client;

    private Listener(MessageClient client) {
      this.client = client;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
      client.connect();
      client.listen();
    }

    @Override
    public void onActivityPaused(Activity activity) {
      client.unlisten();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }
}
