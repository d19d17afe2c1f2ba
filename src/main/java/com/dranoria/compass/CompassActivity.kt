/*
 * Runs a compass screen: it inflates a generated binding, wires four press-handled buttons and
 * four settings toggles, and turns each orientation update into a pointer on a CompassDial while
 * the play state is on. Two ChangeWatchers, bound to the lifecycle from init blocks, push GPS
 * fixes into currentLocation and route changes into the target button icon. applyOrientation
 * combines that location with the declination, tracking-angle and route expressions to choose
 * between the shared needle and a NoTarget pointer. The play flag survives recreation through
 * onSaveInstanceState and onCreate, and the dial is stopped on pause and restarted on resume only
 * when playing.
 */
package com.dranoria.compass

import android.content.Intent
import android.location.Location
import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock
import android.transition.Slide
import android.transition.TransitionSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import app.binding.CompassBinding
import com.dranoria.BrowseResourceActivity
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.dashboard.ActivityPicker
import com.dranoria.dashboard.SelectValuesDialog
import com.dranoria.res.Resource
import com.dranoria.res.ResourceCallback
import com.dranoria.util.CompassDial
import com.dranoria.waypoints.WaypointListActivity
import com.fenbeno.model.StockIconDef
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Orientation

/**
 * Subclasses the base activity of the same simple name in com.dranoria and overrides its
 * applyOrientation, onPreferenceChanged and onImmersiveModeEnabled hooks.
 */
class CompassActivity : com.dranoria.CompassActivity() {

    private lateinit var binding: CompassBinding
    /**
     * Set by the play button; gates needle updates in applyOrientation and whether onResume
     * restarts the dial, and is saved under PLAYING_KEY.
     */
    private var playing = false
    /**
     * Cached preference value, refreshed in onCreate and on every preference change, so
     * applyOrientation does not read preferences per sensor update.
     */
    private var soundSourceTrackingAngle = false

    private val preferencesLazy = preferencesFromActivity()
    private val preferences: Preferences
        get() = preferencesLazy.value

