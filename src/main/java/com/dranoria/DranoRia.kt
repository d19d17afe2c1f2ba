/*
 * Application class that prepares the app's shared services once per process and exposes itself
 * through a static getInstance. onCreate runs in a fixed order: crash reporting and analytics,
 * notification channels, preferences and the storage path, the datastore, the theme, and finally
 * the expression runtime and the measure formatter. registerListeners is called later and once per
 * process; it hooks preference changes and time, date and locale broadcasts to rebuild the
 * formatter, then runs the one-time setup. The formatter, runtime and dashboard are shared state,
 * and resetRuntime and updateFormatter replace them in place.
 */
package com.dranoria

import android.app.Activity
import android.app.NotificationManager
import android.app.backup.BackupManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.StrictMode
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication
import com.dranoria.analytics.Analytics
import com.dranoria.billing.BillingDataSource
import com.dranoria.dashboard.DashboardFormatters
import com.dranoria.dashboard.ValueManager
import com.dranoria.format.FormatSettings
import com.dranoria.format.MeasureFormatter
import com.dranoria.format.MeasureFormatterProvider
import com.dranoria.res.ContextResourceManager
import com.dranoria.res.ResourceLoader
import com.dranoria.streams.StreamFilter
import com.dranoria.util.StoragePath
import com.fenbeno.coord.Datum
import com.fenbeno.coord.Ellipsoid
import com.fenbeno.model.DatastoreGC
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.DatastoreConfigurationException
import com.lanlenex.datastore.DatastoreException
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.util.Bugreports
import com.lanlenex.util.BusyIndicator
import com.lanlenex.util.DeviceInfo
import com.lanlenex.util.GpsLog
import com.lanlenex.util.TimeSpan
import com.lanlenex.util.Toasts
import kotlinx.coroutines.GlobalScope
import java.io.File
import java.io.IOException

class DranoRia : MultiDexApplication(), MeasureFormatterProvider, PreferenceChangeListener {

    /**
     * Created in onCreate; each preference change calls dataChanged on it so the system schedules
     * a backup of the changed data.
     */
    private var backupManager: BackupManager? = null

    /**
     * Built on first read of dashboard; resetRuntime sets it back to null so the next read builds
     * a fresh one.
     */
    private var valueManager: ValueManager? = null

    lateinit var resourceManager: ResourceLoader
        private set

    /**
     * Null until updateFormatter runs near the end of onCreate, so measureFormatter throws if
     * called before that.
     */
    private var formatter: MeasureFormatter? = null

    lateinit var runtime: Runtime
        private set

    /**
     * elapsedRealtime taken at the start of onCreate; for example, a start at 10000 and a current
     * reading of 12500 give elapsedMillis 2500.
     */
    private var startTime: Long = 0
    /**
     * Keeps registerListeners from registering twice within one process.
     */
    private var listening = false
    /**
     * True when no shared preference file existed as onCreate began.
     */
    private var firstRun = false

    private var scriptRuntime: ScriptHost? = null

    lateinit var preferences: Preferences
        private set

    /**
     * The "android:" prefix followed by the device's ANDROID_ID; empty until onCreate sets it.
     */
    var deviceId: String = ""
        private set

    /**
     * Created on first access, with "pro" as the only product and no old or in-app product lists.
     */
    val billingSource by lazy {
        createBillingDataSource(this)
    }

    init {
        GpsLog.debug("GPS Essentials starting")
    }

    val isFirstRun: Boolean
        get() = firstRun

    val isListening: Boolean
        get() = listening

    val elapsedMillis: Long
        get() = SystemClock.elapsedRealtime() - startTime

    /**
     * The !! assertion fails if this is called before onCreate has run updateFormatter.
     */
    override fun measureFormatter(): MeasureFormatter = formatter!!

