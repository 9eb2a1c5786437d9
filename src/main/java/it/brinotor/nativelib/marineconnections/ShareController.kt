/*
 * Declares the sharing operations: loading shared items and their subscribers, sharing, unsharing,
 * updating items and visibility, and fetching, in both suspend and callback forms. The companion
 * keeps one timestamp of the last success, which shouldPerformFetch checks against a one-hour
 * window. It also has a helper that picks resolved activities by package name.
 */
package it.brinotor.nativelib.marineconnections

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import java.util.Calendar

/**
 * Sharing API
 */
interface ShareController {

    companion object {

        val FETCH_TIME_CONSTANT: Long = 3600000L    // One hour

        /**
         * Starts at 0, so the first check passes on any clock set more than an hour past the
         * epoch.
         */
        @JvmStatic
        var lastSuccess: Long = 0L

        /**
         * Package names are matched case-insensitively, and the break adds each activity at most
         * once, even when the list repeats a name.
         */
        fun getComponentNameListToRemoveFromIntent(context: Context, intent: Intent, appPackageNameListToRemove: ArrayList<String>): ArrayList<ComponentName> {
            val componentNames = ArrayList<ComponentName>()
            val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
            for (resolveInfo in resolveInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                for(appPackageName in appPackageNameListToRemove) {
                    if (packageName.compareTo(appPackageName, true) == 0) {
                        componentNames.add(ComponentName(packageName, resolveInfo.activityInfo.name));
                        break
                    }
                }
            }

            return componentNames
        }

        fun shouldPerformFetch(): Boolean {
            // With lastSuccess at 1000, a time of 3601001 gives a difference of 3600001 and
            // returns true; exactly one hour returns false.
            return Calendar.getInstance().timeInMillis - lastSuccess > FETCH_TIME_CONSTANT
        }
    }

    fun init()
    fun destroy()

    suspend fun getSharedItems(): SharedItems
    fun getSharedItems(callback: (SharedItems) -> Unit)
    suspend fun getSubscribersList(itemId: Long): List<String>
    fun unShareItems(itemIds: LongArray, callback: (ShareResult) -> Unit)
    suspend fun abort()

    suspend fun share(
        itemIds: LongArray,
        userIds: Set<String>,
        shareNotCancelableListener: (() -> Unit)? = null
    ): ShareResult

    suspend fun updateSharedItem(itemId: Long): ShareResult
    suspend fun updateVisibility(
        itemIds: LongArray,
        userIds: Set<String>,
        shareNotCancelableListener: (() -> Unit)? = null
    ): ShareResult

    suspend fun fetchSharedItems(listener: (FetchSharedItemsResponse) -> Unit)
}
