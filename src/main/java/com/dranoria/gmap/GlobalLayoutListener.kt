package com.dranoria.gmap

import android.view.ViewTreeObserver
import app.binding.GmapBinding
import com.google.android.gms.maps.a_2

// Applies the camera once the map view has been laid out, then stops listening.
class GlobalLayoutListener(private val binding: GmapBinding, private val activity: GoogleMapActivity, private val camera: a_2, private val animated: Boolean) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first, so the camera is applied only once, on the first layout pass after
        // registration.
        binding.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this);

        GoogleMapActivity.applyActivityCamera(activity, camera, animated)
    }
}
