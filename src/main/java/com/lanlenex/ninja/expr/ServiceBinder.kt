/*
 * Binds and unbinds a caller-supplied ServiceConnection to one Service class, through an explicit
 * intent built once at construction.
 */
package com.lanlenex.ninja.expr

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.lanlenex.util.GpsLog
import kotlin.reflect.KClass

class ServiceBinder<T : Service>(
        val context: Context, val type: KClass<out T>) {
    val intent = Intent(context, type.java)

    fun bind(conn: ServiceConnection) {
        // Flags of 0 leave out BIND_AUTO_CREATE, so the service is not started by this call; a
        // false return is only logged.
        if (!context.bindService(intent, conn, 0)) {
            GpsLog.error("Failed to connect to service")
        }
    }

    fun unbind(conn: ServiceConnection) {
        context.unbindService(conn)
    }

    companion object {
        inline fun <reified T: Service> create(context: Context) = ServiceBinder(context, T::class)
    }
}
