/*
 * Lists tags in an expandable list whose groups and children come from a cursor supplied by
 * TagSupport. Tapping a child resolves its URI through DatastoreManager and starts the intent that
 * the resolved object provides. Long-press menus offer export for a group, and export or show on
 * map for a child; onCreateContextMenu and onContextItemSelected decode the same packed positions
 * and share the item ids. The cursor is loaded in onCreate, or in onResume if it is still null,
 * and only when the storage reports itself ready. A preference change requeries it in place.
 */
package com.dranoria.tags

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.ContextMenu
import android.view.ContextMenu.ContextMenuInfo
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ExpandableListView
import android.widget.ExpandableListView.ExpandableListContextMenuInfo
import androidx.annotation.RequiresApi
import app.binding.TagListBinding
import com.dranoria.BaseActivity2
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.io.ExportActivity
import com.dranoria.io.SelectedObjectFilter
import com.dranoria.io.TaggedObjectsSource
import com.dranoria.util.StoragePath
import com.fenbeno.model.DomainModel
import com.fenbeno.model.IntentProvider
import com.fenbeno.model.TagSupport
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.util.BusyIndicator
import com.lanlenex.util.GpsLog

class TagListActivity : BaseActivity2() {

    companion object {
        /**
         * Item ids are added in onCreateContextMenu and matched in onContextItemSelected, so both
         * must use the same values.
         */
        const val SHOW_ON_MAP_ID = 1
        const val EXPORT_ID = 2
    }

     private lateinit var adapter: TagListAdapter

     /**
      * Stays null until loadTags assigns a cursor, and onResume uses that null to retry loading.
      */
     private var cursor: Cursor? = null
     private lateinit var binding: TagListBinding

    /**
     * Returning true tells the list that the click is consumed.
     */
    private val childClickListener = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, _ ->
        handleChildClick(parent, v, groupPosition, childPosition)
        true
    }

    private fun loadTags() {
        // The previous cursor is unmanaged before the new query, so it is released from activity
        // management even if the block below does not assign a replacement.
        val cursor = this.cursor
        if (cursor != null) {
            stopManagingCursor(cursor)
        }
        withDataOrNotifyActivity {
            this.cursor = TagSupport.allTagsCursor()
            adapter.changeCursor(this.cursor)
            startManagingCursor(this.cursor)
        }
    }

     protected fun handleChildClick(parent: ExpandableListView, v: View?, groupPosition: Int, childPosition: Int) {
        val adapter = parent.expandableListAdapter
        // Children are cursor rows, and TagSupport.fromCursor maps each row to the URI of the
        // tagged object.
        val child = adapter.getChild(groupPosition, childPosition) as Cursor
        val uri = TagSupport.fromCursor(child)
        try {
            // Only DataUnavailableException is caught and reported through showStorageError.
            val link: IntentProvider = DatastoreManager.fromUri(uri, IntentProvider::class.java)!!
            startActivity(link.getIntent(this@TagListActivity))
        } catch (e: DataUnavailableException) {
            DranoRia.showStorageError(this, e)
        }

    }

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        // A null cursor means nothing has been loaded yet, so there is nothing to refresh.
        cursor?.requery()
        super.onPreferenceChanged(prefs, key)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onImmersiveModeEnabled() {
        // The list and the empty view slide in as the window's enter transition.
        val slide = Slide()
        slide.addTarget(GpsResources.Id.list)
        slide.addTarget(GpsResources.Id.empty)
        window.enterTransition = slide
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val menuInfo: ExpandableListContextMenuInfo
        try {
            // Menu info of another type is logged, and false leaves the item unhandled.
            menuInfo = item.menuInfo as ExpandableListContextMenuInfo
        } catch (e: ClassCastException) {
            GpsLog.errorWithTrace("bad menuInfo", e)
            return false
        }

        val flatPosition = menuInfo.packedPosition
        val groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition)
        // getPackedPositionChild returns -1 for a group row, which selects the group branch below.
        val childPosition = ExpandableListView.getPackedPositionChild(flatPosition)

        if (childPosition == -1) {
            val group = adapter.getGroup(groupPosition)
            when (item.itemId) {
                EXPORT_ID -> {
                    // Column 0 of the group row becomes the TaggedObjectsSource argument, and the
                    // non-null assertion throws if it is null.
                    val filter = TaggedObjectsSource(group.getString(0)!!)
                    startActivity(ExportActivity.createIntentForFilter(this, filter))
                    return true
                }
            }
        } else {
            val child = adapter.getChild(groupPosition, childPosition) as Cursor
            val uri = TagSupport.fromCursor(child)
            when (item.itemId) {
                SHOW_ON_MAP_ID -> {
                    // The target lambda returns the child URI that was resolved above.
                    startActivity(ViewMapActivityIntentFactory(this, ViewMapActivityIntentFactory.MapType.DEFAULT)
                        .setTarget { uri }.newIntent(this))
                    return true
                }
                EXPORT_ID -> {
                    val filter = SelectedObjectFilter(uri)
                    startActivity(ExportActivity.createIntentForFilter(this, filter))
                    return true
                }
            }
        }
        // Any id that is not matched in the branch for the row type falls through to false.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = GpsResources.Raw.tag_list
        // Window features have to be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        binding = TagListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.list.setOnCreateContextMenuListener(this)
        binding.list.setOnChildClickListener(childClickListener)
        binding.list.setEmptyView(binding.emptyText)

        // On first creation the cursor is still null, and the real data reaches the adapter later
        // through changeCursor in loadTags.
        adapter = TagListAdapter(this, cursor)
        binding.list.setAdapter(adapter)
        // Tags are queried only when BusyIndicator.showIfStorageReady reports the storage ready.
        if (BusyIndicator.showIfStorageReady(this, GpsResources.Id.sdCardBusy)) {
            loadTags()
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenuInfo) {
        val info: ExpandableListContextMenuInfo
        try {
            info = menuInfo as ExpandableListContextMenuInfo
        } catch (e: ClassCastException) {
            GpsLog.errorWithTrace("bad menuInfo", e)
            return
        }

        val flatPosition = info.packedPosition
        val groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition)
        val childPosition = ExpandableListView.getPackedPositionChild(flatPosition)

        if (childPosition == -1) {
            val group = adapter.getGroup(groupPosition)
            // The header joins column 0 with column 1 in parentheses, so a row holding "hiking"
            // and 3 gives "hiking (3)".
            menu.setHeaderTitle(group.getString(0) + " (" + group.getInt(1) + ")")
            menu.add(0, EXPORT_ID, 0, GpsResources.Strings.export_text)
        } else {
            // A null child returns early and leaves the menu without items.
            val child = adapter.getChild(groupPosition, childPosition) ?: return
            try {
                // Both items are added only after the node resolves, so a storage error leaves the
                // child menu empty apart from the error report.
                val tagged: DomainModel.Node = DatastoreManager.fromUri(TagSupport.fromCursor(child), DomainModel.Node::class.java)!!
                menu.setHeaderTitle(tagged.name)
                menu.add(0, EXPORT_ID, 0, GpsResources.Strings.export_text)
                menu.add(0, SHOW_ON_MAP_ID, 0, GpsResources.Strings.show_on_map_text)
            } catch (e: DataUnavailableException) {
                DranoRia.showStorageError(this, e)
            }

        }
    }

    override fun onResume() {
        // Loading is retried only when the storage is writable and ready and no cursor exists yet,
        // for example when the storage was busy during onCreate.
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            if (BusyIndicator.showIfStorageReady(this, GpsResources.Id.sdCardBusy) && cursor == null) {
                loadTags()
            }
        }
        super.onResume()
    }

}
