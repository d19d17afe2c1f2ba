/*
 * Shows how much space the datastore uses, lets the user set a cache limit with a seek bar, and
 * runs cache clearing and database repair in the background. onCreate seeds the seek bar from
 * preferences and calls requery, which reads usage on the IO dispatcher and then draws the bar on
 * Main. Moving the seek bar redraws the bar from the cached statsInfo, and onPause writes the
 * limit back to preferences. Clear and repair are started from the menu handlers set up in init;
 * both drive binding.hintView and share a cancel flag between its button and the IO work.
 */
package com.dranoria

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.Menu
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import app.binding.SetupStorageBinding
import com.dranoria.streams.StreamNode
import com.dranoria.util.StoragePath
import com.fenbeno.model.BinarySupport
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.DatastoreGC
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.StreamObserver
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.PropertySelector
import com.lanlenex.datastore.RawSql
import com.lanlenex.datastore.sql.RawExpr
import com.lanlenex.util.GpsLog.errorWithTrace
import com.lanlenex.util.GpsLog.info
import com.lanlenex.util.Toasts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Allows user to setup storage, clear the cache, and repair a corrupt database.
 */
class SetupStorageActivity : BaseActivity2(), SeekBar.OnSeekBarChangeListener {
    companion object {

        private const val CACHE_COLOR = -0xfe6c66
        private const val ORPHAN_COLOR = -0x5500
        private const val LOST_FOUND_COLOR = -0xf900

    }

    /**
     * Set in onCreate, so it must not be read before then.
     */
    private lateinit var binding: SetupStorageBinding
    /**
     * Stays null until the first query finishes; drawUsageBar does nothing while it is null.
     */
    private var statsInfo: DatastoreGC.StorageUsage? = null

    /**
     * The last job of each kind is kept so that starting a new one first cancels the previous one.
     */
    private var requeryJob: Job? = null
    private var clearJob: Job? = null

    private var repairJob: Job? = null

    init {
        runWithPermission(android.R.id.home, ::finish)
        runWithPermission(R.id.clear_cache) {
            clearJob?.cancel()
            clearJob = lifecycleScope.launch {
                clearCache()
            }
        }
        runWithPermission(R.id.repair) {
            repairJob?.cancel()
            repairJob = lifecycleScope.launch {
                repair()
            }
        }
    }

    private suspend fun clearCache() {
        // The cancel button sets this on the main thread and the IO loop reads it, so an atomic is
        // used to share it across threads.
        val isCancelled = AtomicBoolean(false)
        try {
            withContext(Dispatchers.Main) {
                binding.hintView.apply {

                    setProgress(true)
                    setMessage(R.string.clear_database)
                    setButton(R.string.cancel_text) {
                        isCancelled.set(true)
                    }
                }
            }
            withContext(Dispatchers.IO) {
                val ds = DatastoreManager.requireDatastore()
                val start = System.currentTimeMillis()

                BinarySupport.removeAllPurgeable(ds)
                // Calls removeOrphanedBlobs again and again, with an empty loop body, until it
                // returns true or the user cancels.
                while (!BinarySupport.removeOrphanedBlobs(ds) && !isCancelled.get()) {
                }
                val elapsed = System.currentTimeMillis() - start
                // Keeps the progress view up for at least 3200 ms: work of 1000 ms sleeps 2200,
                // and work of 5000 ms sleeps 0 because of max.
                Thread.sleep(max(0L, 3200L - elapsed))
            }
        } catch (x: DataUnavailableException) {
            errorWithTrace("Cannot clear cache", x)
            Toasts.showSuspended(this, x.localizedMessage)
        } finally {
            // Runs after success, failure or cancellation, in the coroutine's own context, which
            // for lifecycleScope is the main thread.
            binding.hintView.apply {
                setProgress(false)
                setMessage(R.string.clear_database_finished)
                setButton(R.string.close_text) {
                    hide()
                }
            }
        }
    }

