/*
 * Classifies a path by longest-prefix match against the provider's possible paths. Entries with a
 * null path are skipped, and when no entry matches the result is UnknownPath.
 */
package unnamed

import it.brinotor.appinit.PathType
import it.brinotor.appinit.PossiblePathProvider

/**
 * Tells which kind of storage a path lies on, from the provider's possible paths ([action] tells the
 * call sites apart): no path is None, an empty one EmptyPath, one under no possible path UnknownPath.
 */
class PathTypeFunction(private val provider: PossiblePathProvider, private val action: Int) : (String?) -> PathType {
    override fun invoke(path: String?): PathType {
        if (path == null) return PathType.None
        if (path.isEmpty()) return PathType.EmptyPath
        // Every possible path that is a prefix of the input is kept, and the longest one wins.
        // Example: "/a/b/c" checked against "/a" and "/a/b" gets the type of "/a/b".
        return provider.getPossiblePaths()
            .filter { it.path != null && path.startsWith(it.path!!) }
            .maxByOrNull { it.path!!.length }?.type ?: PathType.UnknownPath
    }
}
