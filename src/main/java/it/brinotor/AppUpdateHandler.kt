/*
 * Holds the state of an in-app update check and starts Play Core update flows. isUpdateRequired
 * compares this build's versionCode and the device SDK level against two minimums from remote
 * config. The two start methods first record the chosen update type in updateResult, then hand the
 * update info and the SplashActivity to appUpdateManager. appUpdateManager has to be assigned
 * before either start method runs. resetState sets resultList to a new empty list and updateResult
 * to NO_UPDATE_AVAILABLE.
 */
package it.brinotor

import android.os.Build
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType

class AppUpdateHandler
{
    var resultList: ArrayList<AppUpdateHandlerResult>?= null
    var updateResult: AppUpdateHandlerResult?= null
    var updateInProgress: Boolean = false

    // Must be assigned before startFlexibleUpdate or startImmediateUpdate, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var appUpdateManager: AppUpdateManager

    fun resetState()
    {
        resultList = ArrayList()
        updateResult = AppUpdateHandlerResult.NO_UPDATE_AVAILABLE
    }

    companion object
    {
        @JvmStatic
        fun isUpdateRequired(): Boolean
        {
            val minRcAppVersion = BrinotorApplication.getRemoteConfiguration().config.getLong("and_min_app_version").toInt()
            val minRcOsVersion = BrinotorApplication.getRemoteConfiguration().config.getLong("and_min_os_version").toInt()

            // Both conditions must hold: versionCode 40, minimum 42, SDK 33 and OS minimum 26
            // gives true, but the same app on SDK 24 gives false.
            return ((BrinotorApplication.appConfig as BrinotorApplication.AppConfig).versionCode < minRcAppVersion) &&
                    (Build.VERSION.SDK_INT >= minRcOsVersion)
        }
    }

    fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo, activity: SplashActivity)
    {
            // updateResult holds the requested type as soon as the flow starts, whatever its
            // outcome, because the completion listener does nothing.
            updateResult = AppUpdateHandlerResult.FLEXIBLE_UPDATE
            appUpdateManager.startUpdateFlow(appUpdateInfo,
                activity,
                AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)).addOnCompleteListener { _ ->
            }
    }

    fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo, activity: SplashActivity)
    {
            updateResult = AppUpdateHandlerResult.IMMEDIATE_UPDATE
            appUpdateManager.startUpdateFlow(appUpdateInfo,
                activity,
                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)).addOnCompleteListener { _ ->
            }
    }
}
