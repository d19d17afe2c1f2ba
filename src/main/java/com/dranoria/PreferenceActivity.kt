/*
 * Settings screen that inflates its layout with view binding and puts a PreferencesFragment into
 * the settings container, sliding that container in when immersive mode is enabled.
 */
package com.dranoria

import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import androidx.annotation.RequiresApi
import app.binding.PreferencesBinding
import com.dranoria.GpsResources

class PreferenceActivity : BaseActivity2() {

    private lateinit var binding: PreferencesBinding

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onImmersiveModeEnabled() {
        val enter = Slide()
        enter.addTarget(GpsResources.Id.settings)
        window.enterTransition = enter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the help resource is in place when the base class's
        // onCreate runs.
        helpResource = GpsResources.Raw.preferences_view
        super.onCreate(savedInstanceState)
        binding = PreferencesBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Runs only on a fresh start. After recreation the framework restores the existing
        // fragment, and replacing it again would recreate it needlessly.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            fragmentManager.beginTransaction()
                .replace(GpsResources.Id.settings, PreferencesFragment())
                .commit()
        }
    }

    override fun onPause() {
        // Closes the left drawer, if there is one, whenever the screen leaves the foreground.
        drawerLayoutLazy?.closeDrawer(Gravity.LEFT)
        super.onPause()
    }

}
