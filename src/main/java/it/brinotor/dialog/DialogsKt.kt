/*
 * Builds and shows the app's alert dialogs: one Compose error dialog and many View-based dialogs
 * made with MaterialAlertDialogBuilder, mostly as Context or Activity extension functions. Each
 * function sets title, message and buttons from string resources. It then does one of three
 * things: returns a created dialog for the caller to show, returns a dialog that is already shown,
 * or just shows it. Button clicks go to listener objects that wrap the caller's callbacks or the
 * activity, and a null listener lets a button only dismiss the dialog. Several dialogs are not
 * cancelable, so only their buttons close them.
 */
@file:JvmName("DialogsKt")
@file:JvmMultifileClass

package it.brinotor.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.appcompat.app.AlertDialog
import androidx.compose.material.AlertDialog as MaterialAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evvetro.core.internal.CoreActivity

import it.brinotor.SplashActivity
import it.brinotor.appcommons.Paths
import it.brinotor.appinit.AppPathsType
import it.brinotor.appinit.PathType
import it.brinotor.appinit.PossiblePathProviderImpl
import it.brinotor.permissions.GpsPermission
import it.brinotor.permissions.getGpsPermission
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.dialogs.SimpleAlertDialog

import unnamed.ActivityActionListener
import unnamed.ClickActionListener
import unnamed.DialogClickListener
import unnamed.DialogCloseClickListener
import unnamed.DismissListener
import unnamed.PathTypeFunction
import unnamed.PermissionDialogCallback
import unnamed.SplashActionListener

/**
 * Both the OK button and a dismiss request call onDismiss, so the caller must stop composing the
 * dialog in that callback; title and text come from the shared singleton lambdas.
 */
@Composable
fun ComposeAlertDialog(onDismiss: () -> Unit) {
    MaterialAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        title = `ComposableSingletons$DialogsKt`.dialogTitle,
        text = `ComposableSingletons$DialogsKt`.dialogText,
    )
}

/**
 * Returns a created but not shown dialog with a progress layout; since it is not cancelable, the
 * caller must both show it and dismiss it when the deletion ends.
 */
fun createDeletingDialog(context: Context): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.deleting)
    builder.setView(R.layout.share_progress_dialog_layout)
    builder.setCancelable(false)
    return builder.create()
}

/**
 * Same pattern as createDeletingDialog but without a title, so the caller again shows and
 * dismisses it.
 */
fun createProgressDialog(context: Context): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setView(R.layout.progress_dialog_layout)
    builder.setCancelable(false)
    return builder.create()
}

fun createDeleteConfirmDialog(
    context: Context,
    hasOffline: Boolean,
    dialogClickListener: (dialog: DialogInterface, which: Int) -> Unit,
): AlertDialog {
    // The span runs from 0 to the label's length, so the whole Yes text is drawn in the common_red
    // color.
    val yesButtonText = SpannableString(context.getString(R.string.yes))
    yesButtonText.setSpan(
        ForegroundColorSpan(context.getColor(R.color.common_red)),
        0,
        yesButtonText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.multiple_selection_delete_confirmation)
    builder.setPositiveButton(yesButtonText, DialogClickListener(dialogClickListener, 3))
    // A null listener means No only closes the dialog without any callback.
    builder.setNegativeButton(R.string.no, null)
    builder.setCancelable(false)
    // The offline deletion message is added only when hasOffline is true; otherwise the dialog has
    // just a title and buttons.
    if (hasOffline) {
        builder.setMessage(R.string.offline_deletion)
    }
    // show() both builds and displays the dialog, so the returned dialog is already visible.
    return builder.show()
}

/**
 * Shows a dialog explaining the camera permission, with an app info button.
 */
fun Activity.showCameraPermissionDialog() {
    // The description string is parsed as HTML in compact mode, so markup in the resource shows as
    // formatting.
    val message = Html.fromHtml(
        this.getString(R.string.permission_camera_description),
        Html.FROM_HTML_MODE_COMPACT,
    )
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.permission_camera_title)
    builder.setMessage(message)
    builder.setNegativeButton(R.string.not_now, DialogCloseClickListener(2))
    builder.setPositiveButton(R.string.app_info, DialogClickListener(this, 2))
    builder.create().show()
}

/**
 * Both arguments are string resource ids, not text.
 */
