package com.dranoria.dashboard

import android.content.Context
import android.view.View
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.dranoria.format.Channel
import com.dranoria.format.FormatterFactory
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSources

class ClimbValue(
    var formatter: FormatterFactory,
    context: Context,
    tag: String
) : ExpressionValue<Float>(
    ValueSources.of(AppPreferences.climbSource()),
    context,
    tag,
    AppResources.Strings.climb_name,
    AppResources.Strings.climb_description
) {

    /**
     * Unit formatting, taps and persistence are handled by UnitSupport. Its callback marks this
     * value changed and notifies observers, so widgets redraw.
     */
    private val unitSupport = UnitSupport(context, formatter, Channel.CLIMB) {
        setChanged()
        notifyObservers(this)
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Float) {
       unitSupport.format(fmt, value)
    }

    /**
     * Replaces the base no-op, so the unit setting is stored and restored.
     */
    override fun deserialize(config: ConfigStore) {
        unitSupport.deserialize(config)
    }

    override fun onTap(view: View) {
        unitSupport.onTap(view)
    }

    override fun serialize(config: ConfigStore) {
        unitSupport.serialize(config)
    }
}
