/*
 * The launcher activity, which runs the start-up chain one step at a time, each step calling the
 * next. If the application is already set up it skips straight to openFirstScreen. Otherwise the
 * chain is: onCreate, then InitializationController, then onInitializationComplete, then the age
 * gate (onAgeChecked), then checkAppUpdate, then checkDeviceLimit, then openFirstScreen. Any step
 * can stop the chain with an error dialog, the age-gate screen, a required update or
 * DeviceLimitActivity. State shared with the rest of the app goes through BrinotorApplication's
 * flags and the static pendingTrackId.
 */
package it.brinotor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import com.evvetro.core.internal.CoreActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import it.brinotor.agesignals.AgeCheckOutcome
import it.brinotor.agesignals.AgeGateContext
import it.brinotor.agesignals.AgeGateScreen
import it.brinotor.agesignals.AgeSignalsGate
import it.brinotor.appcommons.Constants
import it.brinotor.appinit.Init002Exception
import it.brinotor.appinit.InitializationController
import it.brinotor.appinit.InitializationTaskResult
import it.brinotor.appinit.NotEnoughFreeSpaceException
import it.brinotor.devicelimit.DeviceLimitActivity
import it.brinotor.dialog.AlertErrorCode
import it.brinotor.dialog.TypeOfError
import it.brinotor.dialog.showAlertError
import it.brinotor.dialog.showImmediateUpdateDialog
import it.brinotor.map.SavedData
import it.brinotor.resources.databinding.SplashBinding
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.GRMNLog
import java.io.IOException

/**
 * The launcher. Sets up the application (initBrinotor, then InitializationController, which calls
 * back the application's onBrinotorInit), reports a failed start with the fatal-error dialog, then
 * passes the age gate, the in-app update check and the device limit, and opens the first screen:
 * NotificationPermissionActivity, WhatsNewActivity or MainActivity. The extras it was opened with
 * (a push message's payload) go on to that screen.
 */
class SplashActivity : CoreActivity(), InitializationListener {

    /**
     * The application's start-up steps, run by InitializationController.
     */
    interface SplashActivityInterface {
        @Throws(IOException::class)
        fun onBrinotorInit(online: Boolean)
        fun onSplashClosed()
    }

