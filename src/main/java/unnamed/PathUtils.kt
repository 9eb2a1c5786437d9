package unnamed

import java.io.File

/**
 * Paths of files the app writes itself.
 */
object PathUtils {
    /** The path of file [name] + [extension] in [dirPath] (as File(dirPath, name + extension) gives it). */
    @JvmStatic
    fun buildPath(dirPath: String, name: String, extension: String): String = File(dirPath, name + extension).path
}
