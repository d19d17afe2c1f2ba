package com.dranoria.dashboard

import android.app.Activity
import android.content.Intent
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.event.EventBase
import com.dranoria.waypoints.WaypointListActivity
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.ActionIntents

/**
 * Opens the waypoint picker for the target events of [ActionValue] and makes the picked node the
 * navigation target, as DashboardActivity does with its own results.
 */
object ActivityPicker {

    const val REQUEST_CODE = 2

    fun launch(activity: Activity, event: EventBase) {
        val intent = ActionIntents.intentFor(activity, WaypointListActivity::class.java)
            .setAction(Intent.ACTION_PICK)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Returns false for results of other requests.
     */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_CODE) {
            return false
        }
        if (resultCode == Activity.RESULT_OK) {
            try {
                val node = DatastoreManager.fromIntent(data, DomainModel.Node::class.java)
                if (node != null) {
                    DataKeys.route.toExpression().invoke().setFromElement(node)
                }
            } catch (e: DataUnavailableException) {
                DranoRia.reportError(e)
            }
        }
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        handleResult(requestCode, resultCode, data)
}
