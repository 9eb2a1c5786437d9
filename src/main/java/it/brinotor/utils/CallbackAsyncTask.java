/*
 * Adds only the outcome enum, the callback type, the silent flag and setResult to AsyncTask;
 * subclasses supply the work and call setResult.
 */
package it.brinotor.utils;

import android.os.AsyncTask;

/**
 * A background task that reports how it ended through a TaskResultCallback.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The four outcomes a task can report through TaskResultCallback.
     */
    public enum TaskResult { SUCCESS, FAILURE, EXCEPTION, CANCELED }

    public interface TaskResultCallback {
        void onResult(TaskResult result);
    }

    /** True when the task runs without telling the user. */
    protected final boolean isSilent;

    protected CallbackAsyncTask(boolean isSilent) {
        this.isSilent = isSilent;
    }

    /** Hands the result to the callback and returns it. */
    protected abstract TaskResult setResult(TaskResult result);
}
