package com.dranoria.sky

import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.transition.Slide
import android.transition.TransitionSet
import android.view.Gravity
import app.binding.SatellitesBinding
import com.dranoria.CompassActivity
import com.dranoria.DataKeys
import com.dranoria.GpsResources
import com.dranoria.format.TextBuilder
import com.dranoria.format.appendAltitude
import com.dranoria.format.appendLocation
import com.dranoria.util.PermissionChecker
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.Orientation
import com.lanlenex.util.CharSequences.format
import androidx.core.text.set
import androidx.core.text.toSpannable

/**
 * Shows the satellites in the sky together with the GPS status and the
 * current position.
 */
class SatelliteSkyActivity : CompassActivity(GpsResources.Raw.satellites_view) {

    private lateinit var binding: SatellitesBinding

    private val gpsStatusListener =
        ChangeWatcher(DataKeys.gpsStatus.toExpression(), ::onStatusChanged)
            .makeAlwaysTrue()
            .bindLifecycle(this)

    private val gpsListener =
        ChangeWatcher(DataKeys.gps.toExpression(), ::updateInfo)
            .makeAlwaysTrue()
            .bindLifecycle(this)

    // Restarts the watchers once access has been granted
    private val permissionRequest =
        PermissionChecker.forActivity(this) { granted ->
            if (granted) {
                // The sources registered nothing without the permission: a refresh without the
                // watchers stops them, and the next one with the watchers starts them again. A
                // refusal leaves them as they were.
                gpsStatusListener.deactivate()
                gpsListener.deactivate()
                Runtime.getOrCreate().refresh()
                gpsStatusListener.activate()
                gpsListener.activate()
            }
        }

    /**
     * Shows the status of the GPS provider and satellites that are used.
     *
     * @param status Information about the status.
     */
    private fun onStatusChanged(
        status: Expression<SatelliteSummary>
    ) {
        // A null summary leaves the previous counts and sky unchanged.
        val summary = status.value ?: return
        val visibleCount = summary.getVisibleCount()
        val usedCount = summary.getUsedCount()
        // Used count in blue, visible count in green.
        binding.info.text = format(
            this,
            GpsResources.Strings.satellite_status,
            usedCount
                .toString()
                .toSpannable().also { it[0, it.length] = BLUE_SPAN },
            visibleCount
                .toString()
                .toSpannable().also { it[0, it.length] = GREEN_SPAN }
        )
        binding.sky.setSatellites(summary.getSatellites())
    }

    /**
     * Shows a summary of the location information of the selected GPS provider.
     *
     * @param info Information about the status.
     */
    private fun updateInfo(
        info: Expression<GpsInfo>
    ) {
        val gpsInfo = info()
        val location = gpsInfo.location
        // binding.info is shared with onStatusChanged. The GPS description replaces the satellite
        // counts only while the GPS provider is off.
        if (!gpsInfo.isEnabled) {
            binding.info.text = gpsInfo.statusMessage()
        }
        // Only locations from the GPS provider are shown; any other provider counts as no fix.
        if (LocationManager.GPS_PROVIDER == location.provider) {
            TextBuilder().apply {
                appendLocation(location)
                val description = toString()
                // The builder is reused, so it is cleared between the two strings to keep the
                // location out of the accuracy text.
                clear()
                appendAltitude(location.accuracy)
                val accuracy = toString()
                binding.position.text = format(
                    this@SatelliteSkyActivity,
                    GpsResources.Strings.location_status,
                    description,
                    accuracy,
                    location.provider
                )
            }
        } else {
            binding.position.setText(GpsResources.Strings.no_fix)
        }
    }

    override fun applyOrientation(orientation: Orientation) {
        binding.sky.setOrientation(orientation)
    }

    override fun onImmersiveModeEnabled() {
        window.enterTransition = TransitionSet().apply {
            // Slide defaults to the bottom edge, so the sky enters from below while both text
            // views enter from the top.
            addTransition(Slide().apply {
                addTarget(GpsResources.Id.sky)
            })
            addTransition(Slide(Gravity.TOP).apply {
                addTarget(GpsResources.Id.position)
                addTarget(GpsResources.Id.info)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before any watcher callback or onResume reads binding.
        binding = SatellitesBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        val hasAccess = PermissionChecker.isGranted(this)
        // The hint stays until access is granted. onResume runs again once the permission dialog
        // closes, and then hides it.
        if (!hasAccess) {
            binding.hintView.apply {
                setMessage(GpsResources.Strings.gps_missing_permission)
                setButton(GpsResources.Strings.grant) {
                    permissionRequest.checkAndRequest()
                }
            }
        } else {
            binding.hintView.hide()
        }
    }

    companion object {

        private val BLUE_SPAN = ForegroundColorSpan(Color.rgb(0x04, 0x8f, 0xff))
        private val GREEN_SPAN = ForegroundColorSpan(Color.rgb(0x00, 0xff, 0x56))

    }
}
