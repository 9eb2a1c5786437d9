/*
 * Supplies age information for an activity, reporting failure through the returned Result.
 */
package com.garmin.android.marine.agesignals.data

import android.app.Activity
import com.garmin.android.marine.agesignals.domain.model.AgeInformation

interface IAgeSignalSource {
    suspend fun getAgeInformation(activity: Activity): Result<AgeInformation>
}
