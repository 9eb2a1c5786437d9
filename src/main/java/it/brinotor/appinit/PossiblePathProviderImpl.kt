/*
 * Builds a fixed list of five candidate storage locations, each tagged with a PathType. The order
 * is internal files, app external files, a Brinotor folder on shared storage, the shared storage
 * root, and the removable card. Only strings are built, and nothing here checks that any folder
 * exists. The app external entry and the card entry can be null when that storage is missing.
 */
package it.brinotor.appinit

import android.os.Environment
import it.brinotor.BrinotorApplication
import it.brinotor.utils.StorageUtils

/**
 * Provides possible paths for Brinotor documents
 */
class PossiblePathProviderImpl : PossiblePathProvider {
    override fun getPossiblePaths(): List<PossiblePath> {
        val defaultAppSDPath = BrinotorApplication.getContext().filesDir.absolutePath
        val appSDPath = BrinotorApplication.getContext().getExternalFilesDir(null)?.absolutePath
        val publicAppSDPath = "${Environment.getExternalStorageDirectory().absolutePath}/Brinotor"
        val rootSDPath = Environment.getExternalStorageDirectory().absolutePath
        // The SD card directory is the external files dir at the SD_CARD index, when present
        val sdCardIndex = StorageUtils.StorageType.SD_CARD.ordinal
        val externalFilesDirs = BrinotorApplication.getContext().getExternalFilesDirs(null)
        // getExternalFilesDirs may hold null entries for volumes that are not mounted, so the
        // element is read with ?.; an array too short for the index also gives null.
        val removableSDPath = if (externalFilesDirs != null && externalFilesDirs.size > sdCardIndex) {
            externalFilesDirs[sdCardIndex]?.absolutePath
        } else {
            null
        }
        // Two entries carry PathType.External, so the type alone does not identify an entry.
        return listOf(
            PossiblePath(defaultAppSDPath, PathType.PrivateInternal),
            PossiblePath(appSDPath, PathType.PrivateExternal),
            PossiblePath(publicAppSDPath, PathType.External),
            PossiblePath(rootSDPath, PathType.External),
            PossiblePath(removableSDPath, PathType.SDCard)
        )
    }
}