    /**
     * Every change notifies the backup manager before dispatching on the key; keys not listed only
     * trigger the backup. This needs backupManager, which onCreate sets.
     */
    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        GpsLog.verbose("Detected preference change for key: $key")
        backupManager!!.dataChanged()
        when (key) {
            "angular_unit", "bearing", "units", "temperature", "position" -> updateFormatter()
            "debug_log" -> LogcatManager.syncLogcat(this)
            "capture_usage_stats" -> Analytics.configure(this)
            "profile_database" -> DatastoreManager.requireDatastore().setProfiling(prefs.isDatabaseProfilingEnabled)
        }
    }

    /**
     * Lazily builds the dashboard value manager, with this application acting both as context and
     * as formatter provider.
     */
    val dashboard: ValueManager
        get() {
            if (valueManager == null) {
                valueManager = DashboardFormatters().buildFormatters(this, this)
            }
            return valueManager!!
        }

    /**
     * Probes writability by creating and deleting a temp file in filesDir. A null filesDir or any
     * IOException leaves writable false, which builds the update-broken message.
     */
    private fun checkStorageWritable() {
        val basedir = filesDir
        var writable = false
        if (basedir != null) {
            try {
                val tmp = File.createTempFile("upd", "check", basedir)
                writable = tmp.canWrite()
                tmp.delete()
            } catch (_: IOException) {
            }
        }
        if (!writable) {
            MessageSupport.newBuilder(this)
                .setNameRes(GpsResources.Strings.update_broken_title)
                .setDescriptionRes(GpsResources.Strings.update_broken)
                .build()
        }
    }

    /**
     * Registers two channels, both at default importance. Inside each lambda the request is the
     * receiver, so this@DranoRia is needed to pass the application as the context.
     */
    @RequiresApi(26)
    private fun createNotificationChannels() {
        val channelProvider = NotificationCenter(this)
        channelProvider.createChannel(ROUTING_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT) {
            configureRoutingChannel(this@DranoRia, this)
        }
        channelProvider.createChannel(TRACKING_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT) {
            configureTrackingChannel(this@DranoRia, this)
        }
    }

    /**
     * Runs on the first registerListeners call of each process, not only after install. It posts
     * an upgrade message and a usage-stats opt-out message, then checks storage.
     */
    private fun runFirstTimeSetup() {
        GpsLog.info("Performing one-time initialization")
        try {
            LogcatManager.syncLogcat(this)

            // Holds the built upgrade message, or null when package info cannot be read; a null
            // value skips the purchase prompt below.
            val newInstallation = try {
                val packageManager = packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                MessageSupport.newBuilder(this)
                    .setName(getString(GpsResources.Strings.upgraded_to_title, packageInfo.versionName))
                    .setDescriptionRes(GpsResources.Strings.welcomeRecent)
                    .build()
            } catch (e: PackageManager.NameNotFoundException) {
                GpsLog.errorWithTrace("Failed to read package info", e)
                null
            }

            MessageSupport.newBuilder(this)
                .setName(getString(GpsResources.Strings.usage_stats_opt_out_title))
                .setDescriptionRes(GpsResources.Strings.usage_stats_opt_out_text)
                .build()

            checkStorageWritable()

            // The pro purchase dialog is shown only when the donation plugin is not enabled and
            // the message's age exceeds UPGRADE_AGE_THRESHOLD.
            if (!PluginManager(this).isPluginEnabled("com.lanlenex.dranoria.plugin.donation") && newInstallation != null) {
                val age = newInstallation.age
                if (age > DranoRia.Companion.UPGRADE_AGE_THRESHOLD) {
                    StoreHelper.getStore(this).showProPurchaseDialog(this)
                }
            }
        } catch (e: DataUnavailableException) {
            // A DataUnavailableException stops the rest of this setup, but datastore GC is still
            // scheduled below.
            GpsLog.warn("Cannot write to database. Assuming not mounted and will retry on next start")
        }

        DatastoreGC.schedule(this)
    }

    /**
     * Runtime.getOrCreate returns a fresh instance after resetRuntime's clearInstance. Expressions
     * are registered before the first refresh is scheduled.
     */
    private fun initRuntime() {
        runtime = Runtime.getOrCreate()
        DataKeys.registerExpressions(runtime, this)
        scriptRuntime = ScriptHost()
        runtime.scheduleRefresh()
    }

    /**
     * Any nonzero statusFlags counts as charging, so PLUGGED keeps the screen on for every nonzero
     * value. With a null mode the screen is not kept on. The mask passed to setFlags limits the
     * change to the keep-screen-on bit, so that bit is cleared when keepOn is false.
     */
    fun applyKeepScreenOn(activity: Activity, statusFlags: Int) {
        val mode = preferences.getScreenOnMode()

        val isCharging = statusFlags != 0

        val keepOn = when (mode) {
            null -> false
            Preferences.KeepScreenOnMode.ALWAYS -> true
            Preferences.KeepScreenOnMode.NEVER -> false
            Preferences.KeepScreenOnMode.PLUGGED -> isCharging
        }

        activity.window.setFlags(
            if (keepOn) FLAG_KEEP_SCREEN_ON else 0,
            FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Reads the theme from a new preference container. A null or unrecognised value leaves the
     * current night mode unchanged.
     */
    fun applyThemeMode() {
        val prefs = AbsPreferenceContainer.newInstance(this)
        val themeValue = prefs.getTheme()
        if (themeValue != null) {
            when (themeValue) {
                "dark" -> AppCompatDelegate.setDefaultNightMode(
                    MODE_NIGHT_YES
                )
                "light" -> AppCompatDelegate.setDefaultNightMode(
                    MODE_NIGHT_NO
                )
                "system" -> AppCompatDelegate.setDefaultNightMode(
                    MODE_NIGHT_FOLLOW_SYSTEM
                )
            }
        }
    }

    override fun onCreate() {
        GpsLog.debug("GPS Essentials initializing")
        startTime = SystemClock.elapsedRealtime()
        // Computed before anything below writes preferences, since those writes can create the
        // preference file.
        firstRun = !AbsPreferenceContainer.existsSharedPreference(this)
        applyStrictModePolicy()

        // Set early so that code reaching getInstance from here on finds the application.
        instance = this

        DeviceInfo.reportDeviceInfo(this)
        // Sets the folder and device details that saved bug reports need.
        Bugreports.collectDeviceInfo(this)
        // From here on, a crash is saved as a report that the next start offers to send.
        Bugreports.installUncaughtHandler()

        Analytics.init(this)

        // Channels exist only from API 26, matching the @RequiresApi on
        // createNotificationChannels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }

        deviceId = "android:" + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        resourceManager = ContextResourceManager(this)

        PreferenceManager.setDefaultValues(this, GpsResources.Xml.preferences, false)
        preferences = AbsPreferenceContainer.newInstance(this)

        backupManager = BackupManager(this)

        // On a first run the storage path is the external files directory, or filesDir when that
        // is null. An existing install with no stored path gets the app-files root.
        if (firstRun) {
            // install directory
            preferences.setStoragePath(
                (getExternalFilesDir(null) ?: filesDir).absolutePath
            )
        } else {
            if (preferences.getStoragePath() == null) {
                // install directory
                preferences.setStoragePath(StoragePath.appFiles().root.absolutePath)
            }
        }

        migratePositionFormat(preferences)

        // A stored waypoint sort of "ID" is removed.
        if ("ID" == preferences.getWaypointListSort()) {
            preferences.removeWaypointListSort()
        }

        // apply writes the batched edits made above, including the storage path and the start
        // time.
        preferences.setLastStartTime(System.currentTimeMillis())
        preferences.apply()

        try {
            DatastoreManager.initialize(this)
        } catch (e: DatastoreConfigurationException) {
            GpsLog.errorWithTrace("Failed to initialize datastore", e)
            throw RuntimeException(e)
        }

        GpsLog.info("SQLite version: " + DatastoreManager.sqliteVersion())
        val datastore = DatastoreManager.requireDatastore()
        Analytics.logDatabaseSize(datastore.getSize())
        Analytics.logTheme(preferences.getTheme())

        applyThemeMode()

        // The stream count is only logged for analytics: failures are logged and startup
        // continues, and use closes the result.
        try {
            datastore.queryClass(StreamFilter.ALL.buildQuery(null), DomainModel.Stream::class.java).use { result ->
                Analytics.logStreamCount(result.size())
            }
        } catch (e: DatastoreException) {
            GpsLog.wtfWithTrace("Cannot count streams", e)
        } catch (e: IOException) {
            GpsLog.wtfWithTrace("Cannot count streams", e)
        }

        // The runtime must exist before updateFormatter, and super.onCreate runs last.
        initRuntime()
        updateFormatter()
        super.onCreate()
    }

    /**
     * Clears the runtime singleton, embedded datums, custom ellipsoids and the dashboard, then
     * builds a new runtime. The dashboard is rebuilt on its next read.
     */
    fun resetRuntime() {
        Runtime.clearInstance()
        Datum.removeEmbedded()
        Ellipsoid.removeCustom()
        valueManager = null
        initRuntime()
    }

    fun registerListeners() {
        if (listening) {
            return
        }
        listening = true
        preferences.registerChangeListener(this)

        // Register time receiver
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        // The receiver is registered on the application context, and RECEIVER_EXPORTED lets it
        // receive these system broadcasts.
        ContextCompat.registerReceiver(
            this,
            TimeLocaleReceiver(),
            filter,
            ContextCompat.RECEIVER_EXPORTED
        )
        runFirstTimeSetup()
    }

    /**
     * Replaces the formatter with one built from the units and position preferences. It is called
     * from onCreate, on the matching preference keys, and on time, date or locale broadcasts.
     */
    fun updateFormatter() {
        val units = preferences.getUnits()
        val settings = FormatSettings().also {
            it.coordinateFormat = preferences.getPosition()
            it.unitCode = units
        }
        formatter = settings.getFormatter(this)
        Analytics.logUnitFormatter(units)
    }

    /**
     * An inner class, so it can call updateFormatter on the owning application.
     */
    private inner class TimeLocaleReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateFormatter()
        }
    }

    companion object {

        const val ROUTING_CHANNEL_ID: String = "com.dranoria.channel.routing"
        const val TRACKING_CHANNEL_ID: String = "com.dranoria.channel.tracking"

        private val UPGRADE_AGE_THRESHOLD = TimeSpan.ofComponents(5, 0, 0, 0)

        /**
         * Assigned in onCreate; reading it earlier throws because it is lateinit.
         */
        private lateinit var instance: DranoRia

        @JvmStatic
        fun getInstance(): DranoRia = instance

        /**
         * Shows a toast through the application context, so no activity is needed.
         */
        @JvmStatic
        fun showError(e: Exception) {
            Toasts.show(getInstance(), e.localizedMessage)
        }

        /**
         * Shows the message of e over the given activity.
         */
        @JvmStatic
        fun showError(activity: Activity, e: Exception) {
            Toasts.show(activity, e.localizedMessage)
        }

        /**
         * The datastore could not be reached: the message is shown, as for showError.
         */
        @JvmStatic
        fun showStorageError(e: DataUnavailableException) {
            showError(e)
        }

        @JvmStatic
        fun showStorageError(activity: Activity, e: DataUnavailableException) {
            showError(activity, e)
        }

        /**
         * Logs e with its trace and shows its message.
         */
        @JvmStatic
        fun reportError(e: Throwable) {
            GpsLog.errorWithTrace("Reported error", e)
            Toasts.show(getInstance(), e.localizedMessage)
        }

        /**
         * Shows the exception's message only when e is non-null, and returns whatever
         * BusyIndicator reports.
         */
        @JvmStatic
        fun reportSdCardBusy(activity: Activity?, e: DataUnavailableException?): Boolean {
            if (e != null) {
                Toasts.show(getInstance(), e.localizedMessage)
            }
            return BusyIndicator.showIfStorageReady(activity, GpsResources.Id.sdCardBusy)
        }

        @RequiresApi(26)
        private fun configureRoutingChannel(context: Context, notificationRequest: NotificationCenter.NotificationRequest) {
            notificationRequest.title = context.getString(GpsResources.Strings.routing_channel_name)
            notificationRequest.text = context.getString(GpsResources.Strings.routing_channel_description)
        }

        @RequiresApi(26)
        private fun configureTrackingChannel(context: Context, notificationRequest: NotificationCenter.NotificationRequest) {
            notificationRequest.title = context.getString(GpsResources.Strings.tracking_channel_name)
            notificationRequest.text = context.getString(GpsResources.Strings.tracking_channel_description)
        }

        /**
         * Rewrites the "latlon" position format to "dmm" and applies it at once.
         */
        private fun migratePositionFormat(p: Preferences) {
            if ("latlon" == p.getPosition()) {
                p.setPosition("dmm")
                p.apply()
            }
        }

        /**
         * The VM policy is built with no detections enabled.
         */
        private fun applyStrictModePolicy() {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }

        /**
         * GlobalScope ties the billing source's coroutines to the process rather than to any
         * screen.
         */
        private fun createBillingDataSource(dranoRia: DranoRia): BillingDataSource {
            val skuList = arrayOf("pro")
            val oldSkus = emptyArray<String>()
            val knownInappSKUs = emptyArray<String>()
            return BillingDataSource(dranoRia, GlobalScope, skuList, oldSkus, knownInappSKUs)
        }
    }
}
