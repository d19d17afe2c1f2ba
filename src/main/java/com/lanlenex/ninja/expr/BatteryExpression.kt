/*
 * Turns battery-changed broadcasts into a BatteryState expression. A receiver registered at
 * construction copies level, temperature, voltage and plug state from each broadcast's extras into
 * one shared BatteryState, then sets that same object as the value.
 */
package com.lanlenex.ninja.expr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.RootExpression
import com.lanlenex.util.GpsLog

class BatteryExpression(context: Context) : RootExpression<BatteryState>() {

    /**
     * The same instance is mutated in place for every broadcast, so anyone holding the value also
     * sees later changes.
     */
    private val batteryState = BatteryState()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            val level = bundle!!.getInt(BatteryManager.EXTRA_LEVEL)
            val total = bundle.getInt(BatteryManager.EXTRA_SCALE)
            // The level is scaled to a percent with integer division; for example, level 37 of
            // scale 50 gives 74.
            batteryState.levelPercent = level * 100 / total
            batteryState.temperature = bundle.getInt(BatteryManager.EXTRA_TEMPERATURE)
            batteryState.voltage = bundle.getInt(BatteryManager.EXTRA_VOLTAGE)
            batteryState.plugged = bundle.getInt(BatteryManager.EXTRA_PLUGGED)
            value = batteryState
            GpsLog.debug("Battery changed to $batteryState by intent $intent")
        }
    }

    init {
        ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED)
        // The value is the still-empty state until the first broadcast fills it in.
        value = batteryState
    }

}
