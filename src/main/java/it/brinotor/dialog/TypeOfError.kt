/*
 * The single kind, INITIALIZATION, pairs the splash_init_error_title string with the restart_app
 * message for its dialog.
 */
package it.brinotor.dialog

import androidx.annotation.StringRes
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Kind of a fatal error shown by showAlertError: the title and the message of its dialog.
 */
enum class TypeOfError(@StringRes val titleRes: Int, @StringRes val messageRes: Int) {
    INITIALIZATION(R.string.splash_init_error_title, R.string.restart_app)
}
