/*
 * Base activity that wires menu and action-mode clicks to a PermissionBinder, switches the window
 * in and out of immersive mode, and tints options-menu icons. onCreate registers the help and
 * settings actions with the binder before super.onCreate, and each setContentView override then
 * attaches the activity to the binder once content exists. onResume pushes the activity onto
 * ScriptHost and starts listening for battery broadcasts, which pass the plugged state to
 * DranoRia.applyKeepScreenOn; onPause undoes both. The immersive mode is read back from the decor
 * view flags in onSaveInstanceState and reapplied from the bundle when the activity is re-created.
 */
package com.dranoria

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.TransitionUtil
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ActionIntents

abstract class BaseActivity(initHelpResource: Int = 0) : AppCompatActivity(),
    PreferenceChangeListener,
    ActionMode.Callback, ActionHost {

    companion object {

        /**
         * Modes read and written by getImmersiveMode and applyImmersiveMode; applyImmersiveMode
         * treats any value other than MODE_OFF as turning the mode on.
         */
        const val MODE_OFF = 0

        const val MODE_IMMERSIVE = 1

        const val MODE_IMMERSIVE_STICKY = 2

        /**
         * Bundle key under which onSaveInstanceState stores the current mode and onCreate reads it
         * back.
         */
        private const val HIDEY = "hidey"

        @JvmStatic
        @JvmOverloads
        fun tintMenuItems(menu: Menu, tintColor: Int = Color.WHITE) {
            // Walks only the top-level items by index, so items inside submenus are not tinted.
            var i = 0
            val size = menu.size()
            while (i < size) {
                val item = menu.getItem(i)
                tintMenuItem(item, tintColor)
                i++
            }
        }

        @JvmStatic
        fun tintMenuItem(item: MenuItem, tintColor: Int) {
            // A multiply of 0 drops the icon's own RGB and the add term sets it to tintColor, so a
            // black icon and a red icon both end up white; alpha is left alone, so the icon's
            // shape survives.
            val tintFilter = LightingColorFilter(0, tintColor)
            // mutate gives this icon its own drawable state, so the filter does not reach other
            // users of the same drawable; items without an icon are skipped.
            item.icon?.mutate()?.colorFilter = tintFilter
        }

        @JvmStatic
        fun supportsTinting(): Boolean {
            // API 22 and up; onCreate also uses this check to gate the activity transition setup.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        }

    }

    /**
     * Every ActionHost call on this activity forwards to this binder.
     */
    private val delegate = PermissionBinder()

    private val preferences: Preferences by preferencesFromActivity()

    private var helpResourceValue = initHelpResource

    var helpResource: Int
        get() {
            val helpRes = helpResourceValue
            // Zero means no help page was given; the help action registered in onCreate reads
            // this, so it throws IllegalArgumentException there when unset.
            require(helpRes != 0) { "The activity " + this + " has no associated help resource" }
            return helpRes
        }
        set(value) {
            helpResourceValue = value
        }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so this fires right after each registration in
     * onResume with the current state, then on each change; EXTRA_PLUGGED is 0 on battery, and
     * getInt also gives 0 if it is missing.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            if (bundle != null) {
                DranoRia.getInstance().applyKeepScreenOn(
                    this@BaseActivity,
                    bundle.getInt(BatteryManager.EXTRA_PLUGGED)
                )
            }
        }
    }

    override fun attach(activity: Activity) {
        delegate.attach(activity)
    }

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        // Only the theme key is acted on; changes to other keys are ignored.
        if (key == "theme") {
            DranoRia.getInstance().applyThemeMode()
        }
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    /**
     * Returns whatever the binder reports for the item id; option and action-mode clicks use this
     * as their handled result.
     */
    override fun hasPermission(menuItemId: Int) = delegate.hasPermission(menuItemId)

    protected fun hideToolbar() {
        supportActionBar?.hide()
        // Hides both the support action bar and a view with id toolbar, if the layout has one.
        findViewById<View>(R.id.toolbar)?.visibility = View.GONE
    }

    // The navigation flag marks sticky mode, the low profile flag plain immersive mode.
    fun getImmersiveMode(): Int {
        val decorView = window.decorView
        val flags = decorView.systemUiVisibility
        return when {
            (flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 -> MODE_IMMERSIVE_STICKY
            (flags and View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0 -> MODE_IMMERSIVE
            else -> MODE_OFF
        }
    }

    protected open fun onImmersiveModeEnabled() {
    }

    override fun onActionItemClicked(innerMode: ActionMode?, innerItem: MenuItem) =
        hasPermission(innerItem.itemId)

    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the slide animation replaces the default transition of the finishing
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and before any content view exists; the blocks run
        // later through the binder.
        runWithPermission(R.id.help) {
            BrowseResourceActivity.startForResource(this, helpResource)
        }
        runWithPermission(R.id.settings) {
            startActivity(
                ActionIntents.intentFor(this, PreferenceActivity::class.java)
            )
        }
        preferences.registerChangeListener(this, this)

        if (supportsTinting()) {
            // Window features must be requested before content is added, hence this comes before
            // super.onCreate and any setContentView.
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }

        super.onCreate(savedInstanceState)

        // Runs only on re-creation: for example, a saved 2 reapplies the sticky flags and hides
        // the toolbar.
        savedInstanceState?.apply {
            applyImmersiveMode(getInt(HIDEY))
        }

        if (supportsTinting()) {
            window.apply {
                allowReturnTransitionOverlap = true
                allowEnterTransitionOverlap = true

                // Hook for subclasses, reached only on API 22 and up, and before the transitions
                // are set up.
                onImmersiveModeEnabled()

                TransitionUtil.setup(enterTransition)
                TransitionUtil.setup(exitTransition)
            }
        }
    }

    /**
     * The binder gets the first say; only ids it does not claim fall through to the framework.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        (hasPermission(item.itemId) || super.onOptionsItemSelected(item))

    override fun onPause() {
        // Pairs with pushActivity and the receiver registration in onResume, so both must stay in
        // matching lifecycle callbacks.
        ScriptHost.instance.popScope()
        unregisterReceiver(batteryReceiver)
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        tintMenuItems(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        ScriptHost.instance.pushActivity(this)
        ContextCompat.registerReceiver(
            this,
            batteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_EXPORTED,
        )
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The mode is read back from the live decor flags, not from a stored field.
        outState.putInt(HIDEY, getImmersiveMode())
    }

    fun applyImmersiveMode(mode: Int) {
        when (mode) {

            MODE_OFF -> {
                GpsLog.info("Turning immersive mode mode off.")

                // Clears every flag the on-branch may set and leaves all other bits untouched,
                // then shows the toolbar again.
                @Suppress("INLINE_FROM_HIGHER_PLATFORM")
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LOW_PROFILE).inv()

                showToolbar()
            }

            else -> {

                GpsLog.info("Turning immersive mode mode on.")
                // HIDE_NAVIGATION is cleared first, so going from sticky to plain immersive drops
                // it. Mode 1 ends with LOW_PROFILE, IMMERSIVE_STICKY and FULLSCREEN; mode 2 adds
                // HIDE_NAVIGATION, which getImmersiveMode then reports as 2.
                @Suppress("INLINE_FROM_HIGHER_PLATFORM")
                window.decorView.systemUiVisibility =
                    (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()) or
                            (if (mode == MODE_IMMERSIVE_STICKY)
                                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            else
                                View.SYSTEM_UI_FLAG_LOW_PROFILE) or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN

                hideToolbar()
            }
        }
    }

    protected fun showToolbar() {
        supportActionBar?.show()
        findViewById<View>(R.id.toolbar)?.visibility = View.VISIBLE
    }

    fun toggleImmersiveMode(mode1: Int, mode2: Int) {
        // If the current mode equals mode1 it switches to mode2, otherwise to mode1; for example,
        // toggleImmersiveMode(MODE_OFF, MODE_IMMERSIVE_STICKY) called while in plain immersive
        // mode gives MODE_OFF, not sticky.
        val newMode = if (getImmersiveMode() == mode1) mode2 else mode1
        applyImmersiveMode(newMode)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The binder is attached only once the content view exists; the View overload below does
        // the same.
        attach(this)
    }

    override fun runWithPermission(item: Int, block: () -> Unit) {
        delegate.runWithPermission(item, block)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        attach(this)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }

    /**
     * Returning false here aborts any action mode started with this callback.
     */
    override fun onCreateActionMode(innerMode: ActionMode?, menu: Menu?) = false

    override fun onDestroyActionMode(innerMode: ActionMode?) {}

    override fun onPrepareActionMode(innerMode: ActionMode?, menu: Menu?) = false
}
