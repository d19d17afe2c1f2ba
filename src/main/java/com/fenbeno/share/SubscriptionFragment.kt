/*
 * Lists subscription products in a spinner and starts a purchase for the chosen one. Billing is
 * created on attach and the view binding in onCreateView. The adapter is set in onViewCreated and
 * then filled asynchronously from billing.querySubscriptions. The subscribe action reads the
 * spinner's selection and hands it to billing.purchase, while host callbacks expand the host on
 * attach and collapse it on detach.
 */
package com.fenbeno.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.fragment.app.Fragment

import com.android.billingclient.api.SkuDetails

import app.common.billing.Billing
import app.common.main.R
import app.common.main.databinding.SimpleDropdownItem1lineBinding
import app.common.main.databinding.SubscriptionElementBinding
import app.common.main.databinding.SubscriptionFragmentBinding
import app.common.util.ActionBindable
import app.common.util.ActionBinder
import app.common.util.Period
import app.framework.host.Host
import app.framework.host.HostListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Actions registered in init are kept by the delegated ActionBinder before any view exists and are
 * wired to views later by bindActions.
 */
class SubscriptionFragment : Fragment(), HostListener, ActionBindable by ActionBinder() {
    private val scope = MainScope()
    private lateinit var adapter: ArrayAdapter<SkuDetails>
    private lateinit var binding: SubscriptionFragmentBinding
    private lateinit var billing: Billing

    init {
        // Starts the purchase of the subscription selected in the spinner.
        bindAction(R.id.subscribe) {
            scope.launch {
                // The cast relies on the spinner holding the SkuDetails adapter set in
                // onViewCreated, so the selection is a SkuDetails.
                billing.purchase(requireActivity(), binding.subscriptions.selectedItem as SkuDetails)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Billing is built here, so it exists before onViewCreated queries it and before any
        // purchase.
        val billing = Billing(requireContext())
        this.billing = billing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = SubscriptionFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation so the subscribe button can be found in the view.
        bindActions(view)

        // Resource id 0 is passed because both overrides inflate their own bindings; convertView
        // is ignored, so every call inflates a new row.
        adapter = object : ArrayAdapter<SkuDetails>(requireContext(), 0)  {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val inflater = LayoutInflater.from(requireContext())
                val binding = SubscriptionElementBinding.inflate(inflater,parent,false)
                val skuDetails = getItem(position)!!
                val period = Period.parse(skuDetails.subscriptionPeriod)
                // Gives a two-line label such as the price, then "per" and the formatted period on
                // the next line.
                binding.price.text = skuDetails.price + "\nper ${period.toString()}"
                binding.name.text = skuDetails.title
                binding.description.text = skuDetails.description
                return binding.root
            }
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val inflater = LayoutInflater.from(requireContext())
                val binding = SimpleDropdownItem1lineBinding.inflate(inflater, parent, false)
                val skuDetails = getItem(position)!!
                val period = Period.parse(skuDetails.subscriptionPeriod)
                // The value named price holds the parsed free trial period, which is printed after
                // the word "after".
                val price = Period.parse(skuDetails.freeTrialPeriod)
                binding.text1.text = skuDetails.price + " per ${period.toString()} after $price. Cancel anytime."
                return binding.root
            }
        }

        binding.subscriptions.adapter = adapter
        scope.launch{
            val skuDetails = billing.querySubscriptions()
            // Adapter changes refresh the spinner, so addAll runs on the main thread.
            withContext(Dispatchers.Main){
                adapter.addAll(skuDetails)
            }
        }
    }

    /**
     * Collapses the host when the fragment leaves it, mirroring the expand in onAttachHost.
     */
    override fun onDetachHost(host: Host) = host.collapse()

    override fun onAttachHost(host: Host) = host.expand()

    override fun onUpdateHost(host: Host)  {  }

    override fun isPinned() = false

}
