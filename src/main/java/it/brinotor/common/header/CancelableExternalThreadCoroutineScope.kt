/*
 * Coroutines launched here run on IO threads, and under the SupervisorJob one child's failure
 * leaves its siblings and the scope running.
 */
package it.brinotor.common.header

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A scope for work started from callbacks on outside threads; it runs on the IO dispatcher. */
class CancelableExternalThreadCoroutineScope : CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.IO
}
