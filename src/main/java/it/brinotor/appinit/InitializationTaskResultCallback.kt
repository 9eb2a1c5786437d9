package it.brinotor.appinit

/**
 * Callback for initialization task results
 */
interface InitializationTaskResultCallback{
}
