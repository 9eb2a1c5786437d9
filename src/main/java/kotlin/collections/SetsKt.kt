@file:JvmMultifileClass
@file:JvmName("SetsKt")

package kotlin.collections

import androidx.navigation.NavBackStackEntry

/**
 * Returns a new [LinkedHashSet] with the specified contents, given as a list of arguments.
 *
 * **Note:** The returned set preserves the entry iteration order of the arguments specified in this function.
 */
public fun <T> a(vararg elements: T): LinkedHashSet<T> {
    // Presized so that adding every argument needs no rehash. A repeated element keeps its first
    // position, so a(1, 2, 1) gives [1, 2].
    val result = LinkedHashSet<T>(mapCapacity(elements.size))
    for (element in elements) {
        result.add(element)
    }
    return result
}

/**
 * Returns a set containing a given [element] added to the specified set.
 *
 * The returned set preserves the element iteration order of the original set.
 * If the element is already contained in the set, returns a set containing the elements of the original set only.
 */
public fun Set<NavBackStackEntry>.b(element: NavBackStackEntry): LinkedHashSet<NavBackStackEntry> {
    // Room for one extra entry. If the element is already present, the result equals a copy of
    // this set.
    val result = LinkedHashSet<NavBackStackEntry>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

/**
 * Returns a set containing all elements of the original set and then all elements of the given [elements] collection.
 *
 * The returned set preserves the element iteration order of the original set.
 * Those elements of the [elements] collection that are already contained in the set are omitted.
 */
public infix fun <T> Set<T>.c(elements: Iterable<T>): LinkedHashSet<T> {
    // Without a known size for elements, twice the size of the set is reserved
    val elementsSize: Int? = if (elements is Collection<*>) elements.size else null
    // A set of 3 plus a list of 4 reserves 7. A plain Iterable reserves 6, which is only a hint,
    // so more elements still fit by resizing.
    val capacity = if (elementsSize != null) size + elementsSize else size * 2
    val result = LinkedHashSet<T>(mapCapacity(capacity))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns an immutable set containing only the specified object [element].
 */
public fun <T> d(element: T): Set<T> = java.util.Collections.singleton(element)
