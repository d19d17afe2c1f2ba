/*
 * Browses folders starting from external storage and returns the chosen file to the caller as a
 * file Uri in an ACTION_PICK result. The folder spinner holds the path from the top folder down to
 * the current one, and selecting an entry reloads that folder. A reload starts a loader with the
 * folder, the accepted patterns and the sort, and onLoadFinished fills the detail list. Tapping a
 * folder extends the path, while tapping a file or confirming a typed name finishes the activity.
 * Rename and add-folder go through input dialogs whose handlers call back into this activity, and
 * the path and selection survive recreation.
 */
package com.dranoria

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.dranoria.FileListLoader.Sort
import com.dranoria.io.ContentType
import com.dranoria.util.Permissions
import com.dranoria.util.PermissionRequests
import com.lanlenex.dranoria.R
import com.lanlenex.util.Dates
import com.lanlenex.util.Debug
import com.lanlenex.util.Logger
import com.lanlenex.util.Toasts
import com.lanlenex.util.activityIntent
import databinding.FileRowBinding
import databinding.PickFileBinding

import java.io.File
import java.util.Date
import java.util.Locale

/**
 * Acts as its own loader callbacks, so the File arrays produced for loadFolder come back to
 * onLoadFinished and onLoaderReset here.
 */
class PickFileActivity : BaseActivity(R.raw.pick_file), LoaderManager.LoaderCallbacks<Array<File>> {

    companion object {
        /**
         * Bundle keys used only by onSaveInstanceState and onRestoreInstanceState, for the spinner
         * index and the list of absolute paths.
         */
        private const val STATE_SELECTED = "selected"
        private const val STATE_PATH = "path"
        /**
         * Intent extras read in onCreate; EXTRA_FILES is required there, and onCreate throws
         * without it.
         */
        const val EXTRA_FILES = "files"
        const val EXTRA_FILE_NAME = "fileName"
        const val MUST_EXIST = "mustExist"
        private const val TAG_ADD_FOLDER = "fragment_add_folder"
        private const val TAG_RENAME = "fragment_rename"
        /**
         * Context menu item ids added in onCreateContextMenu and matched in onContextItemSelected.
         */
        const val ITEM_DELETE = 2
        const val ITEM_RENAME = 3
        const val ITEM_SEND = 4

        /**
         *
         * Creates an intent that it is possible to start activity for result
         * and receive back a reference to a file specified by
         * its name and that conforms to a specific file extension.
         *
         * @param context
         * a Context
         *
         * @param acceptedExtension
         * file extensions to return
         *
         * @param fileName
         * proposed name of a file
         *
         * @param mustExist
         * if returned file must exist
         *
         * @return PickFileActivity intent
         */
        @JvmStatic
        fun createIntent(
                context: Context,
                acceptedExtension: Array<String>,
                fileName: String?,
                mustExist: Boolean): Intent {
            // A null fileName makes onCreate start at the external storage root, and mustExist
            // true hides the name row, so only tapping a listed file can return a result.
            return activityIntent(
                    context, PickFileActivity::class.java)
                    .putExtra(EXTRA_FILE_NAME, fileName)
                    .putExtra(
                            EXTRA_FILES, acceptedExtension)
                    .putExtra(MUST_EXIST, mustExist)
        }
    }

    private lateinit var adapter: FileDetailAdapter
    /**
     * Patterns from EXTRA_FILES, passed to every loader under the "patterns" key.
     */
    private lateinit var acceptedFiles: Array<String>

    private lateinit var binding: PickFileBinding

    /**
     * Current ordering, changed only from the options menu and sent to each loader by its enum
     * name.
     */
    private var sort = Sort.NAME
    private val addFolderHandler = lazy {
        getModel().withAction(this::addFolderFunc)
    }


    /**
     * Used by reloadCurrentFolder to ask for access when the selected folder cannot be read.
     */
    private val permissionUse: Permissions.Use = PermissionRequests.use(this)


    /**
     * The navigation.
     */
    private lateinit var navigationAdapter: NavigationAdapter

    /**
     * The viewModels() delegate gets a view model scoped to this activity the first time its value
     * is read.
     */
    private val viewModel: Lazy<PickFileViewModel> = viewModels()

