/*
 * A dialog-width activity that puts a ViewPager2 of tab fragments behind a TabLayout, offering
 * different ways to add to a stream. The intent decides which tabs exist: a slice extra adds the
 * waypoint, card and category tabs, and a data URI with an unsupported scheme leaves only the two
 * route tabs. Each tab's fragment is built from a copy of the intent extras plus its tab name, and
 * a data URI is passed under NODES_EXTRA. The starting tab is import for a supported URI,
 * otherwise the page extra, otherwise the last stored add type. Companion helpers build the
 * launching intents.
 */
package com.dranoria.streams

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dranoria.GpsResources
import com.dranoria.io.ImportFragment
import com.dranoria.routes.GoogleDirectionsFragment
import com.dranoria.routes.StraightLineRouteFragment
import com.dranoria.tracks.TrackStartFragment
import com.dranoria.util.FragmentFactory
import com.fenbeno.model.IntentProvider
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.GpsLog
import app.binding.NewStreamBinding
import java.util.Locale

/**
 * Provides a means to add new objects to existing or new streams.
 */
class AddElementActivity : AppCompatActivity() {

    // ---------------------------------------------------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------------------------------------------------

    private val preferences by preferencesFromActivity()

    private lateinit var binding: NewStreamBinding


    private lateinit var adapter: TabsAdapter

    // ---------------------------------------------------------------------------------------------------------------
    // Private Classes
    // ---------------------------------------------------------------------------------------------------------------

    private class TabInfo(val index: Int, val name: String, val type: Class<out Fragment>)

    /**
     * Tabs must all be added before the adapter is set on the pager, since the pager reads the
     * item count from this list.
     */
    private inner class TabsAdapter : FragmentStateAdapter(this@AddElementActivity.supportFragmentManager, lifecycle) {

        private val tabs = ArrayList<TabInfo>()

        override fun getItemCount() = tabs.size

        override fun createFragment(position: Int): Fragment {
            val tabInfo = tabs[position]

            val extras = intent.extras
            // The extras are copied, so each fragment gets its own bundle and changes to args
            // leave the intent untouched.
            val args = extras?.let { Bundle(it) } ?: Bundle()
            val uri = intent.data
            if (uri != null) {
                // When nodes are already given, the data URI is dropped with an error log rather
                // than overwriting them.
                if (extras != null && extras.containsKey(NODES_EXTRA)) {
                    GpsLog.error("Both selected nodes and data specified, ignoring data")
                } else {
                    args.putParcelableArray(NODES_EXTRA, arrayOf(uri))
                }
            }
            // Gives the fragment the key of its tab, such as "card" or "import".
            args.putString("name", tabInfo.name)

            return FragmentFactory.create(this@AddElementActivity, tabInfo.type, args)
        }

        fun addTab(index: Int, name: String, type: Class<out Fragment>) = tabs.add(TabInfo(index, name, type))

        /**
         * The first TabInfo field holds a string resource id, which getText resolves to the title.
         */
        fun getTabTitle(position: Int): CharSequence = getText(tabs[position].index)

        fun getTab(position: Int) = tabs[position]
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Other Implementations
    // ---------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewStreamBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The window fills the width, and its height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        adapter = TabsAdapter()

        val intent = intent

        // Only the extra's presence matters here, not its value.
        val slice = intent.hasExtra(SLICE_EXTRA)

        val uri = intent.data
        // Worked cases: scheme "geo" gives import false and withoutSlice true, "HTTPS" gives
        // import true and withoutSlice false, and no URI leaves both false.
        val import = uri != null && isSupportedUri(uri)
        val withoutSlice = uri != null && !import
        // Slice and no unsupported URI gives seven tabs: waypoint, card, category, track, import,
        // straight_line, roads. No slice and no URI gives empty, track, import, straight_line,
        // roads. An unsupported URI drops empty, track and import in either case.
        if (slice) {
            setTitle(GpsResources.Strings.add_elements_title)
            addTab(GpsResources.Strings.add_waypoint_title, "waypoint", AddWaypointFragment::class.java)
            addTab(GpsResources.Strings.add_card_title, "card", AddCardFragment::class.java)
            addTab(GpsResources.Strings.add_category_title, "category", CategoryPickerFragment::class.java)
        } else {
            if (!withoutSlice) {
                addTab(GpsResources.Strings.add_empty_title, "empty", CreateStreamFragment::class.java)
            }
        }
        if (!withoutSlice) {
            addTab(GpsResources.Strings.add_track_title, "track", TrackStartFragment::class.java)
            addTab(GpsResources.Strings.add_import_title, "import", ImportFragment::class.java)
        }
        addTab(GpsResources.Strings.add_straight_line_title, "straight_line", StraightLineRouteFragment::class.java)
        addTab(GpsResources.Strings.add_directions_title, "roads", GoogleDirectionsFragment::class.java)

        binding.pager.adapter = adapter
        // Titles are looked up per position when the mediator builds each tab, so they follow the
        // order of the addTab calls.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, i ->
            tab.text = adapter.getTabTitle(i)
        }.attach()

        selectTab(
            if (import) {
                "import"
            } else if (intent.hasExtra(PAGE_EXTRA)) {
                intent.getStringExtra(PAGE_EXTRA)
            } else {
                preferences.lastAddStreamType
            }
        )
    }

    /**
     * A null name or one matching no tab leaves the pager on its first page. The first match wins.
     */
    private fun selectTab(name: String?) {
        val count = adapter.itemCount
        for (i in 0 until count) {
            val tab = adapter.getTab(i)
            if (tab.name == name) {
                binding.pager.currentItem = i
                break
            }
        }
    }

    protected fun addTab(index: Int, name: String, type: Class<out Fragment>) = adapter.addTab(index, name, type)

    protected fun launchFromThread(thread: IntentProvider) {
        // Assigning flags replaces any flags the provided intent already carried, keeping only
        // FLAG_ACTIVITY_CLEAR_TOP. This activity then finishes.
        startActivity(thread.getIntent(this).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    companion object {

        const val SLICE_EXTRA = "slice"

        const val PAGE_EXTRA = "page"

        const val NODES_EXTRA = "nodes"


        @JvmStatic
        fun isSupportedUri(uri: Uri?): Boolean {
            // The scheme is lowercased with a fixed locale, so "HTTP" matches "http". A URI with
            // no scheme yields null, which is not in the list, so it returns false.
            return if (uri == null) false else uri.scheme?.lowercase(Locale.ENGLISH).let { scheme ->
                listOf("content", "http", "https", "file").contains(scheme)
            }
        }

        /**
         * uris may be null. The receiving tabs then see a nodes key with no array, and a data URI
         * is still dropped in favour of it.
         */
        fun createIntent(context: Context, slice: StreamNode, uris: Array<Uri>?): Intent {
            return buildIntent(context, slice).apply {
                putExtra(NODES_EXTRA, uris)
            }
        }

        private fun buildIntent(context: Context, element: StreamNode): Intent {
            return ActionIntents.intentFor(context, AddElementActivity::class.java).apply {
                // The element's uri is stored as the slice extra, whose presence alone turns on
                // the slice tabs.
                putExtra(SLICE_EXTRA, element.uri)
            }
        }

        @JvmStatic
        fun launch(context: Context, slice: StreamNode) {
            context.startActivity(buildIntent(context, slice))
        }

        @JvmStatic
        fun launchPage(context: Context, slice: StreamNode, page: String) {
            context.startActivity(buildIntent(context, slice).apply {
                putExtra(PAGE_EXTRA, page)
            })
        }
    }
}
