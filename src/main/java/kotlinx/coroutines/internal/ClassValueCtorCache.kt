/*
 * Builds and caches, once per exception class, a function that copies a Throwable of that class. A
 * class with a public copyForStackTraceRecovery method gets a function built on that method;
 * otherwise its public constructors are ranked and the best one is wrapped. When no usable path
 * exists, the stored function returns null for every input.
 */
package kotlinx.coroutines.internal

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement
import unnamed.CtorFunctionAdapter
import unnamed.CtorInvoker
import unnamed.GradientDrawer

/**
 * Constructor cache backed by a [ClassValue].
 */
@IgnoreJRERequirement
private class ClassValueCtorCache : CtorCache() {

    private companion object {
        val cache: ClassValue<Any?>

        init {
            cache = object : ClassValue<Any?>() {
                // The ClassValue keeps this result and returns it for later lookups of the same
                // class, so the reflection here is not repeated on each get.
                override fun computeValue(type: Class<*>): Any? {
                    // Exceptions that can copy themselves are recovered through their own method
                    val method = try {
                        type.getMethod("copyForStackTraceRecovery")
                    } catch (e: NoSuchMethodException) {
                        null
                    } catch (e: SecurityException) {
                        null
                    }
                    if (method != null) return GradientDrawer(method, 20)

                    val nullResult: Function1<*, *> = { _: Throwable -> null }
                    // If the two values differ, no constructor is tried and the class maps to the
                    // function that always yields null.
                    if (throwableFields != a(0, type)) return nullResult

                    // Rank each public constructor by the arguments it accepts and keep the best one
                    val candidates = type.constructors.map { constructor ->
                        val parameterTypes = constructor.parameterTypes
                        // Scores: (String, Throwable) gets 3, (String) 2, (Throwable) 1 and no
                        // arguments 0; any other signature gets -1 and no function.
                        val pair: Pair<Function1<*, *>?, Int> = when (parameterTypes.size) {
                            0 -> CtorFunctionAdapter(CtorInvoker(constructor, 3), 3) to 0
                            1 -> if (parameterTypes[0] == String::class.java) {
                                CtorFunctionAdapter(CtorInvoker(constructor, 1), 3) to 2
                            } else if (parameterTypes[0] == Throwable::class.java) {
                                CtorFunctionAdapter(CtorInvoker(constructor, 2), 3) to 1
                            } else {
                                null to -1
                            }
                            2 -> if (parameterTypes[0] == String::class.java && parameterTypes[1] == Throwable::class.java) {
                                CtorFunctionAdapter(CtorInvoker(constructor, 0), 3) to 3
                            } else {
                                null to -1
                            }
                            else -> null to -1
                        }
                        pair
                    }
                    // maxByOrNull keeps the first highest score, so (String) wins over
                    // (Throwable); no public constructors, or only -1 ones, fall back to
                    // nullResult.
                    return candidates.maxByOrNull { it.second }?.first ?: nullResult
                }
            }
        }
    }

    /**
     * ClassValue stores Any?, so the stored function is cast back unchecked to the
     * Throwable-to-Throwable? shape.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(key: Class<out Throwable>): (Throwable) -> Throwable? = cache.get(key) as (Throwable) -> Throwable?
}
