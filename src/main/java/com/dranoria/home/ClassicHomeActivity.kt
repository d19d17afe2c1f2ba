/*
 * Hosts the home screen. onCreate inflates the layout and starts a coroutine that registers
 * DranoRia listeners once, on the IO dispatcher. It then picks the start fragment by whether the
 * preferences report a writable storage path. Without one, a storage chooser fills the canvas and
 * the drawer stays locked; when a location is chosen, onStorageSelected reruns that choice to show
 * HomeFragment and unlock the drawer. Fragments hand ready intents to onResult, which starts them
 * with or without a shared toolbar transition.
 */
package com.dranoria.home

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.binding.ClassicHomeBinding
import com.dranoria.BaseActivity2
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.MainDrawerFragment
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.showHint
import com.dranoria.analytics.Analytics
import com.dranoria.util.ActivityLauncher.startWithSharedElements
import com.dranoria.util.FragmentFactory
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.util.Bugreports
import com.lanlenex.util.GpsLog
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClassicHomeActivity : BaseActivity2(GpsResources.Raw.help_home),
    SelectStoragePathFragment.OnSelectionChangedListener,
    ResultCallback {

    private val preferences by preferencesFromActivity()

    private lateinit var binding: ClassicHomeBinding

    /**
     * Read anew on each access, so showStartFragment sees a path chosen just before it runs.
     */
    private val canWriteStorage: Boolean
        get() = preferences.canWriteStoragePath()

    private val cannotWriteStorage: Boolean
        get() = !canWriteStorage

    private suspend fun lazyInitialize() {

        // Once DranoRia is already listening, all of the setup below is skipped, timing log
        // included.
        if (DranoRia.getInstance().isListening) {
            // It has been set up already
            return
        }

        // The finally block shows the canvas even when the IO step throws, so a failed start does
        // not leave it hidden.
        try {
            withContext(Dispatchers.IO) {
                // Exceptions from registerListeners are logged instead of rethrown, so the startup
                // time below is still recorded.
                try {
                    DranoRia.getInstance().registerListeners()
                } catch (x: Exception) {
                    GpsLog.wtfWithTrace("Failed to initialize", x)
                }
            }
        } finally {
            // The view may only be touched on the main thread, hence the switch back from IO.
            withContext(Dispatchers.Main) {
                binding.canvas.visibility = View.VISIBLE
            }
        }

        val elapsedMillis = DranoRia.getInstance().elapsedMillis
        GpsLog.debug("Showing start screen after ${elapsedMillis}ms")
        Analytics.logStartupTime(elapsedMillis)
    }

    /**
     * A fragment already added under its class name as tag is reused, and args only reach a new
     * one, so a reused fragment keeps its old arguments.
     */
    private fun showFragment(clazz: KClass<out Fragment>, args: Bundle?) {
        val fragmentClass = clazz.java
        val tag = fragmentClass.name
        val fm = supportFragmentManager
        var fragment = fm.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = FragmentFactory.instantiate(this, fragmentClass)
            fragment.arguments = args
        }

        // The transaction is not added to the back stack, so Back does not undo this swap.
        val transaction = fm.beginTransaction()
        transaction.replace(GpsResources.Id.canvas, fragment, tag)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.commit()
    }

    fun showStartFragment() {
        // The cast throws if the layout's drawer fragment is missing or of another type.
        val drawerFragment =
            supportFragmentManager.findFragmentById(GpsResources.Id.main_drawer_fragment)
                    as MainDrawerFragment
        if (cannotWriteStorage) {
            val args = Bundle()
            args.putString(SelectStoragePathFragment.DESCRIPTION, getString(GpsResources.Strings.select_location_description_home))
            showFragment(SelectStoragePathFragment::class, args)
            drawerFragment.lockDrawer()
        } else {
            showFragment(HomeFragment::class, null)
            drawerFragment.unlockDrawer()
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onImmersiveModeEnabled() {
        val fade: Transition = Fade()
        fade.addTarget(GpsResources.Id.canvas)
        fade.addTarget(GpsResources.Id.adSpace)
        window.exitTransition = fade
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        binding = ClassicHomeBinding.inflate(LayoutInflater.from(this))
        val view = binding.root
        setContentView(view)

        // Setup runs in lifecycleScope, which cancels it if the activity is destroyed first; the
        // start fragment is shown without waiting for it.
        lifecycleScope.launch {
            lazyInitialize()
        }
        showStartFragment()
        // Reports saved since the last start are sent, dropped or offered, as the
        // bugreport_strategy setting says.
        Bugreports.sendPendingReports(this, Bugreports.BugreportStrings(this, R.style.Bugreport),
            preferences.getString(Preferences.BUGREPORT_URL, ""))
    }

    override fun onResume() {
        super.onResume()
        // While this screen is resumed, the volume keys adjust the notification stream.
        volumeControlStream = AudioManager.STREAM_NOTIFICATION
        binding.hintView.showHint()
    }

    /*
     * Here we have an Intent ready to launch.
     */
    override fun onResult(intent: Intent, epicenter: Rect, withTransition: Boolean) {
        if (withTransition) {
            // The toolbar is paired with its transition name so the started activity can animate
            // from it; epicenter is not used.
            val options: Pair<View, String> = Pair(toolbar, getString(GpsResources.Strings.toolbar_transition_name))
            startWithSharedElements(
                intent,
                options
            )
        } else {
            startActivity(intent)
        }
    }

    /**
     * selection is ignored: showStartFragment rereads the preferences, so HomeFragment replaces
     * the chooser only if the path is now writable.
     */
    override fun onStorageSelected(selection: StorageLocationElement) {
        showStartFragment()
    }

    companion object {

        fun createRestartIntent(context: Context): Intent {
            // The !! throws if the package has no launch intent, and assigning flags drops any the
            // package manager had set.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            return launchIntent
        }

        /**
         * Opens the screen that chooses the data folder.
         */
        @JvmStatic
        fun intentForChooseStorage(context: Context): Intent =
            Intent(context, SelectStoragePathActivity::class.java)

    }
}
