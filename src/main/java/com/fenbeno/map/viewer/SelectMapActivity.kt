/*
 * Lets the user pick one base map and one overlay on two pager tabs, each a single-choice list of
 * MapDefinition entries headed by a null "no map" row. Both tab fragments read the preselection
 * from the intent's maps extra, a JsonParcelable holding a JSON array of map keys. The block
 * passed to runWithPermission under the ok id calls buildResult, which returns each tab's checked
 * key in a new array under the same extra with RESULT_OK and finishes. Fragment tags are saved so
 * a recreated activity reuses the restored fragments.
 */
package com.fenbeno.map.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.ListFragment
import androidx.viewbinding.ViewBinding
import com.dranoria.GpsResources
import com.dranoria.util.ActionHost
import com.dranoria.util.JsonParcelable
import com.dranoria.util.PermissionBinder
import com.fenbeno.model.MapDefinition
import com.lanlenex.jsonite.JsonArray
import com.lanlenex.jsonite.JsonString
import com.lanlenex.util.ObjectUtils
import app.binding.ListMapElementBinding
import app.binding.SelectMapBinding

class SelectMapActivity : AppCompatActivity(), ActionHost {
    /**
     * Pairs a tab's title string resource with the fragment shown on that page.
     */
    private class TabEntry(val titleRes: Int = 0, val fragment: Fragment? = null)

    abstract class MapSelectionFragment protected constructor(maps: Collection<MapDefinition?>?) :
        ListFragment() {
        private lateinit var mapAdapter: MapListAdapter
        private val maps = ArrayList<MapDefinition?>()

        @Deprecated("Deprecated in Java")
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            mapAdapter = MapListAdapter(requireActivity(), maps)
            val view = listView
            view.choiceMode = ListView.CHOICE_MODE_SINGLE
            view.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            listAdapter = mapAdapter
            // The extra is required: if it is absent the !! throws, and it must be a
            // JsonParcelable for the cast.
            val selected : Parcelable? =
                requireActivity().intent.getParcelableExtra(mapsKey)
            val array = (selected!! as JsonParcelable).json
            when {
                array.isArray() -> {
                    // The first key found in this list is checked and ends the method; each
                    // non-matching key checks the no-map row first. With ["a","b"], a being a base
                    // map and b an overlay, the base tab stops at a, while the overlay tab checks
                    // no-map for a, then b. An empty array checks nothing.
                    for (key in array.asArray()) {
                        // If findByKey yields null for an unknown key, the leading null entry
                        // matches and the no-map row is checked.
                        val definition = MapDefinition.findByKey(key.asString())
                        if (maps.contains(definition)) {
                            selectMap(definition)
                            return
                        }
                        selectMap(null)
                    }
                }
                else -> selectMap(null)
            }
        }

