/*
 * Imports a document from a typed or pasted URI, a picked document, or an intent passed in the
 * fragment arguments, and shows progress until the import ends. Each entry point ends in
 * startImport, which switches to the progress view, turns the action button into a stop button,
 * disables the start and cloud buttons and launches doImport in the lifecycle scope. doImport runs
 * UI steps on the main dispatcher and deserialize on the default dispatcher, and stores any
 * produced intent in resultIntent. buttonAction holds what the shared action button does in each
 * phase, and setActionButton swaps it.
 */
package com.dranoria.io

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.analytics.Analytics
import com.dranoria.gpx.GpxDeserializer
import com.dranoria.gpx.LocDeserializer
import com.dranoria.kml.KmlDeserializer
import com.dranoria.kml.KmzDeserializer
import com.dranoria.mft.MftDeserializer
import com.dranoria.res.ContextResourceManager
import com.dranoria.streams.AddElementActivity
import com.dranoria.streams.StatusProgressFragment
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.dranoria.waypoints.ProgressState
import com.lanlenex.codegen.preferencesFromFragment
import com.lanlenex.util.GpsLog
import com.lanlenex.util.TimeSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import app.binding.ImportFragmentBinding

class ImportFragment : StatusProgressFragment(), ActionHost by PermissionBinder() {

    private val preferences: Preferences by preferencesFromFragment()
    private lateinit var clipboard: ClipboardManager
    private lateinit var binding : ImportFragmentBinding
    /**
     * Deferred work that onResume runs once and then resets to a no-op; onCreate fills it so an
     * import passed in the arguments starts only once the fragment is resumed.
     */
    private var cleanupAction: () -> Unit = { }
    /**
     * Current behaviour of the shared action button; setActionButton changes it together with the
     * label, and onActionClicked only invokes it.
     */
    private var buttonAction: () -> Unit = { }
    /**
     * Value of elapsedRealtime, in milliseconds, when the last import started; completeImport
     * subtracts it to get the duration.
     */
    private var importStartTime: Long = 0
    /**
     * Intent produced by the last import, or null; startImport clears it and onOpenClicked starts
     * it after finishing the activity.
     */
    internal var resultIntent: Intent? = null
    /**
     * Running import coroutine, kept so a new import or the stop button can cancel it.
     */
    private var importJob : Job? = null

    /**
     * Handlers are registered by view id with the delegated ActionHost before any view exists,
     * each going through runWithPermission rather than a plain click listener.
     */
    init {
        runWithPermission(R.id.start, this::onStartClicked)
        runWithPermission(R.id.cloud) { importFromCloud() }
        runWithPermission(R.id.paste) { togglePasteField() }
        runWithPermission(R.id.action, this::onActionClicked)
    }

    private fun onActionClicked() {
        buttonAction()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = requireArguments().getParcelable<Intent>(EXTRA_INTENT)
        // Only on a fresh create, so a restored fragment does not queue the import again; the
        // intent's data must be non-null when the deferred block runs, and its MIME type selects
        // the content type.
        if (intent != null && savedInstanceState == null) {
            cleanupAction = {
                val data = intent.data!!
                val type = intent.type
                Analytics.logImportStart(data, type)
                startImport(ContentSource.create(data, ContentType.fromMime(type)))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ImportFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        bindBinding(binding)

        // Pre-fills the URI field with the first entry of nodeUris, but only if AddElementActivity
        // accepts it.
        val uri = nodeUris.firstOrNull()
        if (uri != null && AddElementActivity.isSupportedUri(uri)) {
            binding.uri.setText(uri.toString())
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs any queued import once, then clears it so later resumes do not restart the same
        // import.
        cleanupAction()
        cleanupAction = { }
    }

    private fun togglePasteField() {
        with(binding) {
            // Hiding removes both the field and the paste button; showing them also copies the
            // clipboard's first item, coerced to text, into the field when a clip exists.
            if (uri.visibility == View.VISIBLE) {
                uri.visibility = View.GONE
                pasteButton.visibility = View.GONE
            } else {
                uri.visibility = View.VISIBLE
                pasteButton.visibility = View.VISIBLE
                if (clipboard.hasPrimaryClip()) {
                    val clip: ClipData = clipboard.primaryClip!!
                    if (clip.itemCount > 0) {
                        uri.setText(clip.getItemAt(0).coerceToText(context))
                    }
                }
            }
        }
    }

    /**
     * Registered in a property initializer, so the launcher exists before the fragment starts, as
     * registerForActivityResult requires.
     */
    private val openLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFilePicked(it)
        }

    /**
     * Lets the user pick a document to import.
     */
    private fun importFromCloud() {
        val documentUri = Uri.parse(binding.uri.text.toString())
        val intent = DocumentHelper.createOpenDocumentIntent(documentUri)
        openLauncher.launch(intent)
    }

    private fun onFilePicked(result: ActivityResult) {
        // A cancelled pick, missing result data or a result without a URI is ignored; only an OK
        // result with a URI starts an import.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent ->
                intent.data?.let { uri ->
                    startImport(ContentSource.create(uri))
                }
            }
        }
    }

    internal fun onStartClicked() {
        try {
            val text = binding.uri.text.toString()
            // An empty field only shows a hint and never starts an import.
            if (text.isEmpty()) {
                setHintResource(R.string.import_no_uri)
            } else {
                hideHint()
                val uri = Uri.parse(text)
                startImport(ContentSource.create(uri))
            }
        } catch (e: IllegalArgumentException) {
            setSummary(e.localizedMessage)
        }
    }

    private fun setActionButton(textId: Int, action: () -> Unit) {
        binding.actionButton.setText(textId)
        buttonAction = action
    }

