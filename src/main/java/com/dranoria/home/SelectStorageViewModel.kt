/*
 * Drives the storage selection screen and the import of a datastore folder picked through the
 * document picker. startImport runs on Dispatchers.IO and works in this order: importFromUri
 * copies the picked tree into the app's EXPORT directory and repoints blob paths there,
 * convertDatabase copies every stream into the selected storage through DatastoreCopier, and
 * runConversion reopens DatastoreManager. Progress and summary go to convertState, and the storage
 * list goes to storageState. The volatile cancelled flag is checked inside the copy loops, so
 * cancel() stops work between items rather than at once.
 */
package com.dranoria.home

import android.app.Activity
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.streams.StreamFilter
import com.dranoria.util.StoragePath
import com.dranoria.util.reverseSegments
import com.fenbeno.model.DomainModel
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.RawSql
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Streams
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class SelectStorageViewModel : ViewModel() {

    private val _convertState = MutableStateFlow(ConvertDatabaseUiState())

    val convertState: StateFlow<ConvertDatabaseUiState> = _convertState.asStateFlow()

    private val preferences: Preferences = AbsPreferenceContainer.newInstance(DranoRia.getInstance())

    /**
     * This is volatile because cancel() is called from the UI while the copy loops read the flag
     * on an IO thread.
     */
    @Volatile
    var cancelled = false

    /**
     * This is read from preferences once and afterwards changed only through setSelectedStorage;
     * nothing here writes it back.
     */
    private var selectedStorage: File? = preferences.storagePath.let(::File)

    private val _storageState = MutableStateFlow(StorageListUiState())

    val storageState: StateFlow<StorageListUiState> = _storageState.asStateFlow()

    private fun updateConvertState(page: Page, message: String) {
        _convertState.update {
            it.copy(page = page, progressMessage = message)
        }
    }

    // Recursively copies the document tree below source into target
    private fun copyTree(source: DocumentFile, target: File) {
        // Cancellation is checked once per directory, so files already being listed in the current
        // directory are still copied.
        if (cancelled) {
            return
        }
        val files = source.listFiles()
        for (child in files) {
            // A child whose name is null throws here, and the copy stops.
            val targetFile = resolveChild(target, child.name!!)
            // Names that resolve outside target, such as "..", are skipped rather than written.
            if (targetFile == null) {
                GpsLog.error("Skipping document outside of target: ${child.name}")
                continue
            }
            if (!child.isDirectory) {
                updateConvertState(Page.PROGRESS, child.name.toString())
                val inputStream = DranoRia.getInstance().contentResolver.openInputStream(child.uri)
                inputStream.use { inputStream ->
                    FileOutputStream(targetFile).use { out ->
                        Streams.copy(inputStream, out)
                    }
                }
            } else {
                // The directory is created before recursing so its files have somewhere to go.
                targetFile.mkdirs()
                copyTree(child, targetFile)
            }
        }
    }

    // Resolves name below parent, or returns null if it would lead outside of parent
    private fun resolveChild(parent: File, name: String): File? {
        val file = File(parent, name)
        val base = parent.canonicalFile
        val resolved = file.canonicalFile
        // Example: with parent /d/export, name "a.db" resolves to /d/export/a.db, which starts
        // with "/d/export/", so the uncanonicalised file is returned. The name ".." resolves to /d
        // and "." resolves to /d/export itself, so both return null.
        return if (resolved != base && resolved.path.startsWith(base.path + File.separator)) file else null
    }

    /**
     * Internal filesDir comes first, followed by one entry for each element returned by
     * getExternalFilesDirs, and all of those entries use the same external labels.
     */
    private fun buildStorageOptions(): List<StorageLocationElement> {
        val context = DranoRia.getInstance()
        val options = mutableListOf<StorageLocationElement>()
        options.add(StorageLocationElement(
            icon = R.drawable.ic_memory_24,
            name = R.string.select_name_internal,
            description = R.string.select_description_internal,
            file = context.filesDir
        ))
        val fileArray = context.getExternalFilesDirs(null)
        for (file in fileArray) {
            val element = StorageLocationElement(
                icon = R.drawable.ic_sd_storage_24,
                name = R.string.select_name_external_erased,
                description = R.string.select_description_external_erased,
                file = file
            )
            options.add(element)
        }
        return options
    }

    // Copies all streams of the datastore at source into the selected datastore
    private suspend fun convertDatabase(source: File) {
        val start = System.currentTimeMillis()
        var total = 0
        // The target is opened before switching dispatchers; DatastoreCopier.use closes it
        // afterwards, even when it is the instance held by DatastoreManager.
        val destination = openSelectedDatastore()
        withContext(Dispatchers.IO) {
            DatastoreCopier(destination).use { copier ->
                var i = 0
                val sourceStore = DatastoreManager.createDatastore(DranoRia.getInstance(), StoragePath(source), false)
                val query = sourceStore
                    .queryClass(StreamFilter.ALL.buildQuery(null), DomainModel.Stream::class.java)
                // A single transaction covers all streams, so a failure part way leaves nothing
                // from this run in the target.
                val tx = copier.datastore.beginTransaction()
                try {
                    for (stream in query.all) {
                        // Breaking still reaches commit, so the streams copied before the cancel
                        // are kept.
                        if (cancelled) {
                            break
                        }
                        GpsLog.debug("Converting ${stream.safeName}")
                        // i is zero-based, so the third stream is shown as "2: name".
                        updateConvertState(Page.PROGRESS, "$i: ${stream.safeName}")
                        copier.visitStream(stream)
                        ++total
                        ++i
                    }
                    tx.commit()
                } catch (e: Exception) {
                    GpsLog.errorWithTrace("Failed to copy data", e)
                    // The transaction is rolled back, so the summary reports nothing written.
                    total = 0
                } finally {
                    // Ends the transaction; it is kept only if commit was reached.
                    tx.end()
                    query.close()
                    sourceStore.close()
                }
            }
        }
        val end = System.currentTimeMillis()
        // The duration is in milliseconds, for example "Written 3 streams in 120".
        updateConvertState(Page.SUMMARY, "Written $total streams in ${end - start}")
    }

    private fun importFromUri(uri: Uri): File {
        GpsLog.debug("Converting $uri")
        val target = StoragePath.appFiles().dirFor(StoragePath.Type.EXPORT)
        val source = DocumentFile.fromTreeUri(DranoRia.getInstance(), uri)
        // If the tree cannot be opened, nothing is copied and the EXPORT directory is still
        // returned and converted as it stands.
        if (source != null) {
            copyTree(source, target)
            val src = DatastoreManager.createDatastore(DranoRia.getInstance(), StoragePath(target), false)
            try {
                // Only blobs that have a path are rewritten; blobs without one are left as they
                // are.
                src.queryClass(RawSql("select _id from Blob where path is not null"), DomainModel.Blob::class.java).use { query ->
                    val start = System.currentTimeMillis()
                    for (blob in query.all) {
                        if (cancelled) {
                            break
                        }
                        val oldPath = blob.path
                        // Point the blob path into the copied folder
                        val oldName = File(oldPath).reverseSegments()
                        // The new path is target / oldName[1].name / oldName[0].name, so only
                        // those two segments of the old path survive.
                        val newPath = File(File(target, oldName[1].name), oldName[0].name)
                        blob.path = newPath.path
                        // Each blob is written back on its own, with no surrounding transaction.
                        src.put(blob)
                    }
                    val end = System.currentTimeMillis()
                    GpsLog.debug("Written ${query.all.size} streams in ${end - start}")
                }
            } finally {
                src.close()
            }
        }
        return target
    }

    private fun initDatastore(activity: Activity) {
        DatastoreManager.initialize(activity.applicationContext)
    }

    private fun openSelectedDatastore(): Datastore {
        val path = StoragePath(selectedStorage!!)
        // When the selection is the datastore already open, that instance is reused instead of
        // opening a second one on the same path.
        return if (path == DatastoreManager.requireDatastore().path) {
            DatastoreManager.requireDatastore()
        } else {
            DatastoreManager.createDatastore(DranoRia.getInstance(), path, false)
        }
    }

    /**
     * This closes the manager's datastore and then initialises it again from the application
     * context inside withDataOrNotifyActivity.
     */
    fun runConversion(activity: Activity) {
        DatastoreManager.close()
        activity.withDataOrNotifyActivity {
            initDatastore(activity)
        }
    }

    fun setSelectedStorage(option: File?) {
        this.selectedStorage = option
        refreshStorageOptions()
    }

    /**
     * Options are matched by File equality against selectedStorage, and null is returned when no
     * built option matches.
     */
    fun findSelectedOption(): StorageLocationElement? {
        for (option in buildStorageOptions()) {
            if (option.file == selectedStorage) {
                return option
            }
        }
        return null
    }

    fun showIntro() {
        updateConvertState(Page.INTRO, "")
    }

    suspend fun startImport(activity: Activity, folder: Uri) {
        // The flag is reset so that a cancel from an earlier run does not stop this one.
        cancelled = false
        updateConvertState(Page.PROGRESS, folder.path.toString())
        // All three steps run even after a cancel; the loops just exit early, so the summary can
        // report 0 streams.
        withContext(Dispatchers.IO) {
            val source = importFromUri(folder)
            convertDatabase(source)
            runConversion(activity)
        }
    }

    fun cancel() {
        // This only sets the flag; the running loops notice it at their next check.
        cancelled = true
    }

    fun refreshStorageOptions() {
        _storageState.update {
            // The options are rebuilt on every refresh, so storage changes since the last call
            // show up.
            it.copy(elements = buildStorageOptions(), selection = selectedStorage)
        }
    }

}
