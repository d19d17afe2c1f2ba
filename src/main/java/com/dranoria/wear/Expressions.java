package com.dranoria.wear;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dranoria.ExpressionNames;
import com.dranoria.ninja.RemoteExpression;
import com.google.android.gms.wearable.MessageEvent;
import com.fenbeno.coord.Datum;
import com.lanlenex.ninja.BatteryState;
import com.lanlenex.ninja.SatelliteSummary;
import com.lanlenex.ninja.SimpleGpsInfo;
import com.lanlenex.ninja.StopWatch;
import com.lanlenex.util.LocationUtils;
import com.lanlenex.util.TimeSpan;

import java.util.Date;

public class Expressions implements ExpressionNames {

  private static void add(com.lanlenex.ninja.Runtime rt, MessageClient client, String expression, Object defaultValue) {
    rt.register(rt.getOrCreateToken(expression), new RemoteExpression<>(client, expression, defaultValue));
  }

  public static void initialize(final com.lanlenex.ninja.Runtime rt, Context context) {
    Application app = (Application) context;
    MessageClient client = new MessageClient(context) {
      @Override
      public void onMessageReceived(MessageEvent event) {
        Message message = Messages.find(event);
        if (message.is(Messages.UPDATE_EXPRESSION)) {
          RemoteExpression<Object> expression = (RemoteExpression<Object>) rt.<Object>find(message.getString(Messages.EXPRESSION_NAME));
          expression.setValue(message.get(Messages.EXPRESSION_VALUE));
        }
      }
    };
    app.registerActivityLifecycleCallbacks(new Listener(client));

    add(rt, client, "gps", new SimpleGpsInfo());
    add(rt, client, "trackingAngle", Float.NaN);
    add(rt, client, "battery", new BatteryState());
    add(rt, client, "airPressure", Float.NaN);
    add(rt, client, "proximity", Float.NaN);
    add(rt, client, "illuminance", Float.NaN);
    add(rt, client, "numSatellites", new SatelliteSummary(false));

    add(rt, client, "time", new Date());
    add(rt, client, "current", LocationUtils.createEmptyLocation());
    add(rt, client, "targetName", null);
    add(rt, client, "target", LocationUtils.createEmptyLocation());
    add(rt, client, "remainingDistance", Float.NaN);
    add(rt, client, "targetDistance", Float.NaN);
    add(rt, client, "targetEasting", Float.NaN);
    add(rt, client, "targetNorthing", Float.NaN);

    add(rt, client, "totalDistance", Float.NaN);
    add(rt, client, "xtd", Float.NaN);
    add(rt, client, "atg", Float.NaN);
    add(rt, client, "trackingSpeed", Float.NaN);
    add(rt, client, "trueSpeed", Float.NaN);
    add(rt, client, "course", Float.NaN);
    add(rt, client, "courseFrom", Float.NaN);
    add(rt, client, "turn", Float.NaN);
    add(rt, client, "speed", Float.NaN);

    add(rt, client, "altitude", Float.NaN);
    add(rt, client, "qnh", Float.NaN);
    add(rt, client, "pressureAltitude", Float.NaN);
    add(rt, client, "declination", Float.NaN);
    add(rt, client, "targetSlope", Float.NaN);
    add(rt, client, "ttg", Float.NaN);
    add(rt, client, "totalTtg", Float.NaN);
    add(rt, client, "eta", new Date());
    add(rt, client, "totalEta", new Date());
    add(rt, client, "climb", Float.NaN);

    add(rt, client, "sunset", new Date());
    add(rt, client, "until_sunset", TimeSpan.UNDEFINED);
    add(rt, client, "sunrise", new Date());
    add(rt, client, "until_sunrise", TimeSpan.UNDEFINED);
    add(rt, client, "moonset", new Date());
    add(rt, client, "until_moonset", TimeSpan.UNDEFINED);
    add(rt, client, "moonrise", new Date());
    add(rt, client, "until_moonrise", TimeSpan.UNDEFINED);

    add(rt, client, "temperatureUnit", null);
    add(rt, client, "angularUnit", null);

    add(rt, client, "bearing", Float.NaN);
    add(rt, client, "datum", Datum.WGS84.getCode());

    add(rt, client, "stopWatch1", new StopWatch());
    add(rt, client, "stopWatch2", new StopWatch());

  }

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
