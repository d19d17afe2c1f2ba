/*
 * Opens a Rhino session on the current thread and stores it in a thread-local, so that instance
 * can find it. It then defines the host classes, pushes an Application scope and evaluates every
 * .js file in the scripts directory. Any failure during setup is kept as error rather than thrown.
 * The current scope works like a stack: pushActivity and popScope change it, and every call or
 * evaluation runs in whatever scope is on top. The session must be used on the thread that created
 * it.
 */
package com.lanlenex.ninja.script

import android.app.Activity
import com.dranoria.DranoRia
import com.dranoria.util.StoragePath
import com.lanlenex.util.GpsLog
import org.mozilla.javascript.Context
import org.mozilla.javascript.EvaluatorException
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.util.Locale
import kotlin.reflect.KClass

/**
 * A script session
 */
class ScriptHost {
    val error: ScriptFailure?
        get() = initError

    /**
     * Optimization level -1 makes Rhino interpret scripts instead of compiling them to Java
     * bytecode.
     */
    private val context: Context = Context.enter().apply {
        optimizationLevel = -1
    }
    private var scope: Scriptable = context.initStandardObjects()

    private var initError: ScriptFailure? = null

    init {
        // This must be set before the classes are defined and the scripts run, because script code
        // such as addButton reaches the host through instance while loading.
        context.putThreadLocal(THREAD_KEY, this)
        try {
            // The classes must be defined before pushScope, since newObject("Application") needs
            // its constructor in the scope.
            for (cls in arrayOf<KClass<out Scriptable>>(
                    JsApplication::class,
                    JsStream::class,
                    JsNode::class,
                    JsExpression::class,
                    JsLocation::class,
                    JsDatum::class,
                    JsEllipsoid::class,
                    JsActivity::class,
                    JsWidget::class,
                    JsButton::class,
                    JsFormat::class,
                    JsCategory::class,
                    JsResponse::class,
                    JsEvent::class
            )) {
                ScriptableObject.defineClass(scope, cls.java)
            }
            pushScope("Application")
            loadScripts()
        } catch (e: Exception) {
            // The static type here is Exception, so the generic constructor is picked and no
            // source or line is recorded; all steps after the failing one are skipped.
            initError = ScriptFailure(e)
        }

    }

    /**
     * The current top scope serves as both the function's scope and its this.
     */
    fun callFunction(func: Function, vararg args: Any): Any = func.call(context, scope, scope, args)

    fun newArray(vararg params: Any): Scriptable = context.newArray(scope, params)

    fun newObject(s: String?, vararg params: Any?): Scriptable = context.newObject(scope, s, params)

    fun putIndexed(scriptable: Scriptable, i: Int, o: Any?) = scriptable.put(i, scope, o)

    fun pushActivity(activity: Activity?) {
        // A null activity throws here instead of pushing a scope.
        pushScope("Activity", activity!!)
    }

    fun popScope() {
        scope = scope.parentScope
    }

    fun toJson(o: Any?): String {
        return NativeJSON.stringify(context, scope, o, null, null) as String
    }

    @Throws(IOException::class)
    fun loadScript(script: Script) {
        script.openReader(DranoRia.getInstance()).use { reader ->
            Context.getCurrentContext().evaluateReader(scope, reader,
                    script.name, 1, null);
            GpsLog.info("Loaded ${script.name}");
        };
    }

    private fun loadScripts() {
        // Only an IOException is logged and skipped per file. A script evaluation error is not an
        // IOException, so it reaches the init catch and stops loading the remaining files.
        for (f in listScripts()) {
            try {
                loadScript(FileScript(f));
            } catch (e: IOException) {
                GpsLog.errorWithTrace("Failed to load script", e);
            }
        }
    }

    /**
     * The new object becomes a child of the current scope. On an EvaluatorException the scope
     * stays unchanged and the error is only logged.
     */
    private fun pushScope(name: String, vararg args: Any) {
        try {
            val newScope = context.newObject(scope, name, args)
            newScope.parentScope = scope
            scope = newScope
        } catch (e: EvaluatorException) {
            GpsLog.wtfWithTrace("Failed to push scope", e)
        }

    }

    companion object {
        private const val THREAD_KEY = "@@HOST"

        const val SCRIPT_EXTENSION = ".js"

        /**
         * The cast fails when the current thread's Rhino context holds no host under THREAD_KEY.
         */
        val instance: ScriptHost
            @JvmStatic
            get() = Context.getCurrentContext().getThreadLocal(THREAD_KEY) as ScriptHost

        @JvmStatic
        fun listScripts(): Array<File> {
            // The files are sorted by lowercased full path, so the load order does not depend on
            // case. For example, "A.js" loads before "b.js", and a missing or unreadable directory
            // gives an empty array.
            val scriptDir = StoragePath.fromPreferences().dirFor(StoragePath.Type.SCRIPTS)
            if (scriptDir.exists()) {
                val scripts = scriptDir.listFiles(FilenameFilter { _, name ->
                    name.endsWith(SCRIPT_EXTENSION) }) ?: arrayOf()
                scripts.sortWith(Comparator<File> { o1, o2 ->
                    o1.path.lowercase(Locale.ROOT).compareTo(o2.path.lowercase(Locale.ROOT))})
                return scripts
            }
            return arrayOf()
        }
    }
}
