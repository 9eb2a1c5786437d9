package it.brinotor.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun NavAsyncTask<Any?, Any?, Any?>.finish(result: Any?): Unit {
    // A new scope means the caller's cancellation does not cancel this callback.
    CoroutineScope(Dispatchers.Main).launch {
        if (isCancelled){
            onCancelled(result)
        }else{
            onPostExecute(result)
        }
    }
}
