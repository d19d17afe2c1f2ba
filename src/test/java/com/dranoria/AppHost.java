package com.dranoria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dranoria.routes.RouteService;
import com.dranoria.tracks.ITrackService;
import com.dranoria.tracks.TrackService;
import com.dranoria.tracks.TrackServiceImpl;
import com.lanlenex.ninja.Runtime;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What Android does for the app and Robolectric leaves to the test: a bindService to one of the
 * app's bound services reaches that service's own binder, and the launcher activity that the
 * manifest names opens as a user opens it.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Runs before the Application is created (Robolectric creates it on first use), since the
     * app binds in its start. A bind reaches a binder that creates the service on first use and
     * hands on the service's own interface.
     */
    public static void bindServices() {
        if (RuntimeEnvironment.application == null) {
            // A new Application stands for a new process: the statics an earlier test's app
            // filled (expression runtime, open datastore) start empty, as Android starts them.
            Runtime.clearInstance();
            DatastoreManager.close();
        }
        ShadowInstrumentation instrumentation =
                Shadow.extract(InstrumentationRegistry.getInstrumentation());
        for (Class<? extends Service> type : List.of(RouteService.class, TrackService.class)) {
            ComponentName name = new ComponentName("com.dranoria", type.getName());
            Intent intent = new Intent().setComponent(name);
            ReflectionHelpers.callInstanceMethod(instrumentation,
                    "setComponentNameAndServiceForBindServiceForIntent",
                    ClassParameter.from(Intent.class, intent),
                    ClassParameter.from(ComponentName.class, name),
                    ClassParameter.from(IBinder.class, new ServiceBinder(type, intent)));
        }
    }

    private static final class ServiceBinder extends Binder {
        private final Class<? extends Service> type;
        private final Intent intent;
        private IBinder binder;

        ServiceBinder(Class<? extends Service> type, Intent intent) {
            this.type = type;
            this.intent = intent;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            if (binder == null) {
                binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            }
            return binder.queryLocalInterface(descriptor);
        }
    }

    /**
     * Runs the main looper, giving the app's worker threads time between rounds, until the
     * condition holds or 20 s have passed; the caller asserts what it waited for.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(Duration.ZERO, condition);
    }

    /** The same, moving the main looper's clock on by the step in each round. */
    public static void waitFor(Duration step, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Closes a screen with a frame loop, which notices a pause only once its frame time has passed. */
    public static void closeFrameLoop(ActivityController<?> controller) throws InterruptedException {
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(300);
        controller.stop().destroy();
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the user sees the view: shown, with a nonzero size that lies wholly inside the window. */
    public static boolean shownInWindow(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(visible)
                && visible.width() == view.getWidth() && visible.height() == view.getHeight();
    }

    /**
     * Feeds the satellites' status, then the gps fix that hands it on (48 N 11 E, 5 m, now), and
     * lets a second pass on the main looper. Returns the fix.
     */
    public static Location feedGps(GnssStatus status) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateGnssStatus(status);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.0);
        fix.setLongitude(11.0);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fix;
    }

    /** The track service the app binds to, as a bind hands it out. */
    public static TrackServiceImpl trackService() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder[] bound = new IBinder[1];
        app.bindService(new Intent(app, TrackService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return (TrackServiceImpl) ITrackService.Stub.asInterface(bound[0]);
    }

    /** Binds the services, then creates, starts, resumes and shows the launcher activity. */
    public static Activity startLauncher() throws ClassNotFoundException {
        bindServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
