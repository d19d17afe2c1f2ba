/*
 * Lets the user pick an export format and send the objects described by an ExportSource either to
 * a document chosen in the system file picker or to a share chooser. The source arrives as a
 * Parcelable intent extra built by the companion factories and is read in onCreate, while the save
 * and share menu actions are bound through runWithPermission. A save passes from the picker result
 * through onSaveResult and doExport, which may stop at a confirmation dialog, into export. export
 * runs the write on the IO dispatcher while the screen shows progress and a cancel button. Reading
 * the chosen format also stores it in preferences, and onCreate uses that to restore the spinner
 * selection on the next launch.
 */
package com.dranoria.io

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.DocumentsContract
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import app.binding.ActionbarDropdownItem2Binding
import app.binding.ExportActivityBinding
import com.dranoria.BaseActivity2
import com.dranoria.GpsResources
import com.fenbeno.model.UriProvider
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.CharSequences
import com.lanlenex.util.Dialogs
import com.lanlenex.util.GpsLog
import com.lanlenex.util.TimeSpan
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportActivity : BaseActivity2(GpsResources.Raw.export) {

    companion object {

        /**
         * Key for the ExportSource extra; onCreate reads it back with getParcelable and fails on a
         * null assertion if it is missing.
         */
        private const val FILTER_EXTRA = "filter"

        fun createIntentForFilter(context: Context, filter: ExportSource): Intent =
            ActionIntents.intentFor(context, ExportActivity::class.java)
                .putExtra(FILTER_EXTRA, filter)

        fun createIntentForUris(
            context: Context,
            uris: Collection<Uri>
        ) =
            createIntentForFilter(context, SelectedObjectFilter(*uris.toTypedArray()))

        /**
         * JvmStatic lets Java call this as a static method; only the uri of each provider is
         * passed on to the filter.
         */
        @JvmStatic
        fun createIntentForMapItems(context: Context, vararg uris: UriProvider): Intent =
            createIntentForFilter(context, SelectedObjectFilter(uris.map { it.uri }))

    }

    private lateinit var binding: ExportActivityBinding

    private lateinit var filter: ExportSource

    /**
     * Accessed through value wherever preferences are read or written: the last export file and
     * the preferred format extension.
     */
    private val preferencesLazy = preferencesFromActivity()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; picker results are handed to onSaveResult.
     */
    private val exportLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSaveResult(it)
        }

    private lateinit var adapter: ArrayAdapter<ExportFormat>

    /**
     * Binds the save-as and share menu ids to their handlers, which run only through
     * runWithPermission.
     */
    init {
        runWithPermission(GpsResources.Id.save_as, ::onSaveAs)
        runWithPermission(GpsResources.Id.share, ::onShare)
    }

    /**
     * Only file-scheme URIs are checked on disk; content URIs from the document picker go straight
     * to the write. For a file URI, a directory ends in an information dialog, and an existing
     * file waits for the Replace button, which starts the same export as the last step here.
     */
    private fun doExport(uri: Uri, serializer: Exporter) {
        // A directory cannot be written to and an existing file is only replaced after confirmation.
        if (uri.scheme == "file") {
            val file = uri.toFile()
            if (file.isDirectory) {
                Dialogs.show(this) {
                    buildDirectoryExistsDialog(file, this)
                }
                return
            }
            if (file.exists()) {
                Dialogs.show(this) {
                    buildFileExistsDialog(file, serializer, uri, this)
                }
                return
            }
        }
        lifecycleScope.launch {
            export(UriOutputSerializer(serializer, uri))
        }
    }


    /**
     * Fills the builder with a title and a message naming the directory, but adds no positive
     * button, so no export starts from this path.
     */
    private fun buildDirectoryExistsDialog(
        file: File,
        builder: AlertDialog.Builder
    ) {
        builder.apply {
            setTitle(GpsResources.Strings.file_exists_title)
            setMessage(
                CharSequences.getString(
                    this@ExportActivity,
                    GpsResources.Strings.directory_exists_message,
                    file.name
                )
            )
        }
    }

    private fun buildFileExistsDialog(
        file: File,
        serializer: Exporter,
        uri: Uri,
        builder: AlertDialog.Builder
    ) {
        builder.apply {
            setTitle(GpsResources.Strings.file_exists_title)
            setMessage(
                CharSequences.getString(
                    this@ExportActivity,
                    GpsResources.Strings.file_exists_message,
                    file.name
                )
            )
            // Only this button resumes the export; dismissing the dialog leaves the existing file
            // untouched and writes nothing.
            setPositiveButton(GpsResources.Strings.replace_text) { _, _ ->
                onReplaceConfirmed(serializer, uri)
            }
        }
    }

    private fun onReplaceConfirmed(serializer: Exporter, uri: Uri) {
        lifecycleScope.launch {
            export(UriOutputSerializer(serializer, uri))
        }

    }

    /**
     * Switches to Main for all view updates and moves only the write and message formatting onto
     * IO. The close button cancels the serializer while the write runs and is cleared afterwards.
     * Any exception is logged and turned into a failure message naming the file, so it is not
     * rethrown.
     */
    private suspend fun export(serializationContext: UriOutputSerializer) {
        withContext(Dispatchers.Main) {
            var msg: String? = null

            // Taken before the progress views are set up, so the reported duration includes that
            // setup; e.g. a start of 10000 ms and a finish of 12500 ms give a span of 2500 ms.
            val started = SystemClock.elapsedRealtime()
            withDataOrNotifyActivity {
                binding.message.setText(GpsResources.Strings.writing_message)
                binding.progress.isIndeterminate = true
                binding.progress.visibility = View.VISIBLE
                binding.close.visibility = View.VISIBLE
                binding.close.setOnClickListener { serializationContext.cancel() }
            }
            try {
                withContext(Dispatchers.IO) {
                    // byteCount and fileName are read only after write returns, so the success
                    // message reflects the finished write.
                    serializationContext.write(filter)
                    val finished = SystemClock.elapsedRealtime()
                    val duration = TimeSpan.betweenMillis(started, finished)
                    msg = getString(
                        GpsResources.Strings.written_ok_message,
                        Formatter.formatFileSize(
                            this@ExportActivity,
                            serializationContext.byteCount
                        ),
                        serializationContext.fileName,
                        duration.toString()
                    )
                }
            } catch (e: Exception) {
                GpsLog.errorWithTrace("Failed to export", e)
                msg = getString(
                    GpsResources.Strings.written_failed_message,
                    serializationContext.fileName,
                    e.message
                )
            }

            // Resets the progress views whether the write succeeded or failed.
            binding.progress.isIndeterminate = false
            binding.progress.visibility = View.GONE
            binding.close.visibility = View.GONE
            binding.close.setOnClickListener(null)
            if (serializationContext.isReady) {
                binding.message.setText(GpsResources.Strings.aborted_text)
            } else {
                binding.message.text = msg
            }
        }
    }

    /**
     * Without a stored last export file this returns the external storage root; otherwise it
     * returns the parent directory of the stored URI's path, which may be null.
     */
    private fun getDefaultExportDirectory(): File? {
        return if (preferencesLazy.value.lastExportFile == null) {
            Environment.getExternalStorageDirectory()
        } else {
            File(Uri.parse(preferencesLazy.value.lastExportFile).path ?: "").parentFile
        }
    }

    private fun getSerializer() = getSelectedFactory().createExporter(this)

    /**
     * Reading the selection also saves its extension as the preferred format, so every save or
     * share stores the choice that onCreate restores.
     */
    private fun getSelectedFactory(): ExportFormat {
        val factory = binding.formatSpinner.selectedItem as ExportFormat
        val prefs = preferencesLazy.value
        prefs.preferredExportFormat = factory.extension
        prefs.apply()
        return factory
    }

    private fun updateDescription() {
        binding.message.text = filter.description
    }

    /**
     * SharingInfo supplies the MIME type and the suggested file name for the picker; the chosen
     * URI comes back through exportLauncher to onSaveResult.
     */
    private fun onSaveAs() {
        val sharingInfo = SharingInfo.create(this, filter, getSelectedFactory())
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = sharingInfo.mimeType
        intent.putExtra(Intent.EXTRA_TITLE, sharingInfo.displayName)
        intent.putExtra(
            DocumentsContract.EXTRA_INITIAL_URI,
            getDefaultExportDirectory()?.let { Uri.fromFile(it) }
        )
        exportLauncher.launch(intent)
    }

    /**
     * Nothing is written here; the chooser receives the content URI from SharingInfo as
     * EXTRA_STREAM, and the activity is finished before the chooser starts.
     */
    private fun onShare() {
        val sharingInfo = SharingInfo.create(this, filter, getSelectedFactory())
        val uri = sharingInfo.contentUri
        GpsLog.debug("Sharing attachment with uri $uri")
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.type = sharingInfo.mimeType
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        val shareIntent = Intent.createChooser(sharingIntent, "Share stream")
        finish()
        startActivity(shareIntent)
    }

    /**
     * A cancelled picker returns a code other than RESULT_OK and is ignored; on RESULT_OK, both
     * the result intent and its data URI are asserted non-null.
     */
    private fun onSaveResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data!!.data!!
            doExport(data, getSerializer())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ExportActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The closed spinner reuses the same two-line row as the drop-down, so both show the
        // format name and its description.
        adapter = object : ArrayAdapter<ExportFormat>(
            this,
            GpsResources.Layout2.actionbar_spinner_item,
            SerializerUtil.serializers
        ) {
            override fun getDropDownView(
                position: Int, view: View?, parent: ViewGroup
            ): View {
                // Binds to a recycled row when one is passed in and inflates a new row only when
                // none is given.
                val itemBinding = if (view == null) {
                    ActionbarDropdownItem2Binding.inflate(
                        LayoutInflater.from(context), parent, false
                    )
                } else {
                    ActionbarDropdownItem2Binding.bind(view)
                }

                getItem(position)!!.apply {
                    itemBinding.text1.text = toString()
                    itemBinding.text2.setText(description)
                }
                return itemBinding.root
            }

            override fun getView(position: Int, view: View?, parent: ViewGroup): View {
                return getDropDownView(position, view, parent)
            }
        }
        binding.formatSpinner.adapter = adapter

        // Selects the first format whose extension matches the stored preference; if none matches,
        // the spinner keeps its default first item.
        val preferred = preferencesLazy.value.preferredExportFormat
        for (i in 0 until adapter.count) {
            if (adapter.getItem(i)!!.extension == preferred) {
                binding.formatSpinner.setSelection(i)
                break
            }
        }

        // Must be set before updateDescription and before any export, since both read the lateinit
        // filter.
        filter = intent.extras!!.getParcelable(FILTER_EXTRA)!!

        // Shows the source's description in the message view until an export replaces it.
        withDataOrNotifyActivity { updateDescription() }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.export, menu)
        return super.onCreateOptionsMenu(menu)
    }
}
