package it.brinotor.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * onPreExecute runs on the caller's dispatcher, before switching to IO.
 */
internal suspend fun NavAsyncTask<Any?, Any?, Any?>.execute(vararg params: Any?): Unit {
    onPreExecute()
    withContext(Dispatchers.IO){
        val result: Any? = doInBackground(*params)

        // finish only launches onto Main, so execute can return before onPostExecute runs.
        finish(result)
        return@withContext
    }
    return
}