    private val renameFileHandler = lazy {
        getModel().withAction(this::renameFileFunc)
    }

    private fun getAddFolderHandler() = addFolderHandler.value

    /**
     * Read back by FileListLoader through onCreateLoader; for example, a date sort is stored as
     * the string "DATE".
     */
    private fun createFolderArguments(selected: File): Bundle {
        val result = Bundle()
        result.putStringArray(
                "patterns", acceptedFiles)
        result.putString("folder",
                selected.absolutePath)
        result.putString("sort", sort.name)
        return result
    }

    /**
     * Recurses upward before adding, so entries go in top-down order: for
     * /storage/emulated/0/Download/maps it stops climbing at the external storage directory and
     * adds the root, then Download, then maps. A folder outside external storage climbs until
     * parentFile is null.
     */
    private fun addNavigationParents(parent: File?) {
        if (parent != null) {
            if (parent != Environment.getExternalStorageDirectory()) {
                addNavigationParents(parent.parentFile)
            }
            navigationAdapter.add(parent)
        }
    }

    private fun getModel(): PickFileViewModel {
        return viewModel.value
    }

    private fun getRenameFileHandler() = renameFileHandler.value

    private fun navigateTo(driveRoot: File) {
        navigationAdapter.clear()
        addNavigationParents(driveRoot)
        val count = navigationAdapter.count
        if (count > 0) {
            // The deepest entry becomes current; selectNavigationItem reloads directly when that
            // index is already selected.
            selectNavigationItem(count - 1)
        }
    }

    private fun showAddFolderDialog() {
        // The new folder is created inside whichever spinner entry is selected.
        val selected = binding.folderSpinner.selectedItem as File
        InputDialog.create(R.string.add_folder,
                null,
                getString(R.string.add_folder_message),
                getAddFolderHandler().create(selected))
                .r3(supportFragmentManager, TAG_ADD_FOLDER)
    }

    private fun onConfirmClick(v: View) {
        confirmSelection()
    }

    private fun onItemClick(
            parent: AdapterView<*>?,
            view: View,
            position: Int,
            id: Long) {
        // Ignores positions outside the list, so getItem below cannot go out of range.
        if (position < 0 || position >= adapter.count) return
        val file = binding.list.adapter.getItem(position) as File
        if (file.isDirectory) {
            val folder = binding.folderSpinner.selectedItem as File
            // Remove children
            var item = navigationAdapter.getItem(navigationAdapter.count - 1) as File
            while (item !== folder) {
                navigationAdapter.remove(item)
                item = navigationAdapter.getItem(navigationAdapter.count - 1) as File
            }
            navigationAdapter.add(file)
            selectNavigationItem(navigationAdapter.count - 1)
        } else {
            returnResult(file)
        }
    }

    /**
     * The typed name is joined to the current folder, and the file does not have to exist yet.
     */
    private fun confirmSelection() {
        val folder = binding.folderSpinner.selectedItem as File
        val name = binding.fileName.text.toString()
        val result = File(folder, name)
        returnResult(result)
    }

    /**
     * The caller receives RESULT_OK with the file Uri as the intent data, and the activity closes.
     */
    private fun returnResult(result: File) {
        val response = Intent(Intent.ACTION_PICK)
        val data = Uri.fromFile(result)
        response.data = data
        setResult(Activity.RESULT_OK, response)
        finish()
    }

    private fun reloadCurrentFolder() {
        val folder = binding.folderSpinner.selectedItem as File
        // For an unreadable folder the load waits for the access request, and a refusal leaves the
        // list as it was.
        if (!folder.canRead()) {
            permissionUse.ensureAccess { granted ->
                if (granted) {
                    loadFolder(folder)
                }
            }
        } else {
            loadFolder(folder)
        }
    }

