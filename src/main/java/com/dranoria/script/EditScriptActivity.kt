/*
 * Edits script files: a toolbar spinner backed by ScriptFileAdapter picks a file, whose text is
 * loaded into the editor and written back when another file is chosen, the activity pauses, a
 * script is created or the runtime is reset. A text watcher sets the dirty flag on every edit,
 * loadFile clears it, and save writes only when a file is loaded and the flag is set. Synchronize
 * saves, resets the runtime, then shows the host's error and moves the spinner to the script it
 * names. Delete and synchronize are registered with runWithPermission under their menu ids.
 */
package com.dranoria.script

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.dranoria.BaseActivity2
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.util.StoragePath
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.util.GpsLog

import app.binding.EditScriptActivityBinding

import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException

class EditScriptActivity : BaseActivity2() {

    /**
     * Set by the text watcher on every change, including the setText inside loadFile, which
     * therefore clears it afterwards.
     */
    private var dirty = false

    private lateinit var navigationAdapter: ScriptFileAdapter

    /**
     * File whose text the editor holds; null before the first load and after a delete, so save
     * then writes nothing.
     */
    private var currentFile: File? = null

    private lateinit var binding: EditScriptActivityBinding

    init {
        runWithPermission(R.id.delete, this::delete)
        runWithPermission(R.id.synchronize, this::synchronize)
    }

    private fun synchronize() {
        // Pending edits go to disk before the runtime is reset.
        save()
        DranoRia
            .getInstance()
            .resetRuntime()
        // The new host starts at its Application scope; this activity's scope goes on it as
        // onResume put it on the old one, so that onPause pops this one again.
        ScriptHost.instance.pushActivity(this)
        val err = ScriptHost
            .instance
            .error
        if (err == null) {
            binding.errors.visibility = View.GONE
        } else {
            // Selecting the failing script triggers the spinner listener, which saves and loads
            // it, so the error shows beside its source.
            err.sourceName?.let {
                selectFile(StoragePath.fromPreferences().fileFor(StoragePath.Type.SCRIPTS, it))
            }
            binding.errors.text = err.toString()
            binding.errors.visibility = View.VISIBLE
        }
    }

    private fun getFileAt(index: Int): File? {
        // Returns null for -1, the spinner's position when nothing is selected, and for any index
        // past the end, e.g. 3 with three items.
        return if (index >= 0 && index < navigationAdapter.count) {
            navigationAdapter.getItem(index)
        } else {
            null
        }
    }

    private fun getSelectedFile(): File? {
        return getFileAt(binding.toolbarSpinner.selectedItemPosition)
    }

    /**
     * Loads a file.
     */
    private fun loadFile(script: File): Boolean {
        // Returns false without touching the editor when the file is already loaded; otherwise
        // true, even when reading failed, in which case the editor and currentFile keep their
        // previous state.
        if (script == currentFile) {
            return false
        }
        try {
            val loader = TextFileLoader()
            loader.load(script)
            // Multi-line without suggestions, with horizontal scrolling so long lines are not
            // wrapped.
            binding.edit.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            binding.edit.isSingleLine = false
            binding.edit.setHorizontallyScrolling(true)
            binding.edit.setText(loader.text, TextView.BufferType.EDITABLE)
            currentFile = script
            // Must follow setText, whose change event just set the flag.
            dirty = false
        } catch (err: FileNotFoundException) {
            GpsLog.errorWithTrace("No such file", err)
        } catch (err: IOException) {
            GpsLog.errorWithTrace("Failed to read file", err)
        }
        return true
    }

