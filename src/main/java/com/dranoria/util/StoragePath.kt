package com.dranoria.util

import android.content.Context
import android.os.Environment
import com.dranoria.DranoRia
import com.dranoria.home.ClassicHomeActivity
import com.lanlenex.codegen.AbsPreferenceContainer
import java.io.File

/**
 * Resolves paths to directories relative to the root location for saving data.
 *
 * @property root the root data source
 */
class StoragePath(
        val root: File) {

    /**
     * Resolves a path relative to the root as a directory. If it does not exist, it will be created.
     *
     * @param type the target path
     * @return the resolved directory.
     */
    fun dirFor(type: Type): File {
        // mkdirs also returns false when the directory already exists, so its result is not used
        // as a success signal.
        val file = File(root, type.path)
        file.mkdirs()
        return file
    }

    /**
     * Resolves a file within the directory for [type]. If the directory does not exist, it will be created.
     *
     * @param type the target path
     * @param file the file within the [type]
     * @return the resolved file.
     */
    fun fileFor(type: Type, file: String) =
        File(dirFor(type), file)

    /**
     * Determine if the folder can be written and ask the user to choose one if it cannot.
     *
     * @param context the context to start the chooser intent if needed.
     * @return `true` if the folder can be written
     */
    fun ensureWritable(context: Context): Boolean {
        // Only the root is checked, not the type subdirectories.
        if (root.canWrite()) {
            return true
        } else {
            // The chooser runs on its own; callers get false at once and must try again after the
            // user picks a folder.
            context.startActivity(ClassicHomeActivity.intentForChooseStorage(context))
            return false
        }
    }

    /**
     * Two paths are equal when their roots are equal.
     */
    override fun equals(other: Any?): Boolean =
        when(other) {
            is StoragePath ->
                this.root == other.root
            else -> false
        }

    override fun hashCode(): Int = root.hashCode()


    /**
     * Each path is one segment under the root, e.g. IMAGES resolves to root/images.
     */
    enum class Type(val path: String) {
        /**
         * The root path for data.
         */
        DATA("data"),

        DATABASES("databases"),

        /**
         * The root for images.
         */
        IMAGES("images"),

        /**
         * The root for scripts.
         */
        SCRIPTS("scripts"),

        /**
         * The root for generated log files.
         */
        LOG("log"),

        /**
         * The root for exported data.
         */
        EXPORT("export"),

    }

    companion object {
        /**
         * Throws NullPointerException when no storage path is stored in the preferences.
         */
        @JvmStatic
        fun fromPreferences(): StoragePath = StoragePath(File(
            AbsPreferenceContainer.newInstance(DranoRia.getInstance()).getStoragePath()
                ?: throw NullPointerException("storagePath")))

        /**
         * Resolve a path to the external memory card.
         *
         * @return the path
         */
        @JvmStatic
        fun externalRoot(): StoragePath = StoragePath(
                File(Environment.getExternalStorageDirectory(), DranoRia.getInstance().packageName))

        /**
         * getExternalFilesDir returns null when shared storage is unavailable, and the !! then
         * throws.
         */
        @JvmStatic
        fun appFiles(): StoragePath = StoragePath(DranoRia.getInstance().getExternalFilesDir(null)!!)
    }
}
