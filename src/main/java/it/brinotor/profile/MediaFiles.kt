/*
 * Turns a content Uri into a cache file.
 */
package it.brinotor.profile

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies the picked media into the cache folder, so that the crop screen can read it as a file.
 * Returns null when the content cannot be opened.
 */
fun Context.getFileFromMediaUri(uri: Uri): File? {
    val input = contentResolver.openInputStream(uri) ?: return null
    // The copy is named from the Uri's last path segment, so picking the same item again
    // overwrites the earlier copy.
    val file = File(cacheDir, "profile_media_" + (uri.lastPathSegment ?: "picked").substringAfterLast('/'))
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file
}