    private fun createScript(name: String): Boolean {
        // "foo" becomes "foo.js"; "foo.js" stays as it is.
        val fixedName = if (name.endsWith(".js")) name else "$name.js"
        val scriptDir = StoragePath.fromPreferences().dirFor(StoragePath.Type.SCRIPTS)
        if (scriptDir.exists()) {
            // A plain file where the scripts directory should be makes creation impossible.
            if (scriptDir.isFile) {
                GpsLog.error("Cannot create script because $scriptDir is a file")
                return false
            }
        } else {
            scriptDir.mkdirs()
        }
        // The current file is saved before the editor may switch to the new one.
        save()
        val file = File(scriptDir, fixedName)
        // An existing name selects that script instead of overwriting it.
        if (file.exists()) {
            selectFile(file)
            return true
        }
        try {
            if (!file.createNewFile()) {
                GpsLog.error("Failed to create new file at $file")
                return false
            }
            FileWriter(file).use {
                // The new file starts with the text currently in the editor.
                it.write(binding.edit.text.toString())
            }
            refreshNavigation()
            // When the spinner already sat at this index no selection event fires, so the file is
            // loaded directly.
            if (!selectFile(file)) {
                loadFile(file)
            }
            return true
        } catch (err: IOException) {
            // handled in the code below
        }
        // Reached only after an IOException while creating or writing the file.
        GpsLog.error("Cannot create new file at $file")
        return false
    }

    private fun selectFile(script: File): Boolean {
        // Matches by File equality; returns true only when the spinner moved, false when the
        // script is already selected or not listed.
        val current = binding.toolbarSpinner.selectedItemPosition
        for (i in 0 until navigationAdapter.count) {
            if (navigationAdapter.getItem(i) == script) {
                binding.toolbarSpinner.setSelection(i)
                return i != current
            }
        }
        return false
    }

    private fun refreshNavigation() {
        navigationAdapter.reload()
        // With no scripts the editor is hidden and the empty view shown.
        if (navigationAdapter.count == 0) {
            binding.edit.visibility = View.GONE
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.edit.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
        }
    }

    private fun delete() {
        val file = getSelectedFile()
        if (file != null) {
            file.delete()
            // Both are cleared so the deleted file's text is not written back and loadFile does
            // not skip the next file.
            dirty = false
            currentFile = null
            // Captured before the reload: if the spinner keeps the same index after the list
            // shrinks, no selection event fires, so the file now at that index is loaded by hand.
            val selected = binding.toolbarSpinner.selectedItemPosition
            refreshNavigation()
            if (selected == binding.toolbarSpinner.selectedItemPosition) {
                getSelectedFile()?.let { loadFile(it) }
            }
        }
    }

    private fun save() {
        if (currentFile != null && dirty) {
            try {
                // FileWriter replaces the file's contents; on IOException dirty stays set so a
                // later save tries again.
                BufferedWriter(FileWriter(currentFile)).use {
                    it.write(binding.edit.text.toString())
                }
                dirty = false
            } catch (err: IOException) {
                GpsLog.errorWithTrace("Failed to write file", err)
            }
        }
    }

    fun onScriptSelected(position: Int, id: Long): Boolean {
        // Called on spinner selection; the previous file is saved before the new one replaces the
        // editor text.
        val file = navigationAdapter.getItem(position)!!
        save()
        return loadFile(file)
    }

    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        // Back first hides a visible error panel; only a second press leaves the activity.
        if (binding.errors.visibility == View.VISIBLE) {
            binding.errors.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = R.raw.edit_scripts
        super.onCreate(savedInstanceState)

        binding = EditScriptActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        binding.edit.setHorizontallyScrolling(true)
        binding.edit.addTextChangedListener(object: TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                dirty = true
            }
        })

        // The action bar's themed context styles the spinner rows like the toolbar.
        val context = supportActionBar!!.themedContext
        navigationAdapter = ScriptFileAdapter(context)
        binding.toolbarSpinner.adapter = navigationAdapter
        binding.toolbarSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                onScriptSelected(position, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // ignored
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_script, menu)
        val addItem = menu.findItem(R.id.add)
        val view = addItem.actionView as AddScriptView
        // The add field collapses only when createScript succeeds, so a rejected name stays
        // editable.
        view.setAddListener { if (createScript(it)) addItem.collapseActionView() }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        save()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded only when the storage path can be written.
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            refreshNavigation()
        }
    }

}