fun Context.showSimpleDialog(messageTitle: Int, messageId: Int) {
    val simpleDialog = SimpleAlertDialog(this)
    simpleDialog.setTitleRes(messageTitle)
    simpleDialog.setMessageRes(messageId)
    simpleDialog.setPositiveButton(R.string.ok)
    simpleDialog.show()
}

fun Activity.showGpsPermissionDialog(onGoToSettings: PermissionDialogCallback, onNotNow: PermissionDialogCallback) {
    val gpsPermission = getGpsPermission()
    // Only the GpsNotGranted state counts as denied; every other state gets the
    // approximate-location title and text.
    val gpsPermissionDenied = gpsPermission is GpsPermission.GpsNotGranted
    val dialogTitle = when (gpsPermissionDenied) {
        true -> getString(R.string.gps)
        false -> getString(R.string.gps_approximate)
    }
    val dialogMessage: CharSequence = when (gpsPermissionDenied) {
        true -> getString(R.string.permission_gps_rationale)
        false -> {
            // The array items are joined with two br tags and parsed as HTML, so each item becomes
            // its own paragraph; for items A and B the markup is A<br><br>B.
            val array = resources.getTextArray(R.array.permission_gps_rationale_approximate)
            Html.fromHtml(array.joinToString(separator = "<br><br>"), Html.FROM_HTML_MODE_COMPACT)
        }
    }
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.apply {
        setTitle(dialogTitle)
        setMessage(dialogMessage)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        setCancelable(false)
    }
    builder.setPositiveButton(
        R.string.app_info,
        ActivityActionListener(
            this,
            1,
            onGoToSettings,
        ),
    )
    builder.setNegativeButton(R.string.not_now, ClickActionListener(onNotNow, 3))
    builder.show()
}

fun Context.createErrorDialog(): AlertDialog {
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    val errorTitle = this.getString(R.string.error)
    val errorMessage = this.getString(R.string.general_error_message)
    builder.apply {
        setTitle(errorTitle)
        setMessage(errorMessage)
    }
    builder.setPositiveButton(R.string.ok, null)
    return builder.show()
}

fun Context.showLocationSettingsDialog() {
    // Intent for the system location settings screen; resolveActivity returns null when no
    // installed activity handles it.
    val i = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
    val canResolveGpsSettings = i.resolveActivity(this.getPackageManager()) != null
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.alert_gps_not_enabled)
    builder.setMessage(R.string.alert_gps_sett_ll_use)
    // The enable button is offered only when that settings screen can be opened.
    if (canResolveGpsSettings) {
        builder.setPositiveButton(
            R.string.enable_GPS,
            ActivityActionListener(this, 2, i),
        )
    }
    // Without the settings button the negative one is the only button, so its label changes from
    // Not now to OK.
    builder.setNegativeButton(if (canResolveGpsSettings) R.string.not_now else R.string.ok, null)
    builder.show()
}

fun Context.showNoGpsSignalDialog() {
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.alert_no_gps_signal)
    builder.setMessage(R.string.alert_wait_gps_signal)
    builder.setPositiveButton(R.string.ok, null)
    builder.show()
}

fun CoreActivity.showImmediateUpdateDialog() {
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.apply {
        setTitle(this@showImmediateUpdateDialog.getString(R.string.immediate_update_dialog_title))
        setMessage(this@showImmediateUpdateDialog.getString(R.string.immediate_update_dialog_message))
    }
    builder.setPositiveButton(
        R.string.ok,
        DialogClickListener(this, 5),
    )
    // The dismiss listener also receives the activity; because the dialog is not cancelable, OK is
    // the only way to close it.
    builder.setOnDismissListener(DismissListener(this, 0))
    builder.setCancelable(false)
    builder.show()
}

/**
 * Shortcut for a cancelable network error dialog with no dismiss callback.
 */
fun Context.createDefaultNetErrorDialog(): AlertDialog {
    return createNetErrorDialog(context = this, cancelable = true, onDismissCallback = null)
}

fun createNetErrorDialog(
    context: Context,
    cancelable: Boolean,
    onDismissCallback: (() -> Unit)?,
): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.net_error_title)
    builder.setMessage(R.string.net_error_message)
    // The callback may be null and is passed as it is into the OK button's listener.
    builder.setPositiveButton(R.string.ok, ClickActionListener(onDismissCallback, 0))
    builder.setCancelable(cancelable)
    return builder.show()
}

