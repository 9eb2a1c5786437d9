/*
 * Invokes the given navigation callback once, from a coroutine.
 */
package it.brinotor.billing.ui.utils

suspend fun navigateToMainScreen(onNavigateToMainScreen: () -> Unit) {
    onNavigateToMainScreen()
}
