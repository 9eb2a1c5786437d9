/*
 * Marks snackbar visuals as the app's own and adds no members to SnackbarVisuals.
 */
package it.brinotor.posidonia.compose.alert

import androidx.compose.material3.SnackbarVisuals

interface PosidoniaSnackBarVisuals : SnackbarVisuals {

}
