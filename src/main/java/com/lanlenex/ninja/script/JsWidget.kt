/*
 * Scripts build a dashboard widget with this object by constructing it with a name, setting title,
 * description, listeners or buttons, and then calling register(). register() decides the kind of
 * widget once. If any buttons were added, it defines a button widget that uses each button's icon
 * and tap listener. Otherwise it requires a draw listener and defines an expression widget:
 * formatting a value calls the draw listener, and a tap calls the tap listener. Both kinds save
 * and restore this object's own script properties as strings.
 */
package com.lanlenex.ninja.script

import android.content.Context
import android.view.View
import com.dranoria.DranoRia
import com.dranoria.dashboard.DashboardData
import com.dranoria.dashboard.ExpressionValue
import com.dranoria.dashboard.JavascriptButtonWidget
import com.dranoria.dashboard.NamedWidget
import com.dranoria.dashboard.Widget
import com.dranoria.dashboard.WidgetDefinition
import com.dranoria.dashboard.WidgetHost
import com.dranoria.format.Output
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.GpsLog
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSGetter
import org.mozilla.javascript.annotations.JSSetter

/**
 * Allows the scripting layer to define a widget.
 */
class JsWidget : ScriptableObject(), ScriptModule {
    /**
     * Scripts read and write this as a property; a null value is shown as NO_TITLE when register
     * builds the widget, and description falls back to NO_DESCRIPTION the same way.
     */
    @get:JSGetter
    @set:JSSetter
    var title: String? = null

    @get:JSGetter
    @set:JSSetter
    var description: String? = null

    /**
     * Set only by the script constructor, so calling register on an instance built without it
     * throws. The name is both the widget definition id and the token looked up for the expression
     * widget's value.
     */
    private lateinit var name: String

    /**
     * If this list is non-empty when register runs, the button widget path is chosen and the draw
     * listener is ignored.
     */
    private val buttons = mutableListOf<JsButton>()

    /**
     * A callback executed to render the widget.
     */
    private var drawListener: Function? = null
    /**
     * Used only by the expression widget and read at tap time, so a later setTapListener call
     * still takes effect; null falls back to the default tap handling.
     */
    private var tapListener: Function? = null

    /**
     * Rhino exposes the constructor to scripts under this name, so scripts write new Widget(name).
     */
    override fun getClassName(): String {
        return "Widget"
    }

    companion object {
        const val NO_DESCRIPTION = "(no description)"
        const val NO_TITLE = "(no title)"
    }

    /**
     * A null name is rejected here, before the lateinit field is set.
     */
    @JSConstructor
    fun ctor(name: String?) {
        if (name == null) {
            throw IllegalArgumentException("Construction parameter must not be null")
        }
        this.name = name
    }

    @JSFunction
    fun setTapListener(tapListener: Function?) {
        this.tapListener = tapListener
    }

    @JSFunction
    fun setDrawListener(drawListener: Function?) {
        this.drawListener = drawListener
    }

    /**
     * The button is created through the host so that it carries the script prototype of "Button",
     * and it is returned so the script can set its icon and listener. The list is read again on
     * each widget creation, so buttons added after register appear in widgets created later.
     */
    @JSFunction
    fun addButton(title: String?): Scriptable {
        val button = ScriptHost.instance.newObject("Button", title) as JsButton
        buttons.add(button)
        return button
    }

    override fun register() {
        GpsLog.info("Registering $name");

        val essentials = DranoRia.getInstance()
        val dashboard = essentials.dashboard

        if (buttons.size > 0) {
            dashboard.register(WidgetDefinition.provideValue(name) {
                object : NamedWidget(essentials, tag, this@JsWidget.title ?: NO_TITLE,
                        this@JsWidget.description ?: NO_DESCRIPTION) {
                    override fun onCreateWidget(context: Context, themeProvider: WidgetHost): Widget {
                        val w = JavascriptButtonWidget(context, this, themeProvider)

                        // getIdentifier returns 0 when no drawable has the button's icon name.
                        for (i in 0 until buttons.size) {
                            val button = buttons[i];
                            w.addButton(context.resources.getIdentifier(button.icon, "drawable", context.packageName), button.tapListener);
                        }
                        return w;
                    }

                    override fun serialize(config: DashboardData) {
                        this@JsWidget.serializeValue(config)
                    }

                    override fun deserialize(config: DashboardData) {
                        this@JsWidget.deserializeValue(config)
                    }
                }
            })
        } else {
            // The local copy lets the callback below hold a non-null Function, and the null check
            // makes register fail immediately rather than at first draw.
            val drawListener = this.drawListener
            if (drawListener == null) {
                throw IllegalArgumentException("No draw listener defined for widget $name");
            }
            // The host is captured now, so the callbacks reuse it later without the thread-local
            // lookup.
            val host = ScriptHost.instance;
            dashboard.register(WidgetDefinition.provideValue(name) {
                // The lookup runs inside the provider lambda, so it happens when the definition
                // invokes the lambda, not at register time.
                val expression = Runtime.getOrCreate().findToken<Any>(this@JsWidget.name).toExpression()
                object : ExpressionValue<Any>(expression, essentials, tag, this@JsWidget.title ?: NO_TITLE, this@JsWidget.description ?: NO_DESCRIPTION) {
                    override fun onTap(view: View) {
                        tapListener?.let {
                            val evt = host.newObject("Event", view.context)
                            host.callFunction(it, evt)
                        } ?: super.onTap(view)
                    }

                    // The draw listener receives a Format wrapper around the output together with
                    // the raw value, and it renders by writing through that wrapper.
                    override fun onFormatValue(fmt: Output, value: Any) {
                        val formatter = host.newObject("Format", fmt) as JsFormat
                        host.callFunction(drawListener, formatter, value)
                    }

                    override fun serialize(config: DashboardData) {
                        this@JsWidget.serializeValue(config)
                    }

                    override fun deserialize(config: DashboardData) {
                        this@JsWidget.deserializeValue(config)
                    }
                }
            })
        }
    }

    /**
     * Every own property id is stored under its string form, with the value converted by toString,
     * so numbers and objects come back as strings.
     */
    fun serializeValue(config: DashboardData) {
        for (id in ids) {
            config.putString(id.toString(), get(id).toString())
        }
    }

    /**
     * Every saved key is written back as a string property of this object, so any types the values
     * had before saving are not restored.
     */
    fun deserializeValue(config: DashboardData) {
        for (k in config.getKeys()) {
            put(k, this, config.getString(k, null))
        }
    }
}
