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
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.dranoria.routes.RouteService;
import com.dranoria.tracks.ITrackService;
import com.dranoria.tracks.TrackService;
import com.dranoria.tracks.TrackServiceImpl;
import com.lanlenex.ninja.Runtime;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
