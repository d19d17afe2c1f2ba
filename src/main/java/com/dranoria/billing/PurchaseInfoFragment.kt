/*
 * A fragment that shows the pro purchase text in a Compose view and reacts to PurchaseScreen
 * callbacks. When the screen starts, the fragment turns host button 1 into an enabled Close
 * button. A cancelled or completed purchase finishes the activity, while a failed one leaves it
 * open. Permission checks, view binding and action binding all go to one PermissionBinder. That
 * binder receives the activity in onAttach, and onViewCreated later hands it the view for
 * bindActions.
 */
package com.dranoria.billing

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.dranoria.GpsResources
import com.dranoria.annotatedString
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder

class PurchaseInfoFragment() : Fragment(), PurchaseListener, ActionHost {

    /**
     * One delegate holds the state for every permission and binding call. It is attached to the
     * activity in onAttach, before any view exists.
     */
    private val delegate = PermissionBinder()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions(view)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        delegate.attach(activity)
    }

    override fun onStart(host: PurchaseScreen) {
        // The lambda receives a Button, and configureCloseButton sets its label and enables it.
        host.updateButton(1) { configureCloseButton(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment takes no part in the options menu, and
        // onOptionsItemSelected is not called.
        setHasOptionsMenu(true)
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun hasPermission(permission: Int): Boolean {
        return delegate.hasPermission(permission)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = requireContext()
        // The view has no XML layout. It is a ComposeView whose text comes from annotatedString
        // over a string resource, padded by 8dp.
        return ComposeView(context).apply {
            setContent {
                MaterialTheme {
                    Text(
                        annotatedString(GpsResources.Strings.pro_purchase_info), modifier = Modifier
                            .padding(8.dp)
                    )
                }
            }
        }
    }

    private fun configureCloseButton(button: Button) {
        button.setText(getString(GpsResources.Strings.close_text))
        button.setEnabled(true)
    }

    override fun onCancelled(host: PurchaseScreen) {
        requireActivity().finish()
    }

    override fun onPurchased(host: PurchaseScreen) {
        requireActivity().finish()
    }

    override fun onFailed(host: PurchaseScreen) {
        // Nothing to do
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The menu item id is checked as a permission code. If the delegate reports it, the item
        // counts as handled; otherwise the default handling decides.
        return hasPermission(itemId) || super.onOptionsItemSelected(item)
    }

    override fun runWithPermission(requestCode: Int, block: () -> Unit) {
        delegate.runWithPermission(requestCode, block)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }

}