    private fun loadFolder(selected: File) {
        val loader = LoaderManager.getInstance(this)
        // Hands loader id 0 the arguments built for this folder, with this activity as callbacks,
        // and the files arrive in onLoadFinished.
        loader.i(0, createFolderArguments(selected), this)
        if (selected.exists()) {
            val sd = StatFs(selected.absolutePath)
            // Multiplies as Long, because Int block counts times block size overflow: 16,000,000
            // blocks of 4096 bytes is about 65.5 GB.
            val total = sd.blockCount.toLong() * sd.blockSize
            val available = sd.availableBlocks.toLong() * sd.blockSize
            val used = total - available
            // A total of zero hides the usage panel, which also keeps the bar width below from
            // dividing by zero.
            if (total == 0L) {
                binding.usagePanel.visibility = View.GONE
            } else {
                binding.usagePanel.visibility = View.VISIBLE
                binding.usedText.text = getString(R.string.pick_file_used,
                        Formatter.formatShortFileSize(this, used))
                binding.freeText.text = getString(R.string.pick_file_free,
                        Formatter.formatShortFileSize(this, available))
                // The bar takes the used share of the list width: a 1000 px list with 30 GB used
                // of 120 GB gives a 250 px bar.
                val width = Math.round(binding.list.width * used / total.toFloat())
                binding.usageBar.layoutParams = RelativeLayout.LayoutParams(width,
                        binding.usedText.height)
                binding.usageBar.requestLayout()
            }
        }
    }

    private fun selectNavigationItem(position: Int) {
        // Setting the position that is already selected fires no onItemSelected, so the reload is
        // called directly.
        if (position == binding.folderSpinner.selectedItemPosition) {
            reloadCurrentFolder()
        } else {
            binding.folderSpinner.setSelection(position)
        }
    }

    override fun onLoaderReset(loader: Loader<Array<File>>) {
        // Empties the list so rows from a discarded load are not kept.
        adapter.clear()
    }

    @Keep
    fun addFolderFunc(file: File, name: String) {
        File(file, name).mkdir()
        reloadCurrentFolder()
    }

    override fun onCreateLoader(
            id: Int, args: Bundle?): Loader<Array<File>> {

        // args is the bundle from createFolderArguments, holding the patterns, folder and sort.
        return FileListLoader(this, args)
    }