    /**
     * Registered while the activity is being constructed, as the result API requires registration
     * before the activity starts; picked waypoints come back through onWaypointPicked.
     */
    private val intentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        StartActivityForResult()
    ) { result -> onWaypointPicked(result) }

    private val gpsInfoSource = DataKeys.gps.toExpression()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below gpsInfoSource or it would see an uninitialized property.
     */
    init {
        ChangeWatcher<GpsInfo>(gpsInfoSource, ::onLocationUpdate).bindLifecycle(this)
    }

    private val trackingAngleSource = DataKeys.trackingAngle.toExpression()
    private val declinationSource = DataKeys.declination.toExpression()
    private val targetSource = DataKeys.route.toExpression()

    /**
     * Same ordering rule: targetSource has to be declared above this block.
     */
    init {
        ChangeWatcher<RouteSupport>(targetSource, ::onTargetUpdate).bindLifecycle(this)
    }

    private val compassDial: CompassDial = CompassDial()
    /**
     * One needle object is reused; applyOrientation installs it with setPointer and then updates
     * its angle in place.
     */
    private val needleAngle = CompassDial.Needle(180f)
    /**
     * Overwritten by every GPS update; applyOrientation measures bearings from whatever fix is
     * held here.
     */
    private var currentLocation: Location = LocationUtils.createEmptyLocation()

    private fun onLocationUpdate(ex: Expression<GpsInfo>) {
        currentLocation = ex.value.location
        binding.compassView.setLocation(currentLocation)
    }

    private fun onTargetUpdate(ex: Expression<RouteSupport>) {
        updateTargetIcon(ex)
    }

    private fun updateSoundSourceTracking() {
        soundSourceTrackingAngle = preferences.isSoundSourceTrackingAngle
    }

    private fun showSelectDialog() {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, SelectValuesDialog::class.java.name)
        (fragment as DialogFragment).show(supportFragmentManager, "select")
    }

    /**
     * Checked maps to "nato_mils", unchecked to "deg"; onCreate applies the reverse mapping when
     * it sets the toggle.
     */
    private fun saveAngularUnit() {
        preferences.angularUnit = if (binding.settings.angleUnit.isChecked) "nato_mils" else "deg"
        preferences.apply()
    }

    private fun openCalibration() {
        BrowseResourceActivity.startForResource(this, GpsResources.Raw.compass_calibrate)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSoundSourceClick(view: View) {
        saveSoundSourceTracking()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNeedleClick(view: View) {
        saveShowNeedle()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTrueNorthClick(view: View) {
        saveTrueNorth()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAngularUnitClick(view: View) {
        saveAngularUnit()
    }

    private fun saveShowNeedle() {
        preferences.compassShowNeedle = binding.settings.showNeedle.isChecked
        preferences.apply()
    }

    private fun saveSoundSourceTracking() {
        preferences.isSoundSourceTrackingAngle = binding.settings.soundSource.isChecked
        preferences.apply()
    }

    /**
     * Builds a fresh expression for the route key, invokes it for the current value and calls
     * resume on it; reached from the stop menu item.
     */
    private fun stopTracking() {
        DataKeys.route.toExpression()().resume()
    }

    private fun saveTrueNorth() {
        preferences.compassTrueNorth = binding.settings.toggle.isChecked
        preferences.apply()
    }

    private fun onWaypointPicked(result: ActivityResult) {
        // The launcher carries no request code, so the fixed code 2 is passed along with the
        // result code and data.
        ActivityPicker.onActivityResult(2, result.resultCode, result.data)
    }

    /**
     * The dashboard view writes its state before apply stores the preferences; called from
     * onPause.
     */
    private fun saveState() {
        val editor = preferences
        binding.dashboardView.save()
        editor.apply()
    }

    /**
     * A null target clears the icon; otherwise the target's own icon, or the stock CROSS icon, is
     * loaded by name and IconCallback sets it later. Called from the route watcher and from
     * onResume.
     */
    private fun updateTargetIcon(ex: Expression<RouteSupport>) {
        val route = ex.value
        withDataOrNotifyActivity {
            val target = route.target
            if (target == null) {
                binding.targetButton.setIcon(null)
            } else {
                val iconRef = target.icon ?: StockIconDef.CROSS.loadIcon(this@CompassActivity)
                DranoRia.getInstance().resourceManager.loadFromUrl(iconRef.name, IconCallback(this@CompassActivity))
            }
        }
    }

    /**
     * The view always receives the raw orientation; the dial pointer changes only while playing.
     */
    override fun applyOrientation(orientation: Orientation) {
        binding.compassView.setOrientation(orientation)
        if (playing) {
            // A new Orientation is built so that adding declination leaves the object already
            // passed to the view unchanged.
            val trueOrientation = Orientation(orientation)
            trueOrientation.addAzimuth(declinationSource())

            if (soundSourceTrackingAngle) {
                // Sound-source mode ignores the route: with a tracking angle of 30 and a true
                // azimuth of 10, the needle is set to 20.
                val angle = -trueOrientation.azimuth + trackingAngleSource()
                val normalizedAngle = CoordinateFormatter.normalizeSignedDegrees(angle)
                compassDial.setPointer(needleAngle)
                needleAngle.setAngle(normalizedAngle)
            } else {
                val route = targetSource.value
                try {
                    val destination = route.target
                    if (destination != null) {
                        // Without a usable fix no bearing can be measured, so the dial shows
                        // NoTarget.
                        if (LocationUtils.isNoneProvider(currentLocation)) {
                            compassDial.setPointer(CompassDial.NoTarget())
                        } else {
                            compassDial.setPointer(needleAngle)
                            // bearingTo gives degrees east of true north, and the azimuth was
                            // shifted by declination, so both use one frame: a bearing of 90 and
                            // an azimuth of 60 put the needle at 30.
                            val angle = currentLocation.bearingTo(destination.location) - trueOrientation.azimuth
                            val normalizedAngle = CoordinateFormatter.normalizeSignedDegrees(angle)
                            needleAngle.setAngle(normalizedAngle)
                        }
                    } else {
                        compassDial.setPointer(CompassDial.NoTarget())
                    }
                } catch (e: DataUnavailableException) {
                    DranoRia.reportError(e)
                }
            }
        }
    }

    /**
     * The cached tracking flag is refreshed before the base class handles the change.
     */
    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        updateSoundSourceTracking()
        super.onPreferenceChanged(prefs, key)
    }

    /**
     * The table slides in from Slide's default bottom edge and the compass container from the top.
     */
    @RequiresApi(21)
    override fun onImmersiveModeEnabled() {
        window.enterTransition = TransitionSet().apply {
            addTransition(Slide().addTarget(GpsResources.Id.table))
            addTransition(Slide(Gravity.TOP).addTarget(GpsResources.Id.compass_container))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)

        // Start time for the debug log at the end of onCreate.
        val t = SystemClock.uptimeMillis()

        helpResource = GpsResources.Raw.compass_view

        binding = CompassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindEventListener(binding.root)
        setSupportActionBar(toolbar)
        binding.settings.showNeedle.setOnClickListener(::onNeedleClick)
        binding.settings.toggle.setOnClickListener(::onTrueNorthClick)
        binding.settings.angleUnit.setOnClickListener(::onAngularUnitClick)
        binding.settings.soundSource.setOnClickListener(::onSoundSourceClick)
        binding.settings.toggle.isChecked = preferences.compassTrueNorth
        binding.settings.showNeedle.isChecked = preferences.compassShowNeedle
        binding.settings.angleUnit.isChecked = "nato_mils" == preferences.angularUnit
        binding.settings.soundSource.isChecked = preferences.isSoundSourceTrackingAngle

        // Switches on the ViewAnimator's displayed child rather than the value argument: leaving
        // child 0 disables the hold, play and target buttons, and returning enables them again.
        binding.settingsButton.setPressHandler(object : CompassButton.PressHandler {
            override fun onReleased() {
            }

            override fun onStateChanged(value: Boolean) {
                if (binding.viewAnimator.getDisplayedChild() == 0) {
                    binding.viewAnimator.setInAnimation(this@CompassActivity, GpsResources.Anim.rotate_in_right)
                    binding.viewAnimator.setOutAnimation(this@CompassActivity, GpsResources.Anim.rotate_out_right)
                    binding.holdButton.isEnabled = false
                    binding.playButton.isEnabled = false
                    binding.targetButton.isEnabled = false
                    binding.viewAnimator.setDisplayedChild(1)
                } else {
                    binding.viewAnimator.setInAnimation(this@CompassActivity, GpsResources.Anim.rotate_in_left)
                    binding.viewAnimator.setOutAnimation(this@CompassActivity, GpsResources.Anim.rotate_out_left)
                    binding.holdButton.isEnabled = true
                    binding.playButton.isEnabled = true
                    binding.targetButton.isEnabled = true
                    binding.viewAnimator.setDisplayedChild(0)
                }
            }
        })

        // Holding locks the compass view; releasing unlocks it.
        binding.holdButton.setPressHandler(object : CompassButton.PressHandler {
            override fun onReleased() {
                binding.compassView.unlock()
            }

            override fun onStateChanged(value: Boolean) {
                binding.compassView.lock()
            }
        })

        // The play state follows the button value and starts or stops the dial to match.
        binding.playButton.setPressHandler(object : CompassButton.PressHandler {
            override fun onReleased() {
            }

            override fun onStateChanged(value: Boolean) {
                playing = value
                if (playing) {
                    compassDial.start()
                } else {
                    compassDial.stop()
                }
            }
        })

        // Any state change opens the waypoint list with ACTION_PICK; the choice returns through
        // intentLauncher.
        binding.targetButton.setPressHandler(object : CompassButton.PressHandler {
            override fun onReleased() {
            }

            override fun onStateChanged(value: Boolean) {
                val intent = ActionIntents.intentFor(this@CompassActivity, WaypointListActivity::class.java)
                        .setAction(Intent.ACTION_PICK)
                intentLauncher.launch(intent)
            }
        })

        // On recreation the dial is started and the play button set on only when the saved flag is
        // true.
        updateSoundSourceTracking()
        if (savedInstanceState != null) {
            playing = savedInstanceState.getBoolean(PLAYING_KEY)
            if (playing) {
                compassDial.start()
                binding.playButton.setOn(true)
            }
        }

        GpsLog.debug("Started compass in " + (SystemClock.uptimeMillis() - t))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.compass, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both the dial and the dashboard view are released before the base teardown.
     */
    override fun onDestroy() {
        compassDial.release()
        binding.dashboardView.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            GpsResources.Id.calibrate -> {
                openCalibration()
                true
            }
            GpsResources.Id.add -> {
                showSelectDialog()
                true
            }
            GpsResources.Id.stop -> {
                stopTracking()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The dial is stopped whatever the play state; onResume restarts it only if playing is still
     * true.
     */
    override fun onPause() {
        super.onPause()
        saveState()
        binding.dashboardView.pause()
        compassDial.stop()
    }

    override fun onResume() {
        // Volume keys adjust the music stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        clampMode = preferences.clampMode
        // The dashboard is reattached from the shared DranoRia instance, laid out again and
        // resumed.
        binding.dashboardView.setDashboard(DranoRia.getInstance().dashboard)
        binding.dashboardView.requestLayout()
        binding.dashboardView.resume()
        // Refreshes the target icon from the current route value.
        updateTargetIcon(targetSource)
        if (playing) {
            compassDial.start()
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(PLAYING_KEY, playing)
        super.onSaveInstanceState(outState)
    }

    /**
     * Holds the activity and writes into its binding when loading finishes; a load error clears
     * the icon.
     */
    private class IconCallback(private val activity: CompassActivity) : ResourceCallback {
        override fun onResource(resource: Resource) {
            activity.binding.targetButton.setIcon(resource.getDrawable(activity.resources))
        }

        override fun onError(reason: String) {
            activity.binding.targetButton.setIcon(null)
        }
    }

    companion object {
        /**
         * Bundle key under which the play state is saved and restored.
         */
        private const val PLAYING_KEY = "playing"
    }

}
