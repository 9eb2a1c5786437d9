/*
 * A single test sets up the preferences of an install made before the move. ROOT_PATH_KEY points
 * to a folder under the cache dir holding Brinotor/data/markers.db, MIGRATION_KEY is 0 and no
 * migrated root is set. A new StorageOptimizationManager then reports that both migration and
 * optimization are needed. Calling optimize() must copy the tree into the external files dir,
 * record that dir in MIGRATED_ROOT_PATH_KEY, and turn both flags false.
 */
package it.brinotor.appinit

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The start-up storage step: data kept on an old root moves to the app's own directory. */
@RunWith(RobolectricTestRunner::class)
class StorageOptimizationManagerTest {

    @Test
    fun dataOnTheOldRootMovesToTheAppDirectory() {
        val context = RuntimeEnvironment.getApplication()
        // The helper is initialised before any put, so the values below land in its preferences.
        NavSharedPreferencesHelper.init(context)
        val oldRoot = File(context.cacheDir, "oldRoot")
        File(oldRoot, "Brinotor/data").mkdirs()
        File(oldRoot, "Brinotor/data/markers.db").writeText("markers")
        NavSharedPreferencesHelper.putString("ROOT_PATH_KEY", oldRoot.absolutePath)
        // an install from before the move (the app's start marks a new install as moved)
        NavSharedPreferencesHelper.putInt("MIGRATION_KEY", 0)
        // The cast to String? selects the String overload, so the key is set to null.
        NavSharedPreferencesHelper.putString("MIGRATED_ROOT_PATH_KEY", null as String?)

        val manager = StorageOptimizationManager(context)
        assertTrue(manager.isMigrationNeeded)
        assertTrue(manager.isOptimizationNeeded)

        // The checks follow with no waiting, so optimize must finish the move before it returns.
        manager.storageHandler.optimize()

        val appRoot = context.getExternalFilesDir(null)!!.absolutePath
        assertEquals("markers", File(appRoot, "Brinotor/data/markers.db").readText())
        assertEquals(appRoot, NavSharedPreferencesHelper.getString("MIGRATED_ROOT_PATH_KEY", null as String?))
        // The flags are read again after the move and must now reflect the recorded root.
        assertFalse(manager.isMigrationNeeded)
        assertFalse(manager.isOptimizationNeeded)
    }
}
