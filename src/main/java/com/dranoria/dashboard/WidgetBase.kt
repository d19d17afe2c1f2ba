/*
 * Base for dashboard widget definitions. It is an Observable that provides the tag, a lazily
 * resolved title and description, no-op persistence and a shared information dialog. configure and
 * onTap open that dialog with the configurable and not-configurable layouts. createWidget calls
 * onCreate on the subclass's widget before returning it. The secondary constructors turn string
 * resource ids or fixed text into the title and description callbacks.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.dranoria.GpsResources
import com.lanlenex.util.DialogFactory
import java.util.Observable

abstract class WidgetBase(
    @JvmField protected val context: Context,
    private val tagName: String,
    titleCallback: () -> CharSequence,
    descriptionCallback: () -> CharSequence
) :
    Observable(), WidgetDefinition2 {

    override fun getTag(): String = tagName

    override fun getObservable(): Observable = this

    override fun serialize(config: DashboardData) {}

    /**
     * The callback runs on the first getTitle, and its result is cached for the object's lifetime,
     * so later changes are not reflected.
     */
    private val titleText: CharSequence by lazy(titleCallback)

    override fun getTitle(): CharSequence = titleText

    private val descriptionText: CharSequence by lazy(descriptionCallback)

    override fun getDescription(): CharSequence = descriptionText

    override fun deserialize(config: DashboardData) {}

    private fun showDialog(context: Context, id: Int) {
        val dialog = DialogFactory.create(context)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(id)
        // The layout must contain a TextView with the description id, otherwise the !! throws.
        dialog.findViewById<TextView>(GpsResources.Id.description)!!
            .text = description
        dialog.setTitle(this.title)
        dialog.show()
    }

    override fun configure(context: Context) {
        showDialog(context, GpsResources.Layout2.configurable)
    }

    override fun onTap(view: View) {
        showDialog(view.context, GpsResources.Layout2.not_configurable)
    }

    /**
     * onCreate runs here, before the caller receives the widget.
     */
    override fun createWidget(context: Context, themeProvider: WidgetHost): Widget {
        val widget = onCreateWidget(context, themeProvider)
        widget.onCreate()
        return widget
    }

    abstract fun onCreateWidget(context: Context, themeProvider: WidgetHost): Widget

    constructor(
        context: Context,
        tag: String,
        @StringRes title: Int,
        @StringRes description: Int
    ) :
            this(
                context, tag, {
                    // The resource is resolved only when the title is first read, not at
                    // construction.
                    context.getString(
                        title
                    )
                },
                { context.getString(description) }) {
    }

    constructor(
        context: Context,
        tag: String,
        title: CharSequence,
        description: CharSequence
    ) :
            this(context, tag, { title }, { description }) {
    }
}
