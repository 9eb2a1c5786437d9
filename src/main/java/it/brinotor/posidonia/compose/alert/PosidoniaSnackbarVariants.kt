/*
 * Defines warning, error and success snackbar contents that share a long duration and show no
 * action or dismiss button.
 */
package it.brinotor.posidonia.compose.alert

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

sealed class PosidoniaSnackbarVariants : SnackbarVisuals {

    /**
     * title is not part of SnackbarVisuals, so only code that checks for the variant type can read
     * it; message defaults to empty.
     */
    data class Warning(
        val title: String,
        override val message: String = ""
    ) : PosidoniaSnackbarVariants(), PosidoniaSnackBarVisuals {
        override val duration: SnackbarDuration
            get() = SnackbarDuration.Long
    }

    data class Error(
        val title: String,
        override val message: String = ""
    ) : PosidoniaSnackbarVariants(), PosidoniaSnackBarVisuals {
        override val duration: SnackbarDuration
            get() = SnackbarDuration.Long
    }

    data class Success(
        val title: String,
        override val message: String = ""
    ) : PosidoniaSnackbarVariants(), PosidoniaSnackBarVisuals {
        override val duration: SnackbarDuration
            get() = SnackbarDuration.Long
    }


    /**
     * These two overrides apply to all three variants.
     */
    override val actionLabel: String?
        get() = null

    override val withDismissAction: Boolean
        get() = false
}
