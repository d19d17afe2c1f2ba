/*
 * A card with a single "got it" action. Tapping it stores the got-it state in preferences and asks
 * the hosting ViewStreamActivity to remove the GOT_IT card. The handler is registered in init
 * through a PermissionBinder, which receives the binding in onCreateView.
 */
package com.dranoria.streams

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.lanlenex.codegen.preferencesFromFragment
import app.binding.GotItCardBinding

class GotItFragment : Fragment(), ActionHost {
    private lateinit var binding: GotItCardBinding

    /**
     * Declared above init because the init block's runWithPermission call already uses it.
     */
    private val actionDelegate = PermissionBinder()

    private val preferences: Preferences by preferencesFromFragment()

    init {
        runWithPermission(R.id.got_it, ::onGotIt)
    }

    private fun onGotIt() {
        // The preference change is applied before the card is removed, so the stored state is
        // already updated when the activity reacts.
        with(preferences) {
            setGotItState(0, 'g')
            apply()
        }

        // The host must be a ViewStreamActivity; any other activity makes this cast throw
        // ClassCastException.
        val activity = requireActivity() as ViewStreamActivity
        activity.onRemove(CardType.GOT_IT)
    }

    override fun attach(activity: Activity) {
        actionDelegate.attach(activity)
    }

    override fun bindBinding(viewBinding: ViewBinding) {
        actionDelegate.bindBinding(viewBinding)
    }

    override fun hasPermission(mode: Int): Boolean =
        actionDelegate.hasPermission(mode)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GotItCardBinding.inflate(inflater, parent, false)

        // Hands the inflated binding to the delegate, which the registered got_it handler depends
        // on.
        bindBinding(binding)

        return binding.root
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        actionDelegate.runWithPermission(id, block)
    }

    override fun bindActions(view: View) {
        actionDelegate.bindActions(view)
    }
}
