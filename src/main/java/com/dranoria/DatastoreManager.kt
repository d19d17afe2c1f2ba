/*
 * Keeps one process-wide Datastore: initialize builds it once from stored preferences and the
 * storage path, and close releases it. Every lookup helper goes through requireDatastore, which
 * throws until initialize has run. SchemaUpdater is handed to the datastore by class in its config
 * and brings the schema to version 7. It adds the lookup indexes on creation and any index an
 * older database lacks on upgrade.
 */
package com.dranoria

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dranoria.streams.StreamNode
import com.dranoria.util.StoragePath
import com.fenbeno.model.DomainModel
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.codegen.PropertyContainer
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.DatastoreConfig
import com.lanlenex.datastore.DatastoreConfigurationException
import com.lanlenex.datastore.DatastoreException
import com.lanlenex.datastore.EntityUris
import com.lanlenex.datastore.LatestSchemaUpdater
import com.lanlenex.datastore.loadEntity
import com.lanlenex.datastore.loadEntityFromIntent
import com.lanlenex.datastore.loadEntityFromUri
import com.lanlenex.datastore.sql.RawExpr
import com.lanlenex.util.GpsLog

/**
 * Handles all necessary plumbing to create a new [Datastore] instance.
 */
object DatastoreManager {

    private const val BLOB_PATH_INDEX_SQL = "create index if not exists BlobPath on Blob (path)"
    private const val BINARY_HASH_INDEX_SQL =
        "create index if not exists BinaryContentHashIndex on Binary (contentHash)"

    /**
     * Targets schema version 7; every index statement uses if not exists, so running one again on
     * a database that already has that index changes nothing.
     */
    class SchemaUpdater : LatestSchemaUpdater(7) {

        override fun onSchemaCreated() {
            super.onSchemaCreated()
            execSql("create index if not exists NodeStreamIndex on Node (stream)")
            execSql("create index if not exists NodeTimeIndex on Node (time)")
            execSql("create index if not exists NodeCategoryRankIndex on Node (stream,category,rank)")
            execSql("create index if not exists NodeCategoryTagIndex on Node (stream,tag)")
            execSql("create index if not exists NodeStarredIndex on Node (starred)")
            execSql("create unique index if not exists SettingKeyIndex on Setting (settingKey)")
            execSql("create index if not exists BlobSha1Index on Blob (sha1)")
            execSql(BLOB_PATH_INDEX_SQL)
            execSql(BINARY_HASH_INDEX_SQL)
        }

        override fun onSchemaDowngrade(oldVersion: Int, newVersion: Int) {
            // Downgrades are ignored
        }

        override fun onSchemaUpgrade(oldVersion: Int, newVersion: Int) {

            // Adds only what each older version lacks before the base upgrade runs: from 4, both
            // the blob path and binary hash indexes; from 5 or 6, only the binary hash index.
            // Versions 1 to 3 get the same pair as 4 plus a warning, and any other version adds
            // nothing here.
            when (oldVersion) {
                1,2,3 -> {
                    GpsLog.warn("Unexpected version: $oldVersion")
                    execSql(BLOB_PATH_INDEX_SQL)
                    execSql(BINARY_HASH_INDEX_SQL)
                }
                4 -> {
                    execSql(BLOB_PATH_INDEX_SQL)
                    execSql(BINARY_HASH_INDEX_SQL)
                }
                5, 6 -> {
                    execSql(BINARY_HASH_INDEX_SQL)
                }
            }

            super.onSchemaUpgrade(oldVersion, newVersion)
        }
    }

    private var datastore: Datastore? = null

    private val LOCK = Any()

    private const val DEBUG_ENABLED = false

    @JvmStatic
    fun close() {
        datastore?.close()
        datastore = null
    }

    @JvmStatic
    fun createDatastore(
        context: Context,
        storagePath: StoragePath,
        withProfiling: Boolean
    ): Datastore {
        val config = DatastoreConfig()

        // Statement logging stays off because DEBUG_ENABLED is false; profiling follows the
        // caller's flag, which initialize reads from preferences.
        config.setOption("com.lanlenex.datastore.LogStatements", DEBUG_ENABLED)
        config.setOption("com.lanlenex.datastore.ProfilingEnabled", withProfiling)
        config.setOption("com.lanlenex.datastore.SchemaUpdaterClass", SchemaUpdater::class.java)
        config.setOption("com.lanlenex.datastore.Namespace", "gpse")
        config.setOption("com.lanlenex.datastore.StoragePath", storagePath)
        config.registerClass(DomainModel::class.java)

        return config.createDatastore(context)
    }

    @JvmStatic
    @Throws(DataUnavailableException::class)
    operator fun <T : PropertyContainer> get(id: Long, type: Class<T>): T {
        return requireDatastore().loadEntity(id, type)
    }

    @JvmStatic
    @Throws(DataUnavailableException::class)
    fun <T> fromIntent(intent: Intent?, type: Class<T>): T? {
        return requireDatastore().loadEntityFromIntent(intent, type)
    }

    @JvmStatic
    @Throws(DataUnavailableException::class)
    fun <T> fromUri(uri: Uri?, type: Class<T>): T? {
        return requireDatastore().loadEntityFromUri(uri, type)
    }

    @JvmStatic
    fun requireDatastore(): Datastore {
        synchronized(LOCK) {
            // Throws rather than returning null, so get, fromIntent, fromUri and sqliteVersion all
            // fail the same way before initialize or after close.
            return datastore ?: throw RuntimeException("Not initialized")
        }
    }

    fun sqliteVersion(): String? {
        try {
            val rawExpr = RawExpr.raw("select sqlite_version()")
            // A result with no first row yields "unknown", and a DatastoreException yields its
            // message; the RuntimeException from an uninitialized datastore is not caught here.
            requireDatastore().queryCursor(rawExpr).use { cursor ->
                return if (cursor.moveToFirst()) cursor.getString(0) else "unknown"
            }
        } catch (e: DatastoreException) {
            return e.message
        }
    }

    @JvmStatic
    fun reset() {
    }

    @JvmStatic
    fun sliceUri(slice: StreamNode): Uri {
        val entity = slice.stream
        val category = slice.category
        // A stream without a key cannot be addressed, so it fails with the slice's text as the
        // message. Otherwise the key's kind, its id as a string (42 becomes "42") and the category
        // go into the URI, with the category as the fragment.
        val key = entity.key ?: throw NullPointerException(slice.toString())
        return EntityUris.buildUriWithFragment(key.kind, key.id.toString(), category)
    }

    @JvmStatic
    @Throws(DatastoreConfigurationException::class)
    fun initialize(context: Context) {
        GpsLog.info("Initalizing datastore")
        // A second call leaves the existing instance in place and only logs a warning; close
        // resets the field, so a later call builds a fresh one.
        if (datastore == null) {
            val prefs = AbsPreferenceContainer.newInstance(context)
            datastore = createDatastore(context, StoragePath.fromPreferences(), prefs.isDatabaseProfilingEnabled)
            GpsLog.info("Initalized datastore")
        } else {
            GpsLog.warn("Already initialized")
        }
    }

    const val ENTITY_NAME = "entity"
}
