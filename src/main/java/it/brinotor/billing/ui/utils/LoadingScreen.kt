/*
 * Shows a Material Scaffold whose top bar gets only the back callback, while the body receives the
 * loading flag, optional error message and retry callback.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import it.brinotor.billing.utils.ErrorMessage
import unnamed.ScaffoldContentLambda

@Composable
fun LoadingScreen(
    isLoading: Boolean,
    isVisible: Boolean,
    message: ErrorMessage?,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    Scaffold(
        topBar = {
            ScaffoldContentLambda(onBack = onBack)
        },
        content = {
            LoadingScreenContent(isLoading, message, onRetry)
        }
    )
}