    private fun startImport(source: ContentSource) {
        GpsLog.info("Starting import of $source")
        // Taken before anything else so the duration in completeImport covers the whole import.
        importStartTime = SystemClock.elapsedRealtime()
        rememberStreamType("import")

        switcher.showNext()

        // The bar runs from 0 to 10000 in determinate mode; showImportResult fills it by setting
        // progress to max.
        progressBar.max = 10000
        progressBar.progress = 0
        progressBar.isIndeterminate = false
        progressBar.visibility = View.VISIBLE
        setActionButton(R.string.stop_text, this::onStopClicked)
        binding.cloudButton.isEnabled = false
        binding.startButton.isEnabled = false
        // The earlier job is cancelled and the old result dropped before the new job starts, so a
        // stale import does not leave its intent behind.
        importJob?.cancel()
        resultIntent = null
        importJob = lifecycleScope.launch {
            doImport(source)
        }
    }

    internal fun onStopClicked() {
        // Reverses startImport: goes back in the switcher, makes the action button close the
        // screen, cancels the job and re-enables the start and cloud buttons.
        switcher.showPrevious()
        setActionButton(R.string.close_text, this::onOpenClicked)

        importJob?.let {
            it.cancel()
            importJob = null
        }

        binding.actionButton.keepScreenOn = false
        binding.cloudButton.isEnabled = true
        binding.startButton.isEnabled = true
    }

    internal fun onOpenClicked() {
        // Finishes the host activity, then starts the result intent with CLEAR_TOP if the import
        // produced one.
        requireActivity().finish()
        resultIntent?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            requireActivity().startActivity(intent)
        }
    }

    private suspend fun doImport(source: ContentSource) {
        // The callback launches deliver on the main dispatcher, so reports raised while
        // deserialize runs on Dispatchers.Default reach the views on the UI thread.
        val progressState = ProgressState(requireContext()) {
            lifecycleScope.launch(Dispatchers.Main) {
                deliver(this@ProgressState)
            }
        }

        try {
            withContext(Dispatchers.Main) {
                onImportStarting()
            }

            // The intent, possibly null, is stored before showImportResult labels the action
            // button from it.
            resultIntent = withContext(Dispatchers.Default) {
                deserialize(source, progressState)
            }
            withContext(Dispatchers.Main) {
                showImportResult(resultIntent)
            }
        } catch (ex: Exception) {
            GpsLog.errorWithTrace("Import of $source failed", ex)
            // The final progress report below shows the summary, so it carries the failure too.
            progressState.summary = ex.message
            withContext(Dispatchers.Main) {
                reportFailure(ex.message)
            }
        }

        // Reached after success and after a caught failure, so buttons are re-enabled and the
        // analytics event is logged in both cases.
        withContext(Dispatchers.Main) {
            completeImport(progressState, source)
        }
    }

    internal fun reportFailure(localizedMessage: String?) {
        setSummary(localizedMessage)
        // On failure the duration shows zero, the bar is hidden and the button only closes the
        // screen; resultIntent stays null because the assignment never completed.
        showDuration(TimeSpan.ZERO)
        progressBar.visibility = View.GONE
        setActionButton(R.string.close_text, this::onOpenClicked)
    }

    internal fun completeImport(progressState: ProgressState, source: ContentSource) {
        // For example, a start at 5000 and completion at 8200 gives 3200 milliseconds for
        // Analytics.
        val duration = SystemClock.elapsedRealtime() - importStartTime
        binding.actionButton.keepScreenOn = false

        // Import is done, restore the UI
        binding.cloudButton.isEnabled = true
        binding.startButton.isEnabled = true
        // This final 100 of 100 report is made after both success and failure.
        progressState.update(100, 100)

        // Report analytics event
        Analytics.logImport(source.contentType, duration)
    }

    internal fun showImportResult(intent: Intent?) {
        showDuration(TimeSpan.ZERO)

        progressBar.isIndeterminate = false
        progressBar.progress = progressBar.max
        // Both labels lead to onOpenClicked: with a null intent the button reads close and only
        // finishes the activity, otherwise it reads open and also starts the intent.
        setActionButton(
            if (intent == null)
                R.string.close_text
            else
                R.string.open_text,
            this::onOpenClicked
        )
    }

    internal fun deserialize(
        source: ContentSource, progressState: ProgressState
    ): Intent? {
        GpsLog.info("Deserializing $source")

        val resourceManager = ContextResourceManager(requireContext())

        // Five deserializers are registered, each with its own getStream() result; Importer.read
        // picks among them, and a null result is treated below as no handler found.
        val importer = Importer()
        importer.addDeserializer(KmlDeserializer(getStream(), resourceManager))
        importer.addDeserializer(GpxDeserializer(getStream(), resourceManager))
        importer.addDeserializer(LocDeserializer(getStream()))
        importer.addDeserializer(MftDeserializer(getStream(), resourceManager))
        importer.addDeserializer(KmzDeserializer(getStream(), resourceManager))

        val intent = importer.read(progressState, source)
        // A null intent reports import_no_handler with a 0 of 0 update, while a non-null one
        // delivers the state and reports 1 of 1.
        if (intent == null) {
            progressState.status(R.string.import_no_handler)
            progressState.update(0, 0)
        } else {
            progressState.deliver()
            progressState.update(1, 1)
        }
        return intent
    }

    private fun onImportStarting() {
        // Keeps the screen on for the running import; completeImport and onStopClicked turn it off
        // again.
        binding.actionButton.keepScreenOn = true
        hideHint()
    }

    companion object {

        const val EXTRA_INTENT = "intent"
    }
}
