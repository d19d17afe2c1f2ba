/*
 * Fragment that shows a route's target and toggles its playback buttons. Content changes arrive
 * two ways: setValue stores the slice and refreshes at once, and a ChangeWatcher on the player
 * expression calls update whenever that expression changes. Both paths end in refreshTarget, which
 * sets the target text and button visibility. Button actions are registered by view id during
 * construction, attached to views in onViewCreated, and the start action goes through a permission
 * gate whose callback hands the slice to the player. binding must be inflated in onCreateView
 * before any refresh, and slice must be set before a non-null target is shown.
 */
package com.dranoria.routes

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.DataKeys
import com.dranoria.R
import com.dranoria.streams.AddElementActivity
import com.dranoria.streams.StreamNode
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.util.PermissionChecker
import com.dranoria.util.ValueSink
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.toExpression
import app.binding.RouteInfoBinding

class RouteInfoFragment : Fragment(), ValueSink<StreamNode>, ActionHost {

    companion object {
        /**
         * Reverses the slice's stream within the slice's category; throws if setValue has not been
         * called yet.
         */
        private fun reverse(fragment: RouteInfoFragment) {
            val stream = fragment.slice!!.stream
            stream.reverse(fragment.slice!!.category)
        }

        private fun addRoads(fragment: RouteInfoFragment) {
            // Passes the current slice and the "roads" key to AddElementActivity.launchPage.
            AddElementActivity.launchPage(fragment.requireActivity(), fragment.slice!!, "roads")
        }

        private fun start(fragment: RouteInfoFragment) {
            // Start does not touch the player directly; the gate's callback, onStateChanged, does
            // that.
            fragment.gate.checkAndRequest()
        }

        private fun stop(fragment: RouteInfoFragment) {
            fragment.player().resume()
        }

        private fun forward(fragment: RouteInfoFragment) {
            fragment.player().start()
        }

        private fun rewind(fragment: RouteInfoFragment) {
            fragment.player().stop()
        }

        private fun onStateChanged(fragment: RouteInfoFragment, granted: Boolean) {
            // granted is ignored: the player always receives the current slice, which may still be
            // null.
            fragment.player().setFromElement(fragment.slice)
        }

        /**
         * Three cases pick the buttons: no target gives (true, false), so start shows and stop,
         * forward and rewind hide; a target on this slice's own stream gives (false, true), so
         * stop, forward and rewind show; a target on another stream gives (true, true), so start,
         * forward and rewind show.
         */
        private fun refreshTarget(expression: Expression<RouteSupport>, fragment: RouteInfoFragment) {
            val target = expression().target
            if (target == null) {
                fragment.binding.target.setText(R.string.no_target)
                fragment.setButtonVisibility(true, false)
            } else {
                val targetStream = target.stream
                // Compares the target's stream with this slice's stream key id; slice!! throws if
                // no slice has been set.
                if (targetStream == fragment.slice!!.stream.key.id) {
                    // This is my own route
                    fragment.binding.target.text = target.safeName
                    fragment.setButtonVisibility(false, true)
                } else {
                    // Transient route
                    fragment.binding.target.text = target.safeName
                    fragment.setButtonVisibility(true, true)
                }
            }
        }
    }

    /**
     * Every ActionHost call below is delegated to this binder, which holds the action table filled
     * in the second init block.
     */
    private val helper = PermissionBinder()

    private val player = DataKeys.route.toExpression()

    init {
        // Placed after player because Kotlin runs property initializers and init blocks in source
        // order, so player is already set here.
        ChangeWatcher(player, ::update).bindLifecycle(this)
    }

    private val gate = PermissionChecker.forFragment(this) { granted ->
        onStateChanged(
            this,
            granted
        )
    }

    /**
     * Saved in onViewCreated so that onResume can restore the default color after showing red.
     */
    private lateinit var originalTextColors: ColorStateList

    /**
     * Null until setValue; reverse, addRoads and refreshTarget dereference it with !!.
     */
    private var slice: StreamNode? = null

    private lateinit var binding: RouteInfoBinding

    init {
        // Actions are only registered here; they are bound to views later, when onViewCreated
        // calls bindActions.
        runWithPermission(R.id.reverse) { reverse(this@RouteInfoFragment) }
        runWithPermission(R.id.route) { addRoads(this@RouteInfoFragment) }

        runWithPermission(R.id.start) { start(this@RouteInfoFragment) }
        runWithPermission(R.id.stop) { stop(this@RouteInfoFragment) }
        runWithPermission(R.id.forward) { forward(this@RouteInfoFragment) }
        runWithPermission(R.id.rewind) { rewind(this@RouteInfoFragment) }
    }

    private fun update(expression: Expression<RouteSupport>) {
        withDataOrNotifyFragment {
            refreshTarget(expression, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was assigned in onCreateView, which runs before onViewCreated.
        originalTextColors = binding.start.textColors
        bindActions(view)
    }

    override fun attach(activity: Activity) {
        helper.attach(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        helper.bindBinding(binding)
    }

    override fun hasPermission(requestCode: Int): Boolean = helper.hasPermission(requestCode)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RouteInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setValue(slice: StreamNode?) {
        // A null slice is rejected instead of stored, then the display is refreshed right away
        // from the current player value.
        this.slice = slice ?: throw NullPointerException("slice")
        update(player)
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        helper.runWithPermission(id, block)
    }

    override fun onResume() {
        super.onResume()
        binding.start.apply {
            // Checked on every resume because the permission can change while the fragment is in
            // the background; red text marks it as missing.
            if (PermissionChecker.isGranted(requireContext())) {
                setTextColor(originalTextColors)
            } else {
                setTextColor(Color.RED)
            }
        }
    }

    override fun bindActions(root: View) {
        helper.bindActions(root)
    }

    private fun setButtonVisibility(hasTarget: Boolean, seekable: Boolean) {
        // Start and stop are always shown opposite each other, while forward and rewind both
        // follow seekable.
        binding.start.visibility =
            if (hasTarget) View.VISIBLE else View.GONE
        binding.stop.visibility = if (!hasTarget) View.VISIBLE else View.GONE
        binding.forward.visibility = if (seekable) View.VISIBLE else View.GONE
        binding.rewind.visibility = if (seekable) View.VISIBLE else View.GONE
    }
}