    private suspend fun query(context: Context) {
        var result : DatastoreGC.StorageUsage? = null
        var size = 0L
        withContext(Dispatchers.IO) {
            result = DatastoreGC.currentUsage()

            // The total on disk is the datastore's own size plus the size of external blobs.
            DatastoreManager.requireDatastore().also { ds ->
                size = ds.size + BlobSupport.sizeOfExternalBlobs(ds)
            }
        }
        // Both fields are set on Main, so drawUsageBar only ever reads them on the UI thread.
        withContext(Dispatchers.Main) {
            statsInfo = result
            drawUsageBar()
            binding.sizeOnDisk.text = Formatter.formatShortFileSize(context, size)
        }
    }

    private fun drawUsageBar() {
        val info = statsInfo ?: return

        val permanent = info.nonPurgeableBytes
        val orphaned = info.expiredPurgeableBytes
        val caching = info.purgeableBytes

        // Seek bar progress is in megabytes, so a progress of 100 gives 104,857,600 bytes.
        val cacheSize = 1024 * 1024f * binding.limit.progress
        val used = caching - orphaned
        val available = cacheSize - caching
        // The four parts add up to cacheSize plus permanent, so their fractions sum to 1. With 50
        // MB permanent, 30 MB purgeable, 10 MB expired and a 100 MB limit, the parts are 50/150,
        // 20/150, 10/150 and 70/150.
        val total = cacheSize + permanent

        with (binding.bar) {
            clearParts()
            addPart(permanent / total, CACHE_COLOR)
            addPart(used / total, ORPHAN_COLOR)
            addPart(orphaned / total, LOST_FOUND_COLOR)
            addPart(available / total, Color.GRAY)
        }
        // Forces the bar to redraw with its new parts.
        binding.bar.invalidate()
    }