    companion object {
        @JvmField
        val TAG: String = SplashActivity::class.java.simpleName

        /**
         * Id of a track left unfinished at the last exit, for MainMapFragment to recover; -1 when none.
         */
        @JvmField
        var pendingTrackId: Int = -1

        /**
         * Shows a fatal error; closing it closes the activity.
         */
        @JvmStatic
        fun errorDialogBuilder(activity: Activity, message: String) {
            // Because the dialog is not cancelable, back presses and outside taps do not close it,
            // so only OK ends the activity.
            MaterialAlertDialogBuilder(activity, R.style.Posidonia_AlertDialog)
                .setTitle(R.string.error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
                .show()
        }
    }

    /**
     * A single handler is kept for the activity's lifetime, and checkAppUpdate resets it before
     * each check.
     */
    private val appUpdateHandler = AppUpdateHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashBinding.inflate(layoutInflater).root)
        // Opened again (a notification, a restart) while the application is already set up.
        if (BrinotorApplication.initialized) {
            // A relaunch skips the age gate, the update check and the device-limit check.
            BrinotorApplication.relaunched = true
            openFirstScreen()
            return
        }
        // The id that the map saved while a track was recording; still set, the app died before stopping it.
        pendingTrackId = SavedData().trackId
        try {
            BrinotorApplication.initBrinotor()
        } catch (e: Exception) {
            GRMNLog.exception(TAG, e, "initBrinotor failed")
            // The chain stops here and the splash stays open under the error, because
            // InitializationController is never started.
            TypeOfError.INITIALIZATION.showAlertError(AlertErrorCode.LIBRARY_NOT_LOADED, this)
            return
        }
        InitializationController(Constants.isActiveOnline(), BrinotorApplication.instance, this)
            .startInitializationTask()
    }

    override fun onInitializationComplete(result: InitializationTaskResult, exception: IOException?) {
        // The result may arrive after the activity has closed, and dialogs need a live window.
        if (isFinishing || isDestroyed) return
        when (result) {
            InitializationTaskResult.SUCCESS -> {
                // Only a successful start sets this flag, so a failed start runs the full set-up
                // again on the next launch.
                BrinotorApplication.initialized = true
                AgeSignalsGate.checkAppLaunch(this) { outcome -> onAgeChecked(outcome) }
            }
            InitializationTaskResult.TAMPERED ->
                TypeOfError.INITIALIZATION.showAlertError(AlertErrorCode.TAMPERED, this)
            InitializationTaskResult.CANCELED ->
                TypeOfError.INITIALIZATION.showAlertError(AlertErrorCode.DEVICE_ID, this)
            InitializationTaskResult.EXCEPTION -> when (exception) {
                is NotEnoughFreeSpaceException -> errorDialogBuilder(this, exception.spaceStatsForUser)
                is Init002Exception -> TypeOfError.INITIALIZATION.showAlertError(AlertErrorCode.of(exception.type), this)
                else -> TypeOfError.INITIALIZATION.showAlertError(AlertErrorCode.INITIALIZATION_TASK, this)
            }
        }
    }

    private fun onAgeChecked(outcome: AgeCheckOutcome) {
        if (outcome.isAllowed) {
            checkAppUpdate()
            return
        }
        // The Compose screen replaces the splash layout. Retry runs the same check with this
        // method as the callback, so the user stays on it until the check allows the launch or
        // they exit.
        setContent {
            AgeGateScreen(
                outcome = outcome,
                ageGateContext = AgeGateContext.APP_LAUNCH,
                onExit = { finish() },
                onRetry = { AgeSignalsGate.checkAppLaunch(this) { onAgeChecked(it) } },
            )
        }
    }

    /**
     * An update that the remote configuration makes required is started as an immediate update and
     * stops here; any other available update is offered as a flexible one while the start goes on.
     */
    private fun checkAppUpdate() {
        appUpdateHandler.resetState()
        appUpdateHandler.appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateHandler.appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (AppUpdateHandler.isUpdateRequired()) {
                        if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            appUpdateHandler.updateInProgress = true
                            appUpdateHandler.startImmediateUpdate(info, this)
                        } else {
                            showImmediateUpdateDialog()
                        }
                        // The chain stops without checkDeviceLimit, so the start goes no further
                        // while a required update is pending.
                        return@addOnSuccessListener
                    }
                    if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        appUpdateHandler.startFlexibleUpdate(info, this)
                    }
                }
                // This is reached when no update is available or only a flexible one was offered.
                // A failed update query also goes on to the device check.
                checkDeviceLimit()
            }
            .addOnFailureListener { checkDeviceLimit() }
    }

    private fun checkDeviceLimit() {
        DeviceLimitActivity.checkDeviceLimit { maxDevicesReached ->
            if (maxDevicesReached) {
                startActivity(Intent(this, DeviceLimitActivity::class.java))
                // When the device limit is reached, this path finishes without onSplashClosed,
                // which is called only from openFirstScreen.
                finish()
            } else {
                openFirstScreen()
            }
        }
    }

    private fun openFirstScreen() {
        // The first matching branch wins. On Android 13 or later, a fresh install without the
        // permission goes to NotificationPermissionActivity even when SHOW_WHATS_NEW is true.
        val next = when {
            // Asked once, on the first start after the install.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && BrinotorApplication.startType == BrinotorApplication.StartType.eInstallStart &&
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED ->
                NotificationPermissionActivity::class.java
            NavSharedPreferencesHelper.getBoolean("SHOW_WHATS_NEW", false) -> WhatsNewActivity::class.java
            else -> MainActivity::class.java
        }
        startActivity(Intent(this, next).apply {
            // Inside apply, intent resolves to this activity's own intent, since Intent has no
            // such property. That is how the splash's extras are copied onto the new Intent.
            intent.extras?.let { putExtras(it) }
        })
        // The application is told the splash is closing before finish. On the relaunch path this
        // happens too.
        BrinotorApplication.instance.onSplashClosed()
        finish()
    }
}
