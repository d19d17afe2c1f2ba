/*
 * Provides a small builder DSL over NotificationManagerCompat for creating channels and posting
 * notifications. createChannel and buildNotification each make a fresh request or builder, run the
 * caller's lambda on it as receiver, and then build. postNotification wraps buildNotification and
 * posts the result under the given id. Property setters in the nested classes forward straight to
 * the AndroidX builders, so values must be assigned inside the lambda, before the build step.
 */
package com.dranoria

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NotificationCenter(var context: Context) {

    /**
     * Created on first use, from whatever context is set at that moment.
     */
    val manager by lazy {
        NotificationManagerCompat.from(context)
    }

    fun createChannel(
        id: String,
        importance: Int,
        callback: NotificationRequest.() -> Unit
    ) {
        // The channel is built only after the lambda has set its title and text.
        val notificationRequest = NotificationRequest(id, importance, this)
        notificationRequest.callback()
        notificationRequest.send()
    }

    fun buildNotification(
        channel: String,
        callback: NotificationBuilder.() -> Unit
    ): Notification {
        val builder = NotificationBuilder(this, channel)
        builder.callback()
        return builder.build()
    }

    fun postNotification(
        channel: String,
        id: Int,
        callback: NotificationBuilder.() -> Unit
    ) {
        // Posting again with the same id replaces the notification already shown under it.
        manager.notify(
            id, buildNotification(channel, callback)
        )
    }

    /**
     * importance has a default but comes before center, so it can be left out only when arguments
     * are named.
     */
    class NotificationRequest(id: String, importance: Int = NotificationManagerCompat.IMPORTANCE_DEFAULT, var center: NotificationCenter) {

        var channelBuilder = NotificationChannelCompat.Builder(id, importance)

        fun send() {
            center.manager.createNotificationChannel(channelBuilder.build())
        }

        // Values are only handed to the channel builder, the getters return the initial value.
        var title = ""
            set(value) {
                channelBuilder.setName(value)
            }

        var text = ""
            set(value) {
                channelBuilder.setDescription(value)
            }

    }

    class NotificationBuilder(center: NotificationCenter, channel: String) :
        CenterAware(center) {
        /**
         * As in NotificationRequest, each property below writes only to this builder; its own
         * backing value stays at the initial one.
         */
        val builder = NotificationCompat.Builder(center.context, channel)

        fun build() = builder.build()

        var smallIcon = 0
            set(value) {
                builder.setSmallIcon(value)
            }

        var contentIntent: PendingIntent? = null
            set(value) {
                builder.setContentIntent(value)
            }

        fun addAction(icon: Int, title: String, intent: PendingIntent) {
            builder.addAction(icon, title, intent)
        }

        var contentTitle = ""
            set(value) {
                builder.setContentTitle(value)
            }

        var contentText = ""
            set(value) {
                builder.setContentText(value)
            }

        var isOngoing = false
            set(value) {
                builder.setOngoing(value)
            }

        /**
         * Epoch milliseconds handed to setWhen.
         */
        var whenTime = 0L
            set(value) {
                builder.setWhen(value)
            }

        var priority = 0
            set(value) {
                builder.setPriority(value)
            }
    }

    /**
     * Gives the builder lambdas resource lookups through the center's context; the vararg
     * getString formats the string with the arguments.
     */
    abstract class CenterAware(var center: NotificationCenter) {
        fun getColor(@ColorRes id: Int) = center.context.resources.getColor(id)

        fun getString(@StringRes id: Int) = center.context.getString(id)

        fun getString(@StringRes id: Int, vararg args: Any) =
            center.context.getString(id, *args)
    }

}
