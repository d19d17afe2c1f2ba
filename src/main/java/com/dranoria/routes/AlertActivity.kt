/*
 * Shows a full-width alert screen that can appear over the lock screen, turn the display on, and
 * play the ringtone chosen in preferences while it is visible. Callers use start, which puts the
 * message into an intent extra that onCreate reads back into the layout. A ringtone is created and
 * played on each resume and stopped on pause, and the field keeps the latest one. Action and
 * permission calls go to a PermissionBinder. At construction, runWithPermission is given a block
 * that finishes the activity for GpsResources.Id.silence.
 */
package com.dranoria.routes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.lanlenex.codegen.preferencesFromActivity
import app.binding.AlertActivityBinding
import kotlin.jvm.JvmStatic

/**
 * Displays a very brief message in order
 * to arouse user attention on certain condition.
 *
 * @see android.app.AlertDialog
 */
class AlertActivity : AppCompatActivity(), ActionHost {
    /**
     * Receives every ActionHost call below. It is declared before the init block, so it is already
     * set when that block runs, because Kotlin runs property initializers and init blocks in
     * textual order.
     */
    private val delegate = PermissionBinder()
    private val preferences: Preferences by preferencesFromActivity()
    /**
     * Holds the ringtone last started in onResume so that onPause can stop it. It is null before
     * the first resume, or when no ringtone could be resolved.
     */
    private var ringtone: Ringtone? = null

    private lateinit var binding: AlertActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Hands the inflated views to the delegate, so it must follow inflate, which sets the
        // lateinit binding.
        bindBinding(binding)
        // Makes the window span the screen width but take only the height of its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Each constant is a separate bit, so adding them gives the same mask as a bitwise or.
        val flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD +
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED +
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        window.addFlags(flags)

        // A missing extra yields null, which leaves the message text empty.
        val message = intent.getCharSequenceExtra(EXTRA_MESSAGE)
        binding.message.text = message
    }

    override fun onPause() {
        super.onPause()
        ringtone?.stop()
    }


    override fun onResume() {
        super.onResume()

        val uriString = preferences.proximityAlertUri
        // A null or empty preference means no sound, so Uri.parse only ever sees non-empty text.
        if (uriString != null && uriString.isNotEmpty()) {
            val uri = Uri.parse(uriString)
            val ringtone = RingtoneManager.getRingtone(this, uri)
            // getRingtone can return null for a URI it cannot resolve. Then nothing plays and the
            // field is reset to null.
            ringtone?.play()
            this.ringtone = ringtone
        }
    }

    // ActionHost implementation

    override fun attach(activity: Activity) = delegate.attach(activity)

    override fun bindBinding(binding: ViewBinding) =  delegate.bindBinding(binding)

    override fun bindActions( view: View) = delegate.bindActions(view)

    override fun hasPermission(permission: Int) = delegate.hasPermission(permission)

    override fun runWithPermission(permission: Int, block: () -> Unit) {
        delegate.runWithPermission(permission, block)
    }

    companion object {

        private fun AlertActivity.finishActivity() =
             this.finish()

        private const val EXTRA_MESSAGE = "message"

        /**
         * Starts the alert activity with a message specified.
         *
         * @param context a context
         * @param message a string message
         */
        @JvmStatic
        fun start(context: Context, message: CharSequence?) {
            val intent = Intent(context, AlertActivity::class.java)
            // Android requires this flag when the context is not an Activity, for example a
            // service or the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(EXTRA_MESSAGE, message)
            context.startActivity(intent)
        }
    }

    init {
        runWithPermission(GpsResources.Id.silence) {
            finishActivity()
        }
    }
}
