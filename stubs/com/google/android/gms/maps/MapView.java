// Stand-in for the Google Maps SDK's MapView (the SDK draws through Google Play services, which
// no machine here has). It holds one stand-in GoogleMap, hands it to getMapAsync callbacks on the
// main looper once onCreate has run, and keeps its camera across onSaveInstanceState/onCreate.
// It draws no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "MapView.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (map == null) {
            pending.add(callback);
        } else {
            handler.post(() -> callback.onMapReady(map));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
        double[] camera = savedInstanceState == null
                ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3],
                    (float) camera[4])));
        }
        for (OnMapReadyCallback callback : pending) {
            handler.post(() -> callback.onMapReady(map));
        }
        pending.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDoubleArray(CAMERA_KEY, new double[] {camera.target.latitude,
                    camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
        }
    }

    /**
     * onStart through onLowMemory do nothing in this stub, whereas the SDK's MapView passes each
     * lifecycle call on to its map.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        pending.clear();
    }
}
