package com.dranoria;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dranoria.tracks.ITrackService;
import com.dranoria.tracks.TrackService;
import com.lanlenex.datastore.BinderConverter;
import com.lanlenex.datastore.ServiceCallback;

/**
 * Runs work with one of the app's services: binds it, hands its interface to the callback once
 * connected, then unbinds.
 */
public final class App {

    /**
     * The track recorder's service.
     */
    public static final ServiceKey<ITrackService> TRACK_SERVICE =
            new ServiceKey<>(TrackService.class, ITrackService.Stub::asInterface);

    private final Context context;

    private App(Context context) {
        this.context = context;
    }

    /**
     * Works on the running application.
     */
    public static App getInstance() {
        return new App(DranoRia.getInstance());
    }

    /**
     * The callback runs on the main thread when the bind connects; binding creates the service if
     * it is not running.
     */
    public <T> void runWithService(final ServiceKey<T> key, final ServiceCallback<T> callback) {
        context.bindService(new Intent(context, key.type), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    callback.onConnected(key.converter.fromBinder(binder));
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * A service class with the view of its binder.
     */
    public static final class ServiceKey<T> {
        private final Class<? extends Service> type;
        private final BinderConverter<T> converter;

        ServiceKey(Class<? extends Service> type, BinderConverter<T> converter) {
            this.type = type;
            this.converter = converter;
        }
    }
}
