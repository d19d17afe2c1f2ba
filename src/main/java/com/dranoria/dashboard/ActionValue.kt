package com.dranoria.dashboard

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dranoria.GpsResources
import com.dranoria.event.EventBase
import com.dranoria.event.EventDispatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.util.DialogFactory

/**
 * A value about the navigation target. A tap opens a dialog offering select and pick; the choice
 * is sent as an event to the dispatcher of the tapped view.
 */
open class ActionValue<T : Any> @JvmOverloads constructor(
    ex: Expression<T>,
    context: Context,
    name: String,
    titleId: Int,
    descriptionId: Int,
    stretch: Float = DEFAULT_STRETCH,
) : ExpressionValue<T>(ex, context, name, titleId, descriptionId, stretch) {

    override fun onTap(view: View) {
        val dialog = DialogFactory.create(view.context)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(GpsResources.Layout2.target_config)
        dialog.findViewById<TextView>(GpsResources.Id.description)!!.text = description
        dialog.findViewById<Button>(GpsResources.Id.select)!!.setOnClickListener {
            EventDispatcher.findDispatcher(view).dispatch(PickWaypointEvent())
            dialog.dismiss()
        }
        dialog.findViewById<Button>(GpsResources.Id.pick)!!.setOnClickListener {
            EventDispatcher.findDispatcher(view).dispatch(PickMapEvent())
            dialog.dismiss()
        }
        dialog.setTitle(title)
        dialog.show()
    }

    /** Asks the host to pick the target on a map. */
    class PickMapEvent : EventBase()

    /** Asks the host to select the target from the waypoints. */
    class PickWaypointEvent : EventBase()
}
