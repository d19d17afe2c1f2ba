/*
 * Base activity for screens with a toolbar, an optional navigation drawer and a toolbar action
 * mode. Each setContentView call makes the toolbar the support action bar. Setting a navigation
 * icon gives every image view inside the toolbar a shared transition name. The actionMode field is
 * set when a mode is created and cleared when it is destroyed, and withActionMode reads it. Events
 * from views passed to handleEvents either request location permission or open a picker. Back
 * first closes an open left drawer.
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
import com.dranoria.event.EventDispatcher
import com.dranoria.event.EventTypes
import com.dranoria.util.Permissions
import com.dranoria.util.PermissionChecker
import com.dranoria.util.letIfNotNull

abstract class DecoratedActivity @JvmOverloads constructor(layoutId: Int = 0) :
    BaseActivity(layoutId), ActionMode.Callback {

    /**
     * The grant result is ignored; handleEvents triggers the check-and-request.
     */
    private val locationPermission: Permissions.Use = PermissionChecker.forActivity(this) {
        // The result of the permission request is not used here
    }

    /**
     * The lazy lookup caches its first result, so it must first run after setContentView; if no
     * toolbar view exists, the !! throws.
     */
    protected val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar)!! }
    /**
     * This is null when the layout has no view with this id or that view is not a DrawerLayout,
     * and onBackPressed then uses default back handling.
     */
    protected val drawer by lazy { findViewById<View>(R.id.drawerLayout) as? DrawerLayout }
    private var actionMode: ActionMode? = null

    /**
     * Runs after every setContentView so the toolbar from the newly inflated layout becomes the
     * action bar and animates as one unit in activity transitions.
     */
    private fun initTransitionGroup() {
        toolbar.isTransitionGroup = true
        setSupportActionBar(toolbar)
    }

    private fun applyTransitionNames() {
        setTransitionNames(toolbar)
    }

    /**
     * Depth-first search: every ImageView at any depth gets the same transition name, and nested
     * groups are searched recursively.
     */
    private fun setTransitionNames(vg: ViewGroup) {
        val n = vg.childCount
        for (i in 0 until n) {
            val v = vg.getChildAt(i)
            if (v is ImageView) {
                ViewCompat.setTransitionName(v, getString(R.string.marker_transition_name))
            } else {
                if (v is ViewGroup) {
                    setTransitionNames(v)
                }
            }
        }
    }

    /**
     * Starting the mode calls onCreateActionMode, which stores the mode; invalidate then runs
     * onPrepareActionMode so the menu items get tinted.
     */
    protected fun startToolbarActionMode() {
        actionMode = toolbar.startActionMode(this).apply {
            invalidate()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initTransitionGroup()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initTransitionGroup()
    }

    protected fun handleEvents(view: View) {
        // The handler returns true for every event, including events that match neither branch.
        EventDispatcher.attach(view) { event ->
            when (event) {
                is EventTypes -> locationPermission.checkAndRequest()
                is ActionValue.PickMapEvent, is ActionValue.PickWaypointEvent -> ActivityPicker.launch(this, event)
            }
            true
        }
    }

    protected fun withActionMode(block: ActionMode.() -> Unit): Boolean =
        letIfNotNull(actionMode, block)

    protected fun setToolbarNavigationIcon(drawable: Drawable?) {
        toolbar.navigationIcon = drawable
        // Transition names are applied again after the icon changes, because the navigation button
        // may be a newly added image view.
        applyTransitionNames()
    }

    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        // Copied to a local so the null check smart-casts, which a delegated property does not
        // allow.
        val drawerLayout = drawer
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stores the mode here too, so modes the framework starts are also tracked.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        actionMode = mode
        return true
    }

    /**
     * Clearing this means later withActionMode calls get no mode.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Assumes the framework never passes a null mode here.
        BaseActivity.tintMenuItems(mode!!.menu)
        return true
    }
}
