/*
 * Runs a one-shot background task on coroutines, in the shape of Android's AsyncTask. execute
 * starts a main-thread coroutine that calls onPreExecute, runs doInBackground on the IO dispatcher
 * and passes the result to finish. finish then calls onPostExecute, or onCancelled if the job was
 * cancelled, back on the main thread. The one job field drives cancel, isCancelled, status and
 * progress updates.
 */
package it.brinotor.utils

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class NavAsyncTask<Params, Progress, Result> {
    enum class Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    /**
     * Set only by execute. Until then, status is PENDING and isCancelled is false, but
     * publishProgress throws.
     */
    private lateinit var job: Job

    @MainThread
    fun execute(vararg params: Params): NavAsyncTask<Params, Progress, Result> {
        checkIfCanExecute()
        job = CoroutineScope(Dispatchers.Main).launch {
            onPreExecute()
            withContext(Dispatchers.IO) {
                val result = doInBackground(*params)
                finish(result)
            }
        }
        return this
    }

    internal fun finish(result: Result) {
        // Uses a fresh scope instead of the job, so a cancel that arrives while doInBackground
        // runs still ends in onCancelled(result). doInBackground itself is not interrupted.
        CoroutineScope(Dispatchers.Main).launch {
            if (isCancelled()) {
                onCancelled(result)
            } else {
                onPostExecute(result)
            }
        }
    }

    @MainThread
    protected open fun onPreExecute(){

    }

    @WorkerThread
    protected abstract fun doInBackground(vararg params: Params): Result

    @MainThread
    protected open fun onPostExecute(result: Result?) {

    }

    @MainThread
    protected open fun onCancelled(result: Result?){
        onCancelled()
    }

    @MainThread
    protected open fun onCancelled() {

    }

    @MainThread
    protected open fun onProgressUpdate(vararg progress: Progress?) {

    }

    protected fun publishProgress(vararg progress: Progress) {
        // Runs as a child of job on Main, so updates started after the job is cancelled do not
        // run.
        CoroutineScope(job + Dispatchers.Main).launch {
            onProgressUpdate(*progress)
        }
    }

    fun isCancelled() = if (this::job.isInitialized) job.isCancelled else false

    fun cancel() {
        if (this::job.isInitialized) {
            job.cancel()
        }
    }

    fun cancel(mayInterruptIfRunning: Boolean) {
        cancel()
    }

    val status: Status
        get() {
            return when {
                this::job.isInitialized -> when {
                    job.isActive -> Status.RUNNING
                    job.isCancelled || job.isCompleted -> Status.FINISHED
                    else -> Status.PENDING
                }
                else -> Status.PENDING
            }
        }

    /**
     * Any initialized job means execute already ran, so a second call always throws. The message
     * tells a running task from a finished one.
     */
    private fun checkIfCanExecute(){
        if (this::job.isInitialized) {
            when {
                (job.isActive) -> throw IllegalStateException("Cannot execute task: the task is already running.")
                else -> throw IllegalStateException("Cannot execute task: the task has already been executed or cancelled (a task can be executed only once)")
            }
        }
    }
}
