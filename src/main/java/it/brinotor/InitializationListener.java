/*
 * The exception parameter gives the I/O failure beside the task's result, so a listener handles
 * both outcomes in one callback.
 */
package it.brinotor;

import java.io.IOException;

import it.brinotor.appinit.InitializationTaskResult;

/**
 * Told once, on the main thread, how the start-up task of InitializationController ended.
 */
public interface InitializationListener {
    void onInitializationComplete(InitializationTaskResult result, IOException exception);
}
