/*
 * start delegates to worker, which throws NullPointerException, so start propagates it.
 */
package it.brinotor.utils

class RetryAction {
    suspend fun start() {
        worker()
    }

    suspend fun worker(): Unit {
        throw NullPointerException()
    }
}
