/*
 * Shows Material alert dialogs, all styled with Posidonia_AlertDialog, for a general error, a
 * network failure, disabled GPS, no GPS signal and a location-permission rationale. Each function
 * builds and shows its dialog at once, so the caller must pass a context that can host a dialog,
 * such as an Activity. The two GPS-settings dialogs open a system screen from their positive
 * button.
 */
@file:JvmName("DialogsKt")
@file:JvmMultifileClass

package it.brinotor.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import it.brinotor.BrinotorApplication
import it.brinotor.common.Utils
import it.brinotor.posidonia.R
import it.brinotor.resources.R as ResR

fun showGeneralError(context: Context) {
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(context.getString(ResR.string.error))
    builder.setMessage(context.getString(ResR.string.general_error_message))
    // A null listener means the button only closes the dialog.
    builder.setPositiveButton(ResR.string.ok, null)
    builder.show()
}

fun showNetworkError(context: Context) {
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(ResR.string.net_error_title)
    builder.setMessage(ResR.string.net_error_message)
    builder.setPositiveButton(ResR.string.ok, null)
    builder.show()
}

fun showGpsDisabledAlert(context: Context) {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    // resolveActivity returns null when no installed activity handles the location-settings
    // action, and that flag picks the buttons below.
    val activitiesMatching = intent.resolveActivity(context.packageManager)
    val isLocationSettingsPagePresent = (activitiesMatching != null)

    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(ResR.string.alert_gps_not_enabled)
    builder.setMessage(ResR.string.alert_gps_sett_ll_use)
    if (isLocationSettingsPagePresent) {
        builder.setPositiveButton(ResR.string.enable_GPS) { dialog, which ->
            context.startActivity(intent)
            dialog.dismiss()
        }
    }
    // With a settings page the dialog shows "enable GPS" plus "not now"; without one, only a
    // single "ok" button, so the user is never offered a screen that cannot open.
    builder.setNegativeButton(if (isLocationSettingsPagePresent) ResR.string.not_now else ResR.string.ok, null)
    builder.show()
}

fun showGpsNoSignalAlert(context: Context) {
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(ResR.string.alert_no_gps_signal)
    builder.setMessage(ResR.string.alert_wait_gps_signal)
    builder.setPositiveButton(ResR.string.ok, null)
    builder.show()
}

fun showGPSRationaleDialog(activity: Activity) {
    val builder = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
    builder.setTitle(ResR.string.gps)
    builder.setMessage(ResR.string.permission_gps_rationale)
    builder.setPositiveButton(ResR.string.permission_btn_opensettings) { dialog, _ ->
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data =
            Uri.parse("package:" + BrinotorApplication.getAppContext().getPackageName())
        if (Utils.ifIntentExist(intent)) {
            // The settings result returns to the activity's onActivityResult with request code
            // 999; if the check fails, nothing is launched and the dialog still closes.
            activity.startActivityForResult(intent, 999)
        }
        dialog.dismiss()
    }
    builder.setNegativeButton(ResR.string.not_now) { dialog, _ -> dialog.dismiss() }
    builder.show()
}
