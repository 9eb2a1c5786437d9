/*
 * Delivers progress values to onProgressUpdate on the main dispatcher, launching a fresh coroutine
 * for each call.
 */
package it.brinotor.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun NavAsyncTask<Any?, Any?, Any?>.publishProgress(vararg values: Any?) {
    CoroutineScope(Dispatchers.Main).launch {
        onProgressUpdate(*values)
    }
}