    private suspend fun repair() {
        info("Starting repair")
        val isCancelled = AtomicBoolean(false)
        var lostAndFound: StreamNode? = null
        // Creates the lost-and-found stream on first use and keeps the node in lostAndFound, so
        // later orphans reuse it during this repair call.
        fun Datastore.getOrCreateLostAndFound() : StreamNode {
            lostAndFound?.also { return it }
            val stream = StockStreamDef.LOST_AND_FOUND.getOrCreateStream(this)
            val result = stream.styleObj.edit().run {
                try {
                    // The edit is committed in finally even if putRootValue throws, and the stream
                    // is saved only when the commit succeeds.
                    putRootValue("type", "sequence", true)
                } finally {
                    if (commit()) {
                        stream.save()
                    }
                }
            }
            return StreamNode.nodeFor(stream, result).also {
                lostAndFound = it
            }
        }

        try {
            withContext(Dispatchers.Main) {
                binding.hintView.apply {

                    setProgress(true)
                    setMessage(R.string.some_minutes)
                    setButton(R.string.cancel_text) {
                        isCancelled.set(true)
                    }
                }
            }
            withContext(Dispatchers.IO) {
                info("Starting repair in background")
                // The whole bulk pass runs with stream updates held back. A cancel check that
                // returns from this lambda skips every later step.
                StreamObserver.suppressUpdatesSuspended {
                    try {
                        val start = System.currentTimeMillis()

                        with (DatastoreManager.requireDatastore()) {
                            if (!isCancelled.get()) {
                                info("Starting datastore repair")
                                repair()
                                info("datastore repair finished")
                            }
                            if (!isCancelled.get()) {
                                info("Finding orphaned nodes")
                                // Selects nodes that are not streams themselves (s1) and whose
                                // stream column points at no existing stream (s2).
                                val orphaned = queryClass(
                                    RawSql("select Node._id from Node left join Stream as s1 using (_id) left join Stream s2 on(stream=s2._id) where s2._id is null and s1._id is null"),
                                    DomainModel.Node::class.java
                                )
                                orphaned.use { q ->
                                    info("Processing orphaned nodes")
                                    q.all.forEach { node ->
                                        if (isCancelled.get()) {
                                            // Leaving the whole lambda here also skips the
                                            // resurrection, VACUUM and delay steps.
                                            return@suppressUpdatesSuspended
                                        }

                                        // The node is cut off from its missing stream before it is
                                        // added to the lost-and-found stream.
                                        node.removeStream()
                                        getOrCreateLostAndFound().insert(node)
                                    }
                                    info("Finished processing orphaned nodes")
                                }

                                info("Resurrecting deleted not pending nodes")
                                // Streams marked with the ".deleted" category.
                                val deletedStreams =
                                    queryClass(
                                        PropertySelector("category", PropertySelector.Op.EQUALS, ".deleted"),
                                        DomainModel.Stream::class.java
                                    )
                                deletedStreams.use { q ->
                                    q.all.forEach {
                                        if (isCancelled.get()) {
                                            return@suppressUpdatesSuspended
                                        }
                                        // Without its ".deleted" mark the stream is listed again.
                                        it.category = null
                                        // Saves the cleared category back to the datastore.
                                        put(it)
                                    }
                                }
                                info("Done resurrecting deleted not pending nodes")
                            }
                            if (!isCancelled.get()) {
                                info("Vacuuming")
                                // SQLite VACUUM rebuilds the database file and gives back free
                                // pages.
                                execute(RawExpr.raw("VACUUM"))
                                info("Done vacuuming")
                            }

                            val elapsed = System.currentTimeMillis() - start
                            // Uses the same 3200 ms minimum as clearCache, but with a suspending
                            // delay, and skips the wait if the user cancelled.
                            val remaining = max(0L, 3200 - elapsed)
                            if (!isCancelled.get()) {
                                delay(remaining)
                            }
                        }
                    } catch (e: DataUnavailableException) {
                        errorWithTrace("Cannot repair", e)
                        // The error is logged and shown to the user, and the finally block below
                        // still resets the hint view.
                        Toasts.show(this@SetupStorageActivity, e.localizedMessage)
                    }
                }
            }
        } finally {
            // Switches to Main explicitly, because this finally runs after the IO block.
            withContext(Dispatchers.Main) {
                binding.hintView.apply {
                    setProgress(false)
                    setMessage(R.string.finished_repairing)
                    setButton(R.string.close_text) {
                        hide()
                    }
                }
            }
        }
    }

    /**
     * Cancels any query still running so that an older result cannot overwrite a newer one.
     */
    private fun requery() {
        requeryJob?.cancel()
        requeryJob = lifecycleScope.launch {
            query(this@SetupStorageActivity)
        }

    }

    private val preferences by preferencesFromActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = R.raw.setup_storage
        super.onCreate(savedInstanceState)
        binding = SetupStorageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Converts bytes to whole megabytes: 52,428,800 gives 50, and integer division drops any
        // remainder.
        binding.limit.progress = (preferences.tileCacheSize / 1024 / 1024).toInt()
        binding.limitValue.text = Formatter.formatFileSize(this, preferences.tileCacheSize)

        // The listener is attached after the progress is seeded, so seeding does not call
        // onProgressChanged.
        binding.limit.setOnSeekBarChangeListener(this)

        requery()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.help, menu)
        return true
    }

    override fun onPause() {
        with (preferences) {
            // The 1024L factor makes the product a Long, so limits above 2 GB do not overflow Int.
            tileCacheSize = binding.limit.progress * 1024 * 1024L
            apply()
        }
        super.onPause()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Shows the new limit and redraws the bar against the last usage figures without running a
        // new query.
        binding.limitValue.text = Formatter.formatFileSize(this, progress * 1024 * 1024L)
        drawUsageBar()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // we don't do anything here
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // we don't do anything here
    }

    override fun onResume() {
        super.onResume()
        // Checks that the storage path from preferences can be written each time the screen comes
        // back.
        StoragePath.fromPreferences().ensureWritable(this)
    }
}
