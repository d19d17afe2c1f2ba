/*
 * Base for screens whose layout holds a toolbar and, optionally, a left drawer. Each
 * setContentView call turns the toolbar into the support action bar and a transition group. Views
 * passed to bindEventListener route dispatched events into a location permission check or a picker
 * launch. The activity is its own ActionMode.Callback, so startToolbarActionMode, the callbacks
 * and whenActionMode share actionMode, which is set while a mode is open and cleared when it ends.
 */
package com.dranoria

import android.graphics.drawable.Drawable
import android.view.ActionMode
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dranoria.dashboard.ActionValue
import com.dranoria.dashboard.ActivityPicker
import com.dranoria.event.EventBase
import com.dranoria.event.EventDispatcher
import com.dranoria.event.EventTypes
import com.dranoria.util.PermissionChecker
import com.dranoria.util.letIfNotNull

abstract class BaseActivity2 @JvmOverloads constructor(layoutId: Int = 0) :
    BaseActivity(layoutId), ActionMode.Callback {

    private val locationPermission = PermissionChecker.forActivity(this, this::discard)

    private var actionMode: ActionMode? = null

    /**
     * Resolved on first access and then cached; findToolbar asserts non-null, so reading this
     * before a layout containing R.id.toolbar is set throws.
     */
    protected val toolbar by lazy(::findToolbar)

    /**
     * Null when the layout has no view with R.id.drawerLayout or that view is not a DrawerLayout;
     * onBackPressed then falls back to the default behaviour.
     */
    protected val drawerLayoutLazy by lazy(::findDrawerLayout)

    private fun handleEvent(event: EventBase): Boolean {
        if (event is EventTypes) {
            locationPermission.checkAndRequest()
        } else if (event is ActionValue.PickMapEvent || event is ActionValue.PickWaypointEvent) {
            ActivityPicker.launch(this, event)
        }
        // Every event counts as handled, including types that match neither branch.
        return true
    }

    private fun discard(hasAll: Boolean) {

    }

    private fun setupToolbarTransition() {
        toolbar.isTransitionGroup = true

        setSupportActionBar(toolbar)
    }

    private fun markTransitionNames() {
        tagImagesWithTransitionName(toolbar)
    }

    /**
     * Walks the hierarchy depth first; every ImageView found, at any depth, gets the same marker
     * transition name.
     */
    private fun tagImagesWithTransitionName(view: ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)

            if (child is ImageView) {
                ViewCompat.setTransitionName(child, getString(R.string.marker_transition_name))
            } else if (child is ViewGroup) {
                tagImagesWithTransitionName(child)
            }
        }
    }

    private fun findToolbar(): Toolbar = findViewById<Toolbar>(R.id.toolbar)!!

    private fun findDrawerLayout(): DrawerLayout? = findViewById<View>(R.id.drawerLayout) as? DrawerLayout

    protected fun bindEventListener(view: View) {
        EventDispatcher.attach(view) { handleEvent(it) }
    }

    protected fun whenActionMode(block: (ActionMode) -> Unit): Boolean =
        letIfNotNull(actionMode, block)

    protected fun setToolbarNavigationIcon(res: Drawable?) {
        toolbar.navigationIcon = res
        // Setting an icon can give the toolbar its navigation button, which is an image view, so
        // the tagging walk runs again to reach it.
        markTransitionNames()
    }

    protected fun startToolbarActionMode() {
        val actionMode = toolbar.startActionMode(this)
        // Invalidating makes the framework call onPrepareActionMode, which tints the new mode's
        // menu.
        actionMode.invalidate()

        this.actionMode = actionMode
    }

    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        val drawerLayout = drawerLayoutLazy
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }


    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Also stored here so that a mode started elsewhere with this callback is visible to
        // whenActionMode.
        actionMode = mode
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        BaseActivity.tintMenuItems(mode!!.menu)
        return true
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setupToolbarTransition()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setupToolbarTransition()
    }
}