        override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
            // Marks the tapped row checked explicitly so selectedMap, which reads the checked
            // position, sees the click.
            l.setItemChecked(position, true)
            super.onListItemClick(l, v, position, id)
        }

        val selectedMap: MapDefinition?
            get() {
                // A position of -1 means nothing is checked; position 0 is the leading null entry,
                // so both give no map.
                val position: Int = getListView().getCheckedItemPosition()
                return if (position >= 0) mapAdapter.getItem(position) else null
            }

        fun selectMap(selected: MapDefinition?) {
            val view: ListView = getListView()
            val count: Int = mapAdapter.count
            for (i in 0 until count) {
                val mapDefinition: MapDefinition? = mapAdapter.getItem(i)
                // Rows match on key via ObjectUtils.equal; the null row is checked only when
                // selected is null, and every other row is unchecked.
                val checked: Boolean = when {
                    mapDefinition != null && selected != null -> {
                        ObjectUtils.equal(mapDefinition.key, selected.key)
                    }
                    else -> {
                        mapDefinition == null && selected == null
                    }
                }
                view.setItemChecked(i, checked)
            }
        }

        init {
            // The leading null entry stands for "no map".
            this.maps.add(null)
            // this.maps is the property, already built because its initializer precedes this
            // block; the bare constructor parameter must be non-null or the !! throws.
            this.maps.addAll(maps!!)
        }
    }

    /**
     * Resource id 0 is passed to ArrayAdapter because getView builds every row itself from
     * ListMapElementBinding.
     */
    private class MapListAdapter constructor(
        context: Context,
        elements: MutableList<MapDefinition?>
    ) : ArrayAdapter<MapDefinition?>(context, 0, elements) {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private lateinit var binding: ListMapElementBinding

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            binding = if (convertView != null) ListMapElementBinding.bind(convertView)
            else ListMapElementBinding.inflate(inflater, parent, false)
            val definition: MapDefinition? = getItem(position)
            // The null entry shows the empty-text label with no description and no preview image.
            if (definition == null) {
                binding.name.setText(GpsResources.Strings.empty_text)
                binding.description.setText(null)
                binding.preview.setImageResource(0)
            } else {
                binding.name.setText(definition.nameRes)
                binding.description.setText(binding.name.context.getText(definition.descriptionRes))
                binding.preview.setImageResource(definition.previewRes)
            }
            return binding.root
        }
    }

    private val delegate = PermissionBinder()
    private lateinit var binding: SelectMapBinding
    private var baseMap: MapSelectionFragment? = null
    private var overlayMap: MapSelectionFragment? = null

    /**
     * These ActionHost methods all forward to the PermissionBinder delegate.
     */
    override fun attach(activity: Activity) {
        delegate.attach(activity)
    }

    override fun hasPermission(name: Int): Boolean {
        return delegate.hasPermission(name)
    }

    override fun runWithPermission(name: Int, block: () -> Unit) {
        delegate.runWithPermission(name, block)
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectMapBinding.inflate(layoutInflater)
        bindBinding(binding)
        setContentView(binding.getRoot())
        // On a fresh start new fragments are created; after recreation the FragmentManager has
        // already restored them, so they are looked up by the tags saved in onSaveInstanceState
        // instead.
        if (savedInstanceState == null) {
            baseMap = BaseMapFragment()
            overlayMap = OverlayFragment()
        } else {
            val manager: FragmentManager = getSupportFragmentManager()
            baseMap =
                manager.findFragmentByTag(savedInstanceState.getString(baseMapTagKey)) as MapSelectionFragment?
            overlayMap =
                manager.findFragmentByTag(savedInstanceState.getString(overlayTagKey)) as MapSelectionFragment?
        }
        binding.pager.setAdapter(
            PageAdapter()
                .addPage(GpsResources.Strings.basemap_name, baseMap)
                .addPage(GpsResources.Strings.overlay_name, overlayMap)
        )
        binding.tabs.setupWithViewPager(binding.pager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Tags are set once the pager has added the fragments; the !! requires both fragments to
        // exist.
        outState.putString(baseMapTagKey, baseMap!!.getTag())
        outState.putString(overlayTagKey, overlayMap!!.getTag())
    }

    private inner class PageAdapter : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val entries: MutableList<TabEntry> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return entries[position].fragment!!
        }

        override fun getCount(): Int {
            return entries.size
        }

        fun addPage(title: Int, fragment: Fragment?): PageAdapter {
            entries.add(TabEntry(title, fragment))
            return this
        }

        override fun getPageTitle(position: Int): CharSequence {
            return getText(entries[position].titleRes)
        }
    }

    class BaseMapFragment() : MapSelectionFragment(MapDefinition.getAllMaps())

    class OverlayFragment() : MapSelectionFragment(MapDefinition.getOverlays())

    companion object {
        private const val baseMapTagKey = "baseMapTag"
        private const val overlayTagKey = "overlayTag"
        const val mapsKey: String = "maps"
        private fun buildResult(activity: SelectMapActivity): Unit {
            val intent = Intent()
            val array = JsonArray()
            // Base map key goes first, then overlay; a no-map choice adds nothing, so the array
            // holds zero to two keys, e.g. ["x"] when only base map x is chosen, the same shape
            // the fragments read from the incoming extra.
            activity.appendMap(array, activity.baseMap)
            activity.appendMap(array, activity.overlayMap)
            intent.putExtra(mapsKey, JsonParcelable.of(array))
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
    }

    private fun appendMap(array: JsonArray, host: MapSelectionFragment?): Unit {
        val map = host!!.selectedMap
        if (map != null) {
            array.add(JsonString.fromString(map.key))
        }
    }

    init {
        // Kotlin runs initializers in declaration order, so delegate, declared above, exists
        // before this block forwards to it.
        runWithPermission(GpsResources.Id.ok) { buildResult(this) }
    }
}
