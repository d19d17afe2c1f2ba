/*
 * Base class for dashboard values. Each value is its own Observable and resolves its title and
 * description lazily, from callbacks, fixed text or string resources. A widget comes from the
 * subclass's onCreateWidget and is initialized before it is returned. Both configure and onTap
 * open the same kind of dialog showing the title and description; they differ only in the layout
 * they use. The serialization hooks do nothing unless a subclass overrides them.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dranoria.AppResources
import com.lanlenex.util.createDialog
import java.util.Observable

abstract class AbsValue(
    @JvmField
    protected val context: Context,
    override val tag: String,
    titleCallback: () -> CharSequence,
    descriptionCallback: () -> CharSequence
) : Observable(), DashboardValue {

    constructor(context: Context, tag: String, title: CharSequence, description: CharSequence)
            : this(context, tag, { title }, { description })

    constructor(context: Context, tag: String, titleResId: Int, descriptionResId: Int)
            : this(context, tag, { context.getString(titleResId) }, { context.getString(descriptionResId) })

    /**
     * The callback runs once, on first read. With the resource constructor, the string is looked
     * up at that point, not at construction.
     */
    override val title: CharSequence by lazy(titleCallback)

    override val description: CharSequence by lazy(descriptionCallback)

    override val observable: Observable
        get() = this

    override fun configure(context: Context) {
        showDialog(context, AppResources.Layouts.configurable)
    }

    override fun createWidget(context: Context, themeProvider: ThemeProvider): GridWidget {
        return onCreateWidget(context, themeProvider).apply {
            initialize()
        }
    }

    /**
     * Deserialize the attached object.
     *
     * @param config Store from which to restore the object.
     */
    override fun deserialize(config: ConfigStore) {
        // Do nothing by default.
    }

    abstract fun onCreateWidget(context: Context, themeProvider: ThemeProvider): GridWidget

    override fun onTap(view: View) {
        showDialog(view.context, AppResources.Layouts.not_configurable)
    }

    /**
     * Serialize the attached object.
     *
     * @param config Store in which to store the object.
     */
    override fun serialize(config: ConfigStore) {
        // Do nothing by default.
    }

    /**
     * Shared by configure and onTap. The layout passed in must contain a TextView with the id
     * AppResources.Ids.description, because the lookup result is used without a null check.
     */
    private fun showDialog(context: Context, layoutRes: Int) {
        createDialog(context).apply {
            setCanceledOnTouchOutside(true)
            setContentView(layoutRes)
            findViewById<TextView>(AppResources.Ids.description).text = description
            setTitle(title)
            show()
        }
    }
}
