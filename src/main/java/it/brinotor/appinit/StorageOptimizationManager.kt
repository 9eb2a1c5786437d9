/*
 * The checks compare the stored root with the app's directory. StorageHandler.optimize copies the
 * data folder across, then writes the root keys and the migration flag. Nothing is deleted from
 * the old root.
 */
package it.brinotor.appinit

import android.content.Context
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.utils.GRMNLog
import it.brinotor.utils.StorageUtils
import java.io.File

/**
 * Moves the app's data tree from the storage root it was first kept on to the app's own storage
 * directory. Paths reads MIGRATED_ROOT_PATH_KEY when the app starts, so the new root is used from the
 * next start on.
 */
class StorageOptimizationManager(private val context: Context) {

    private val appRootPath: String
        get() = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /**
     * After optimize the migrated key wins; before it, the original key is used; the result is
     * null when neither is stored.
     */
    private val currentRootPath: String?
        get() = NavSharedPreferencesHelper.getString("MIGRATED_ROOT_PATH_KEY", null as String?)
            ?: NavSharedPreferencesHelper.getString("ROOT_PATH_KEY", null as String?)

    /** The data was never migrated (an install from before the migration). */
    val isMigrationNeeded: Boolean
        get() = NavSharedPreferencesHelper.getInt(0, "MIGRATION_KEY") < 1

    /** The data tree lies outside the app's own storage directory. */
    val isOptimizationNeeded: Boolean
        get() {
            val root = currentRootPath ?: return false
            // False when no root is stored, or when the old root has no data folder to move.
            return root != appRootPath && File(root, DATA_FOLDER).isDirectory
        }

    /** The data tree on the storage root in use is to be moved to the app's directory. */
    fun shouldMoveSourceFolder(): Boolean = isOptimizationNeeded

    /** A data tree stands in the shared storage's folder, outside the app's directory. */
    fun shouldMoveExternalBrinotorFolder(): Boolean {
        val shared = StorageUtils.getExternalStoragePath()
        // Checks the shared storage path regardless of which root is stored.
        return shared != appRootPath && File(shared, DATA_FOLDER).isDirectory
    }

    val storageHandler = StorageHandler()

    inner class StorageHandler {
        /** Copies the data tree to the app's directory, then records the new root. */
        fun optimize() {
            val newRoot = appRootPath
            val oldRoot = currentRootPath
            // With no old root, or an old root equal to the new one, nothing is copied, but the
            // new root is still recorded.
            if (oldRoot != null && oldRoot != newRoot) {
                val from = File(oldRoot, DATA_FOLDER)
                // overwrite replaces files already present in the target. The keys below are
                // written only after the copy returns true, so a failed copy leaves the old root
                // in use.
                if (from.isDirectory && !from.copyRecursively(File(newRoot, DATA_FOLDER), overwrite = true)) {
                    GRMNLog.error(TAG, "Copy of $from to $newRoot failed")
                    return
                }
            }
            NavSharedPreferencesHelper.putString("NEW_ROOT_PATH_KEY", newRoot)
            NavSharedPreferencesHelper.putString("MIGRATED_ROOT_PATH_KEY", newRoot)
            // Storing 1 makes isMigrationNeeded false from now on.
            NavSharedPreferencesHelper.putInt(1, "MIGRATION_KEY")
            GRMNLog.info(TAG, "Data root is now $newRoot")
        }
    }

    companion object {
        private const val TAG = "StorageOptimization"
        private const val DATA_FOLDER = "Brinotor"
    }
}