fun Context.createPoorGpsDialog(messageTitle: Int): AlertDialog {
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.setTitle(
        when (messageTitle) {
            // Int.MIN_VALUE selects the default poor GPS title, and any other value is used
            // directly as a string resource id, so createPoorGpsDialog(Int.MIN_VALUE) shows
            // poor_gps_title.
            Int.MIN_VALUE -> R.string.poor_gps_title
            else -> messageTitle
        },
    )
    builder.setMessage(R.string.poor_gps_message)
    builder.setPositiveButton(R.string.ok, null)
    return builder.show()
}

fun Context.showRestartAppDialog() {
    val context = this
    // Theme id 0 sets no explicit style, so unlike the other dialogs this one takes the context's
    // default alert dialog theme.
    MaterialAlertDialogBuilder(context, 0).apply {
        setCancelable(false)
        // getText keeps any styling in the string resource, where getString would return plain
        // text.
        setMessage(context.getText(R.string.restart_app))
        setPositiveButton(context.getString(R.string.ok), DialogCloseClickListener(3))
    }.show()
}

fun Context.createServerErrorDialog(): AlertDialog {
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.apply {
        setTitle(this@createServerErrorDialog.getString(R.string.server_error))
        setMessage(this@createServerErrorDialog.getString(R.string.try_later))
    }
    builder.setPositiveButton(R.string.ok, null)
    return builder.show()
}

/**
 * Builds a title from titleRes, the error code and, for initialization failures, the app's storage
 * paths, then shows messageRes as the body in a dialog closed only by OK.
 */
fun TypeOfError.showAlertError(fatalErrorCode: AlertErrorCode?, activity: SplashActivity) {
    val onDismiss = SplashActionListener(activity, 0)
    val message: CharSequence = fatalErrorCode?.let {
        // Initialization failures also report the app's storage paths.
        val appPaths = when (fatalErrorCode) {
            AlertErrorCode.INITIALIZATION_TASK,
            AlertErrorCode.INITIALIZATION_TASK2,
            AlertErrorCode.INITIALIZATION_TASK3,
            AlertErrorCode.INITIALIZATION_TASK4,
            AlertErrorCode.INITIALIZATION_TASK5,
            AlertErrorCode.INITIALIZATION_TASK6,
            AlertErrorCode.INITIALIZATION_TASK1 -> {
                // Reads the three stored root paths, each null when unset, and the current storage
                // path, maps each through the same PathTypeFunction, and formats the four results
                // through AppPathsType.toString(); the casts expect each result to be a PathType.
                val pathProvider = PossiblePathProviderImpl()
                val rootPath = NavSharedPreferencesHelper.getString("ROOT_PATH_KEY", null as String?)
                val migratedRootPath = NavSharedPreferencesHelper.getString("MIGRATED_ROOT_PATH_KEY", null as String?)
                val newRootPath = NavSharedPreferencesHelper.getString("NEW_ROOT_PATH_KEY", null as String?)
                val storagePath = Paths.storagePath
                val toPathType = PathTypeFunction(pathProvider, 5)
                AppPathsType(
                    toPathType.invoke(rootPath) as PathType,
                    toPathType.invoke(migratedRootPath) as PathType,
                    toPathType.invoke(newRootPath) as PathType,
                    toPathType.invoke(storagePath) as PathType,
                ).toString()
            }
            else -> ""
        }
        "${activity.getString(titleRes)} [${activity.getString(R.string.error_code)}: ${fatalErrorCode.errorCodeStr}$appPaths]"
    } ?: activity.getString(titleRes)
    val builder = MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
    builder.apply {
        // The composed message becomes the dialog title, not its body.
        setTitle(message)
        setMessage(activity.getString(messageRes))
    }
    builder.setPositiveButton(R.string.ok, ClickActionListener(onDismiss, 1))
    builder.setCancelable(false)
    builder.show()
}

/**
 * OK is wired to onClick through its listener, while Cancel just closes the dialog.
 */
fun FragmentActivity.showSwitchRouteDialog(onClick: () -> Unit) {
    val builder = MaterialAlertDialogBuilder(this, R.style.Posidonia_AlertDialog)
    builder.setTitle(R.string.switch_route_title)
    builder.setMessage(R.string.boatto_route_message)
    builder.setPositiveButton(
        R.string.ok,
        ClickActionListener(onClick, 2),
    )
    builder.setNegativeButton(R.string.cancel, null)
    builder.show()
}
