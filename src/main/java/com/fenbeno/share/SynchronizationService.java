/*
 * Android service that runs synchronization through a SyncTask and reports on it by notification
 * and broadcast. Each start command asks the SyncScheduler to schedule a run, passing a fixed 10
 * 000 ms and the request's delay extra. runSync swaps in a fresh SyncTask with its own listener
 * before executing the previous one. Progress appears as a foreground notification and errors as a
 * separate alert, and results are broadcast under ACTION_SYNCHRONIZED. The service restarts sticky
 * and cannot be bound.
 */
package com.fenbeno.share;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.dranoria.Preferences;
import com.dranoria.Tracing;
import com.dranoria.home.ClassicHomeActivity;
import com.fenbeno.client.FixInfo;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.dranoria.R;
import com.lanlenex.util.Intents;
import com.lanlenex.util.Logger;

import java.util.concurrent.atomic.AtomicReference;

public class SynchronizationService extends Service {

  /**
   * Receivers of this action read EXTRA_SUCCEEDED and EXTRA_MESSAGE, both set by broadcastResult.
   */
  public static final String ACTION_SYNCHRONIZED = "com.lanlenex.dranoria.intent.action.ACTION_SYNCHRONIZED";

  public static final String EXTRA_SUCCEEDED = "succeeded";
  public static final String EXTRA_MESSAGE = "message";

  /**
   * Holds a long in milliseconds; onStartCommand reads it with a default of 0.
   */
  public static final String EXTRA_DELAY = "delay";

  ConnectivityManager connectivityManager;

  NotificationManager notificationManager;

  private Preferences preferences;

  private SyncScheduler scheduler;

  /**
   * The next task to run, created in the field initializer before onCreate; runSync exchanges it
   * atomically so each task executes at most once.
   */
  private final AtomicReference<SyncTask> currentSync = new AtomicReference<>(createSyncTask());

  /**
   * Constructs a new status helper.
   *
   * @return a new status helper instance referring to this context
   */
  private AlertBuilder createStatusHelper() {
    return new AlertBuilder(this);
  }

  /**
   * Copies only the fields the fix reports; missing ones keep Location's defaults of 0, and the
   * provider is left null.
   */
  public static Location toLocation(FixInfo fix) {
    final Location location = new Location((String) null);
    if (fix.hasLatitude()) {
      location.setLatitude(fix.getLatitude());
    }
    if (fix.hasLongitude()) {
      location.setLongitude(fix.getLongitude());
    }
    if (fix.hasAccuracy()) {
      location.setAccuracy((float) fix.getAccuracy());
    }
    if (fix.hasAltitude()) {
      location.setAltitude(fix.getAltitude());
    }
    return location;
  }

  private SyncTask createSyncTask() {
    final SyncTask syncTask = new SyncTask();
    syncTask.addListener(new SyncListener());
    return syncTask;
  }

  /**
   * Starts this service with a delay of ten seconds, passed via EXTRA_DELAY.
   */
  static public void startWithDelay(Context context) {
    final Intent service = new Intent(context, SynchronizationService.class);
    // 10000 ms is ten seconds. onStartCommand then passes 10 000 as both scheduler arguments,
    // whereas start leaves the second at 0.
    final long delay = 10000;
    service.putExtra(EXTRA_DELAY, delay);
    context.startService(service);
  }

  static public void start(Context context) {
    final Intent service = new Intent(context, SynchronizationService.class);
    context.startService(service);
  }

  void broadcastResult(boolean success, String message) {
    Logger.debug("Synchronization complete: " + success);
    final Intent intent = new Intent(ACTION_SYNCHRONIZED);
    intent.putExtra(EXTRA_SUCCEEDED, success);
    intent.putExtra(EXTRA_MESSAGE, message);
    sendBroadcast(intent);
  }

  NotificationCompat.Builder createNotification() {
    final NotificationCompat.Builder n = new NotificationCompat.Builder(this, "com.dranoria.channel.processing");
    n.setContentTitle(getString(R.string.synchronizing_title));
    n.setContentText(getString(R.string.synchronizing_text));
    if (Build.VERSION.SDK_INT == 19) {
      createContentIntent().cancel();
    }
    n.setContentIntent(createContentIntent());
    n.setSmallIcon(R.drawable.ic_notification_synch);
    n.setColor(getResources().getColor(R.color.primary));
    n.setWhen(System.currentTimeMillis());
    // Ongoing, so the user cannot swipe the notification away while a sync runs.
    n.setOngoing(true);
    return n;
  }

  public PendingIntent createContentIntent() {
    // Uses request code 0, so repeated calls for an equal intent refer to the same PendingIntent.
    return PendingIntent.getActivity(this, 0, Intents.newIntent(this, ClassicHomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returns no binder, so the service can only be started, never bound.
    return null;
  }

  @Override
  public void onCreate() {
    // currentThreadTimeMillis counts this thread's CPU time, not wall-clock time, so the logged
    // duration is thread time.
    final long time = SystemClock.currentThreadTimeMillis();
    scheduler = new SyncScheduler(this);
    preferences = AbsPreferenceContainer.newInstance(this);
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    super.onCreate();
    Logger.debug("Fenbeno service started in " + (SystemClock.currentThreadTimeMillis() - time) + "ms");
  }

  void scheduleSync(long minTime, long maxTime) {
    scheduler.schedule(minTime, maxTime);
  }

  @Override
  public void onDestroy() {
    // Stops the scheduler so that no run is triggered after the service is destroyed.
    scheduler.stop();
    super.onDestroy();
  }

  void saveLastSyncTime() {
    preferences.setFenbenoLastSync(System.currentTimeMillis());
    preferences.apply();
  }

  void showErrorNotification(String msg) {
    createStatusHelper()
        .setTitle(R.string.bad_server_title)
        .setMessage(msg)
        .setIcon(R.drawable.ic_notification_attention)
        .setTicker(msg)
        .setAutoCancel(false)
        .show();
  }

  void updateNotification(NotificationCompat.Builder notification, String text, int current, int max) {
    notification.setContentText(text);
    // Passing max -1 turns on an indeterminate bar; for example, (0, -1) shows a spinner instead
    // of a fraction.
    notification.setProgress(current, max, max == -1);
    // Each call re-posts notification id 3 and keeps the service in the foreground, replacing the
    // earlier text and progress.
    startForeground(3, notification.build());
  }

  void runSync() throws Exception {
    // Clears any notification posted under id 2 before the new run starts.
    notificationManager.cancel(2);
    final SyncTask exec = currentSync.getAndSet(createSyncTask());
    try {
      // Tracing.end runs even if execute throws; the exception still propagates to the caller.
      Tracing.begin();
      exec.execute(this);
    } finally {
      Tracing.end();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart may deliver a null intent, and in that case nothing is scheduled.
    if (intent != null) {
      final long delay = intent.getLongExtra(EXTRA_DELAY, 0);
      scheduler.schedule(10 * 1000L, delay);
    }
    // START_STICKY asks the system to recreate the service after it is killed.
    return Service.START_STICKY;
  }
}
