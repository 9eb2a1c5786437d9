@file:JvmMultifileClass
@file:JvmName("FilesKt")

package kotlin.io

import java.io.File

/**
 * Returns the part of the file name after the last '.', or an empty string if there is none,
 * e.g. "folder/file.bin" returns "bin".
 */
fun File.a(): String = name.substringAfterLast('.', "")

/**
 * Resolves the relative path "image_cache" against this file.
 * A rooted path is returned unchanged; otherwise a separator is inserted
 * unless this path is empty or already ends with one.
 *  e.g.:
 *   - foo -> foo/image_cache
 *   - foo/ -> foo/image_cache
 */
fun File.b(): File {
    val resourceDir = File("image_cache")
    val resourcePath = resourceDir.path
    val separatorChar = File.separatorChar
    // length of the root part of the path, 0 when it is relative
    val first = resourcePath.indexOf(separatorChar)
    // Root length by form, with '/' as separator: "/x" gives 1, "//srv/share/x" gives 12 (up to
    // the third separator), "C:/x" gives 3, and a bare "C:" gives its full length.
    val rootLength = if (first == 0) {
        if (resourcePath.length > 1 && resourcePath[1] == separatorChar) {
            val second = resourcePath.indexOf(separatorChar, 2)
            if (second >= 0) {
                val third = resourcePath.indexOf(separatorChar, second + 1)
                if (third >= 0) third + 1 else resourcePath.length
            } else {
                1
            }
        } else {
            1
        }
    } else if (first > 0 && resourcePath[first - 1] == ':') {
        first + 1
    } else if (first == -1 && resourcePath.endsWith(':')) {
        resourcePath.length
    } else {
        0
    }
    // A rooted path ignores this file entirely.
    if (rootLength > 0) return resourceDir
    val path = toString()
    return when {
        // An empty receiver or one ending in a separator is joined directly, so "" gives the
        // relative "image_cache".
        path.isNotEmpty() && !path.endsWith(separatorChar) -> File(path + separatorChar + resourceDir)
        else -> File(path + resourceDir)
    }
}