    override fun onLoadFinished(
            loader: Loader<Array<File>>, files: Array<File>?) {
        // A null result means the folder could not be listed and an empty array means no matching
        // entries. In both cases the list is hidden but its previous rows stay in the adapter.
        if (files == null) {
            binding.list.visibility = View.GONE
            binding.emptyMessage.visibility = View.VISIBLE
            binding.emptyMessage.setText(R.string.error_bad_folder)
        } else if (files.isNotEmpty()) {
            binding.list.visibility = View.VISIBLE
            binding.emptyMessage.visibility = View.GONE
            adapter.clear()
            for (file in files) {
                adapter.add(file)
            }
        } else {
            binding.list.visibility = View.GONE
            binding.emptyMessage.visibility = View.VISIBLE
            binding.emptyMessage.setText(R.string.error_empty_folder)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val info: AdapterView.AdapterContextMenuInfo
        try {
            // A menu without adapter info is logged and reported as not handled.
            info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        } catch (e: ClassCastException) {
            Logger.log(e)
            return false
        }

        val file = adapter.getItem(info.position) as File
        return when (item.itemId) {
            ITEM_DELETE -> {
                // Only a successful delete removes the row; a failed delete, such as a non-empty
                // directory under java.io.File rules, shows a toast and leaves the list unchanged.
                if (file.delete()) {
                    adapter.remove(file)
                } else {
                    Toasts.show(this, R.string.error_delete_file)
                }
                true
            }
            ITEM_RENAME -> {
                // The rename dialog starts with the current name, and its handler later calls
                // renameFileFunc with this file.
                InputDialog.create(
                        R.string.rename_text,
                        file.name,
                        getString(R.string.rename_file_message),
                        getRenameFileHandler().create(file))
                        .r3(supportFragmentManager, TAG_RENAME)
                true
            }
            ITEM_SEND -> {
                // Shares the file through a chooser, using the default content type and the Uri
                // from TempFiles.getShareUri.
                val sendIntent = Intent(Intent.ACTION_SEND)
                        .setType(ContentType.defaultType().toString())
                        .putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.send_file_subject,
                                        file.name))
                        .putExtra(Intent.EXTRA_STREAM, TempFiles.getShareUri(this, file))
                startActivity(Intent.createChooser(sendIntent, getString(R.string.send_file_chooser_title,
                        file.name)))
                true
            }
            else -> super.onContextItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PickFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.confirmButton.setOnClickListener { v -> onConfirmClick(v) }
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.c0(false)
        navigationAdapter = NavigationAdapter(this)
        binding.folderSpinner.adapter = navigationAdapter
        // Every spinner selection, whether by the user or by setSelection, reloads the chosen
        // folder.
        binding.folderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                reloadCurrentFolder()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // NOP
            }
        }
        // Nothing can be filtered without patterns, so a missing extra stops the activity at
        // creation.
        acceptedFiles = intent.getStringArrayExtra(EXTRA_FILES)
                ?: throw IllegalArgumentException("You need to specify a list of files")
        binding.list.setOnCreateContextMenuListener(this)
        binding.list.setOnItemClickListener { parent, view, position, id -> onItemClick(parent, view, position, id) }
        adapter = FileDetailAdapter(this)
        binding.list.adapter = adapter

        // When the file must exist, the name field is hidden, leaving taps on listed files as the
        // only way to return.
        binding.nameRow.visibility = if (intent.getBooleanExtra(MUST_EXIST, false)) View.GONE else View.VISIBLE

        val content = intent.getStringExtra(EXTRA_FILE_NAME)
        Debug.log("Pick file($content)")
        val topLevel: File
        // For "/sdcard/tracks/a.gpx" the name field gets "a.gpx" and browsing starts in
        // /sdcard/tracks. A bare name with no parent, such as "a.gpx", starts at external storage.
        topLevel = if (content != null) {
            val contentFile = File(content)
            val name = contentFile.name
            binding.fileName.setText(name)
            contentFile.parentFile
                    ?: Environment.getExternalStorageDirectory()
        } else {
            Environment.getExternalStorageDirectory()
        }

        navigateTo(topLevel)
    }

    override fun onCreateContextMenu(
            menu: ContextMenu, v: View,
            menuInfo: ContextMenu.ContextMenuInfo) {
        val info: AdapterView.AdapterContextMenuInfo
        try {
            info = menuInfo as AdapterView.AdapterContextMenuInfo
        } catch (e: ClassCastException) {
            Logger.log(e)
            return
        }
        // Rename and delete are offered for every entry, and send is offered only for regular
        // files.
        menu.add(Menu.NONE, ITEM_RENAME, 0, R.string.rename_text)
        menu.add(Menu.NONE, ITEM_DELETE, 0, R.string.delete_text)
        val file = adapter.getItem(info.position) as File
        if (file.isFile) {
            menu.add(Menu.NONE, ITEM_SEND, 0, R.string.send_text)
        }
        menu.setHeaderTitle(file.name)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pick_file, menu)
        // Makes the sort entries a single-choice group, so checking one clears the others.
        menu.findItem(R.id.sort).subMenu?.setGroupCheckable(R.id.sort_group, true, true)
        // The when covers every Sort value, so the item shown as checked always matches the
        // current field.
        val resId = when (sort) {
            Sort.NAME -> R.id.sort_alpha
            Sort.DATE -> R.id.sort_date
            Sort.SIZE -> R.id.sort_size
        }

        menu.findItem(resId).isChecked = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Add-folder and home return early; only the sort items reach the assignment below.
        val newSort = when (item.itemId) {
            R.id.add_folder -> {
                showAddFolderDialog()
                return true
            }
            R.id.sort_alpha -> {
                item.isChecked = true
                Sort.NAME
            }
            R.id.sort_date -> {
                item.isChecked = true
                Sort.DATE
            }
            R.id.sort_size -> {
                item.isChecked = true
                Sort.SIZE
            }
            R.id.home -> {
                // Rebuilds the path from the external storage root, dropping any deeper entries.
                navigateTo(Environment.getExternalStorageDirectory())
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        sort = newSort
        reloadCurrentFolder()
        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Replaces the path that onCreate built with the saved one, then restores the selection,
        // which reloads through the spinner listener.
        val path = savedInstanceState.getStringArrayList(STATE_PATH)
        navigationAdapter.clear()
        for (file in path!!) {
            navigationAdapter.add(File(file))
        }
        binding.folderSpinner.setSelection(savedInstanceState.getInt(STATE_SELECTED))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores absolute paths in spinner order, top-down, so restoring can re-add them one by
        // one.
        val path = ArrayList<String>()
        val max = navigationAdapter.count
        for (idx in 0 until max) {
            val folder = navigationAdapter.getItem(idx) as File
            path.add(folder.absolutePath)
        }
        outState.putStringArrayList(STATE_PATH, path)
        outState.putInt(STATE_SELECTED, binding.folderSpinner.selectedItemPosition)
    }

    @Keep
    fun renameFileFunc(
            file: File, name: String) {
        // The new name stays in the same parent folder, and the list reloads whether or not the
        // rename succeeded.
        val folder = file.parentFile
        val renamed = File(folder, name)
        if (!file.renameTo(renamed)) {
            Toasts.show(this, R.string.error_rename_file)
        }
        reloadCurrentFolder()
    }

    /**
     * Inner class, so each row can read the spinner's selected position from the activity binding.
     */
    private inner class NavigationAdapter(context: Context)
        : ArrayAdapter<File>(context, android.R.layout.simple_list_item_1) {
        private fun buildRow(
                position: Int, convertView: View?, parent: ViewGroup, resId: Int): View {
            val row: View = when {
                convertView != null -> convertView
                else -> LayoutInflater.from(context).inflate(resId, parent, false)
            }
            row as TextView
            // The current folder is shown in the emphasised style, and the other path entries in
            // the normal style.
            val selected = position == binding.folderSpinner.selectedItemPosition
            val resStyle = when {
                selected -> R.style.TextAppearance_Dropdown_Emphasised
                else -> R.style.TextAppearance_Dropdown_Normal
            }

            row.setTextAppearance(context, resStyle)
            val file = getItem(position) as File
            // Only the last path segment is shown, so the full location can be seen only in the
            // dropdown sequence.
            row.text = file.name
            return row
        }

        /**
         * The open dropdown and the closed spinner use different platform row layouts, but both
         * are built by buildRow.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return buildRow(position, convertView, parent, android.R.layout.simple_dropdown_item_1line)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return buildRow(position, convertView, parent, android.R.layout.simple_list_item_1)
        }
    }

    /**
     * An adapter that provides detailed information of a file.
     */
    private class FileDetailAdapter(context: Context) : ArrayAdapter<File>(context, 0) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = when {
                // Recycled rows are re-bound instead of inflated, and every field is set below, so
                // no stale values remain.
                convertView != null -> FileRowBinding.bind(convertView)
                else -> FileRowBinding.inflate(LayoutInflater.from(context), parent, false)
            }

            val file = getItem(position) as File
            binding.name.text = file.name

            val date = Date(file.lastModified())
            val format = when {
                // Files changed before the start of today show a date, and files changed today
                // show only a time.
                date.before(Dates.startOfDay(Date())) -> android.text.format.DateFormat.getDateFormat(context)
                else -> android.text.format.DateFormat.getTimeFormat(context)
            }

            binding.date.text = format.format(date)

            // Directories get null size text, which clears any size left on a recycled row.
            val size = if (!file.isDirectory) Formatter.formatFileSize(context, file.length()) else null
            binding.size.text = size
            // Lowercased with a fixed locale, so ".GPX" matches ".gpx" whatever the device
            // language.
            val name = file.name.lowercase(Locale.ENGLISH)
            binding.icon.setImageResource(
                    when {
                        // The storage root is checked first, so it gets its own icon instead of
                        // the folder icon.
                        file == Environment.getExternalStorageDirectory() -> R.drawable.ic_sd_storage_24
                        file.isDirectory -> R.drawable.ic_dialog_folder
                        name.endsWith(".gpx") -> R.drawable.ic_dialog_gpx
                        name.endsWith(".kml") || name.endsWith(".kmz") -> R.drawable.ic_dialog_kml
                        else -> R.drawable.ic_dialog_file
                    })
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the file is
            // writable.
            binding.readOnly.visibility = if (file.canWrite()) View.INVISIBLE else View.VISIBLE
            return binding.root
        }
    }
}
