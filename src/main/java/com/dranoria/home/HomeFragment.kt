/*
 * Builds the home screen's start menu as a grid of tiles, one inflated layout per entry, and keeps
 * an ad space in step with the ad model. onCreateView inflates the binding and subscribes to ad
 * visibility, then onViewCreated builds the adapter and attaches it to the grid. The adapter keeps
 * each layout id once, in insertion order, and connects every tile that is an ActivityButton to
 * the host activity's ResultCallback.
 */
package com.dranoria.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranoria.GpsResources
import com.dranoria.StoreHelper
import app.binding.StartMenuBinding

class HomeFragment : Fragment() {

    private val viewModel: AdModel by viewModels { AdModel.Factory }

    private lateinit var binding: StartMenuBinding
    private lateinit var adapter: StartMenuAdapter

    private fun getAdModel(): AdModel = viewModel

    init {
        // Without this flag onCreateOptionsMenu is not called for this fragment, so the home menu
        // would never be inflated.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement ResultCallback, or this cast throws ClassCastException.
        val callback = requireActivity() as ResultCallback
        adapter = StartMenuAdapter(callback)

        adapter.addItem(GpsResources.Layout2.start_menu_dashboard)
        adapter.addItem(GpsResources.Layout2.start_menu_camera)
        adapter.addItem(GpsResources.Layout2.start_menu_compass)
        adapter.addItem(GpsResources.Layout2.start_menu_portable_maps)
        adapter.addItem(GpsResources.Layout2.start_menu_google_maps)
        adapter.addItem(GpsResources.Layout2.start_menu_waypoints)
        adapter.addItem(GpsResources.Layout2.start_menu_routes)
        adapter.addItem(GpsResources.Layout2.start_menu_tracks)
        adapter.addItem(GpsResources.Layout2.start_menu_streams)
        adapter.addItem(GpsResources.Layout2.start_menu_satellites)
        adapter.addItem(GpsResources.Layout2.start_menu_pictures)
        adapter.addItem(GpsResources.Layout2.start_menu_messages)
        adapter.addItem(GpsResources.Layout2.start_menu_tags)
        adapter.addItem(GpsResources.Layout2.start_menu_settings)
        // A sideloaded install has no store to donate through.
        if (StoreHelper.getStore(requireContext()).isDonationVisible(requireContext())) {
            adapter.addItem(GpsResources.Layout2.start_menu_donations)
        }

        // binding was assigned in onCreateView, which the fragment lifecycle runs before this
        // method.
        binding.grid.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(
            menu: Menu,
            inflater: MenuInflater
    ) {
        inflater.inflate(GpsResources.Menu2.home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = StartMenuBinding.inflate(inflater, container, false)

        val activity = requireActivity()
        val adAdapter = StoreHelper.getStore(activity)
        val adSpace = activity.findViewById<LinearLayout>(GpsResources.Id.adSpace)
        // Refresh the ad space and the menu grid whenever ad visibility changes
        getAdModel().adsEnabled.observe(viewLifecycleOwner) { enabled: Boolean ->
            adAdapter.updateAdBanner(adapter, adSpace, enabled)
            adapter.notifyDataSetChanged()
        }
        // Registered on the fragment's own lifecycle rather than viewLifecycleOwner, so the
        // billing state follows the fragment, not its view.
        lifecycle.addObserver(getAdModel().getBillingState())

        return binding.root
    }

    inner class StartMenuAdapter(private val listener: ResultCallback) : BaseAdapter() {
        private val inflater = LayoutInflater.from(context)
        private val items = mutableListOf<Int>()
        /**
         * Backs the duplicate check in addItem; since both collections change together, its size
         * equals the list length.
         */
        private val itemSet = mutableSetOf<Int>()

        // Each layout is added only once, keeping insertion order
        fun addItem(layoutId: Int) {
            if (itemSet.add(layoutId)) {
                items.add(layoutId)
            }
        }

        fun removeItem(layoutId: Int) {
            itemSet.remove(layoutId)
            items.remove(layoutId)
        }

        /**
         * Equals items.size because addItem and removeItem always update both collections.
         */
        override fun getCount() = itemSet.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = items[position].toLong()

        override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
        ): View {
            // Rows use different layouts, so a recycled view is reused only when its tag holds the
            // same layout id; for example, a recycled dashboard tile offered for the compass
            // position fails the check, so a compass layout is inflated and tagged instead.
            val button = convertView?.takeIf { it.tag == items[position] }
                    ?: inflater.inflate(items[position], parent, false).also { it.tag = items[position] }
            (button as? ActivityButton)?.let {
                it.startListener = listener
                it.showCounter()
            }
            return button
        }
    }
}
