/*
 * Shows the "pro" product's title and description in a Compose view and passes purchase-screen
 * events on to a view model. Android calls onAttach, onCreate, onCreateView and then onViewCreated
 * in that order. onCreate loads the product data, and onCreateView needs it already set so it can
 * turn the title and description into one message flow. Permission and action handling is
 * delegated to a PermissionBinder: it is attached to the activity in onAttach and bound to the
 * views in onViewCreated. Confirming starts the purchase, and cancelling closes the host activity.
 */
package com.dranoria.billing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.viewbinding.ViewBinding
import com.dranoria.GpsResources
import com.dranoria.annotatedString
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ProductInfoFragment :
    Fragment(),
    PurchaseListener,
    ActionHost
{
    // The view model is created on the first read of viewModel, with the factory returned by
    // createViewModelFactory.
    private val viewModelDelegate = viewModels<ProductInfoViewModel>(
        factoryProducer = ::createViewModelFactory
    )
    private val viewModel: ProductInfoViewModel
        get() = viewModelDelegate.value

    private fun createViewModelFactory() = ProductInfoViewModel.factory

    private val actionHelper = PermissionBinder()

    // Set in onCreate. Reading it earlier, for example from onAttach, throws
    // UninitializedPropertyAccessException.
    private lateinit var skuDetails: ProductInfoViewModel.ProductLiveData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActions(view)
    }

    // This deprecated Activity overload gives the helper the Activity itself rather than a
    // Context.
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        actionHelper.attach(activity)
    }

    @Composable
    fun PurchaseInfoMessage(messageFlow: Flow<Pair<String, String>>) {
        // Shows a pair of empty strings until the combined flow first emits. Collection pauses
        // while the lifecycle is below STARTED.
        val message by messageFlow.collectAsStateWithLifecycle(initialValue = Pair("", ""))
        Text(
            text = annotatedString(
                GpsResources.Strings.pro_product_info,
                message.first, message.second
            ),
            modifier = Modifier.padding(8.dp),
        )
    }

    override fun onStart(host: PurchaseScreen) {
        // Sets the host button's label and enables it every time the host starts this listener.
        host.updateButton(1) { button ->
            button.text = getString(GpsResources.Strings.purchase_button_text)
            button.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The "pro" id used here must match the id passed to purchase in onPurchased.
        skuDetails = viewModel.getProductInfo("pro")
    }

    override fun bindBinding(binding: ViewBinding) {
        actionHelper.bindBinding(binding)
    }

    override fun hasPermission(permission: Int): Boolean {
        return actionHelper.hasPermission(permission)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Construct the message flow to simplify display
        val titleFlow = skuDetails.title.asFlow<String>()
        val descriptionFlow = skuDetails.description.asFlow<String>()
        // combine waits until both title and description have emitted once, then re-emits on each
        // change. For example, title "Pro" followed by description "No ads" yields ("Pro", "No
        // ads").
        val messageFlow = titleFlow.combine(descriptionFlow) { title, description -> Pair(title, description) }

        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    Column {
                        PurchaseInfoMessage(messageFlow = messageFlow)

                        Text(
                            text = annotatedString(
                                GpsResources.Strings.pro_purchase_info
                            ),
                            modifier = Modifier.padding(8.dp),
                        )
                    }
                }
            }
        }
    }

    override fun onPurchased(host: PurchaseScreen) {
        val mainActivity = requireActivity()

        // Only starts the purchase flow. Nothing here reacts to the result.
        viewModel.purchase(mainActivity, "pro")
    }

    override fun onCancelled(host: PurchaseScreen) {
        // Abandon purchase
        requireActivity().finish()
    }

    override fun onFailed(host: PurchaseScreen) {
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu item id is checked as a permission id. If the helper grants it, the click
        // counts as handled and the default handling is skipped.
        if (hasPermission(item.itemId)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun runWithPermission(permission: Int, responder: () -> Unit) =
        actionHelper.runWithPermission(permission, responder)

    override fun bindActions(view: View) = actionHelper.bindActions(view)
}
