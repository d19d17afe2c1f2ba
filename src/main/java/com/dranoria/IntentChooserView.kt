/*
 * Shows one row per activity that can handle the current intent, each with an icon and an app
 * label. setIntent stores the intent and rebuilds all rows; tapping a row copies the intent, pins
 * it to that activity's component and hands it to the share listener instead of starting it.
 */
package com.dranoria

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.binding.ShareElementBinding

/**
 * A [FrameLayout] that allows to chose a handler for a given intent.
 */
class IntentChooserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    interface ShareListener {
        fun onShare(intent: Intent)
    }

    private var shareListener: ShareListener? = null
    private var intent: Intent? = null
    private val container: LinearLayout = LinearLayout(context)

    init {
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = generateDefaultLayoutParams()
        addView(container)
    }

    /**
     * The icon comes from the resolved activity, the label from its owning application; if that
     * package cannot be found, the exception message is shown instead.
     */
    private fun addResolveItem(info: ResolveInfo) {
        val pm = context.packageManager
        val iconDrawable = info.loadIcon(pm)

        // This view is passed only for layout parameters; the row is added to container, not here.
        val elementBinding = ShareElementBinding.inflate(LayoutInflater.from(context), this, false)
        elementBinding.icon.setImageDrawable(iconDrawable)
        try {
            val ai = pm.getApplicationInfo(info.activityInfo.packageName, 0)
            elementBinding.nameText.text = ai.loadLabel(pm)
        } catch (e: PackageManager.NameNotFoundException) {
            elementBinding.nameText.text = e.message
        }
        elementBinding.root.setOnClickListener { shareItem(info) }
        container.addView(elementBinding.root)
    }

    private fun rebuildItems() {
        // Cleared first so repeated setIntent calls do not stack rows; a null intent leaves the
        // list empty.
        container.removeAllViews()
        intent?.let {
            val packageManager = context.packageManager
            val resolveInfoList = packageManager.queryIntentActivities(
                it, 0
            )
            for (resolveInfo in resolveInfoList) {
                addResolveItem(resolveInfo)
            }
        }
    }

    private fun shareItem(info: ResolveInfo) {
        val component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
        // Copying keeps the stored intent free of a component, so other rows still resolve their
        // own targets.
        val targetIntent = Intent(intent)
        targetIntent.component = component
        // A non-null listener must be set through setOnShareListener before any row is tapped.
        shareListener!!.onShare(targetIntent)
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
        rebuildItems()
    }

    fun setOnShareListener(shareListener: ShareListener?) {
        this.shareListener = shareListener
    }
}
