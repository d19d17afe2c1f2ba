/*
 * Datastore cleanup and storage accounting. collect removes each binary that is both purgeable and
 * expired, then removes orphaned blobs batch by batch until a batch comes back short. schedule
 * runs collect on one background thread; currentUsage sums blob sizes per binary by purgeable and
 * expiry state.
 */
package com.fenbeno.model

import android.content.Context
import com.dranoria.DatastoreManager
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.RawSql
import com.lanlenex.datastore.sql.RawExpr
import com.lanlenex.util.GpsLog
import java.util.concurrent.Executors

/**
 * Garbage collection of the datastore: expired cache entries and blobs that no binary uses.
 */
object DatastoreGC {

    /**
     * Bytes of content held by binaries, by kind.
     */
    class StorageUsage(
        val nonPurgeableBytes: Long,
        val purgeableBytes: Long,
        val expiredPurgeableBytes: Long
    )

    /**
     * A single thread, so scheduled collections run one after another, never in parallel.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Runs one collection in the background.
     */
    @JvmStatic
    fun schedule(context: Context) {
        executor.execute {
            try {
                collect(DatastoreManager.requireDatastore())
            } catch (e: DataUnavailableException) {
                GpsLog.errorWithTrace("Datastore collection failed", e)
            }
        }
    }

    /**
     * Removes the expired purgeable binaries, then every orphaned blob.
     */
    @JvmStatic
    @Throws(DataUnavailableException::class)
    fun collect(ds: Datastore) {
        val q = ds.queryClass(RawSql("select _id from Binary"), DomainModel.Binary::class.java)
        q.use {
            for (binary in it.all) {
                if (binary.isPurgeable && binary.isExpired) {
                    binary.remove()
                }
            }
        }
        // Each call removes at most one batch and returns true once fewer orphans than a batch
        // were found, so the empty loop repeats until none are left.
        while (!BinarySupport.removeOrphanedBlobs(ds)) {
        }
    }

    @JvmStatic
    @Throws(DataUnavailableException::class)
    fun currentUsage(): StorageUsage {
        val ds = DatastoreManager.requireDatastore()
        var permanent = 0L
        var purgeable = 0L
        var expired = 0L
        val now = System.currentTimeMillis()
        // The inner join skips binaries without a stored blob. A blob shared by two binaries
        // yields two rows and is counted twice.
        ds.queryCursor(
            RawExpr.raw(
                "select Binary.purgeable, Binary.expires, Blob.size from Binary " +
                        "inner join Blob on (Binary.contentHash=Blob.sha1)"
            )
        ).use { c ->
            while (c.moveToNext()) {
                val size = c.getLong(2)
                // A purgeable column that is null or 0 counts as permanent. Expired bytes are
                // counted inside purgeable, so a 100-byte expired purgeable blob adds 100 to both.
                if (!c.isNull(0) && c.getInt(0) != 0) {
                    purgeable += size
                    if (!c.isNull(1) && c.getLong(1) < now) {
                        expired += size
                    }
                } else {
                    permanent += size
                }
            }
        }
        return StorageUsage(permanent, purgeable, expired)
    }
}
