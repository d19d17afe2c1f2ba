package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.Output
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression

/**
 * Monitors the given expression and shows its value.
 */
open class ExpressionValue<T : Any> : WidgetBase, WidgetVisitor {

    protected val expression: Expression<T>
    val unitSizeStretch: Float
    private val watcher: ChangeWatcher<T>
    private val formatter: Output.(T) -> Unit

    /**
     * @param ex               The original expression
     * @param context          Context
     * @param name             A unique name
     * @param titleRes         Title resource
     * @param descriptionRes   Description resource
     * @param unitSizeStretch  The stretch factor of the unit size
     * @param formatter        The formatter
     */
    @JvmOverloads
    constructor(
        ex: Expression<T>,
        context: Context,
        name: String,
        titleRes: Int,
        descriptionRes: Int,
        unitSizeStretch: Float = DEFAULT_STRETCH,
        formatter: Output.(T) -> Unit = {}
    ) : super(context, name, titleRes, descriptionRes) {
        this.expression = ex
        this.unitSizeStretch = unitSizeStretch
        watcher = newWatcher(ex)
        this.formatter = formatter
    }

    /**
     * @param ex               The original expression
     * @param context          Context
     * @param name             A unique name
     * @param title            Title
     * @param description      Description
     * @param unitSizeStretch  The stretch factor of the unit size
     * @param formatter        The formatter
     */
    @JvmOverloads
    constructor(
        ex: Expression<T>,
        context: Context,
        name: String,
        title: String,
        description: String,
        unitSizeStretch: Float = DEFAULT_STRETCH,
        formatter: Output.(T) -> Unit = {}
    ) : super(context, name, title, description) {
        this.expression = ex
        this.unitSizeStretch = unitSizeStretch
        watcher = newWatcher(ex)
        this.formatter = formatter
    }

    /**
     * Both constructors call this, so each instance owns exactly one watcher, bound to
     * onExpressionChanged.
     */
    private fun newWatcher(ex: Expression<T>): ChangeWatcher<T> {
        val watcher = ChangeWatcher(ex, this::onExpressionChanged)
        // Only react to changes while someone is observing this value
        watcher.condition = { countObservers() > 0 }
        return watcher
    }

    open fun onExpressionChanged(changed: Expression<T>?) {
        // setChanged comes first. With java.util.Observable semantics, notifyObservers sends
        // nothing unless the changed flag is set.
        setChanged()
        notifyObservers(this)
    }

    open fun onFormatValue(fmt: Output, value: T) {
        // The default formatter is empty, so nothing is written unless a formatter is passed or
        // this method is overridden.
        formatter.invoke(fmt, value)
    }

    /**
     * While deactivated, changes to the expression do not notify observers. resume turns this back
     * on.
     */
    fun pause() {
        watcher.deactivate()
    }

    fun resume(): ChangeWatcher<T> {
        return watcher.activate()
    }

    override fun visit(output: Output) {
        // A null value formats nothing, leaving the Output untouched. UNDEFINED is not written
        // here.
        expression.value?.let { value -> onFormatValue(output, value) }
    }

    override fun onCreateWidget(context: Context, themeProvider: WidgetHost): TextValueWidget {
        return TextValueWidget(context, this, themeProvider)
    }

    companion object {

        /**
         * This stretch is used whenever a constructor gets no unitSizeStretch argument.
         */
        const val DEFAULT_STRETCH = 0.5f
        const val UNDEFINED = "-"
    }
}
