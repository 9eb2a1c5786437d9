/*
 * Reads age information from Play in two steps for a given activity: an access request, then an
 * age signals check whose result the mapper converts, but only when the access request returns
 * code 1. A new manager comes from the provider on each call. Any thrown error becomes a failed
 * Result and is logged by exception class name only, except cancellation, which is rethrown.
 */
package com.garmin.android.marine.agesignals.data.repository

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.garmin.android.marine.agesignals.await
import com.garmin.android.marine.agesignals.data.IAgeSignalSource
import com.garmin.android.marine.agesignals.data.mapper.GooglePlayAgeSignalsMapper
import com.garmin.android.marine.agesignals.data.mapper.GooglePlayAgeSignalsMapper.Companion.toAccessStatus
import com.garmin.android.marine.agesignals.domain.model.AgeClass
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.logging.Log
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import java.util.concurrent.CancellationException

@SuppressLint("VisibleForTests")
internal class GooglePlayAgeSignalsSource(
    private val managerProvider: (Context) -> AgeSignalsManager,
    private val mapper: GooglePlayAgeSignalsMapper,
) : IAgeSignalSource {

    override suspend fun getAgeInformation(activity: Activity): Result<AgeInformation> {
        return runCatching {
            val manager = managerProvider(activity)
            val rawAgeRangeUserStatus =
                manager.requestAgeSignalsAccess(
                    AgeSignalsAccessRequest.builder()
                        .apply { setActivity(activity) }
                        .build()
                )
                    .await()
                    .ageSignalsStatus()

            // Any other code, null included, ends here with an UNKNOWN age class and the mapped
            // access status, without calling checkAgeSignals.
            if (rawAgeRangeUserStatus != 1) {
                return@runCatching AgeInformation(
                    ageClass = AgeClass.UNKNOWN,
                    accessStatus = rawAgeRangeUserStatus.toAccessStatus(),
                ).also {
                    Log.d { "getAgeInformation: access request completed" }
                }
            }

            val signalResult = manager
                .checkAgeSignals(AgeSignalsRequest.builder().build())
                .await()

            mapper.toAgeInformation(
                rawAgeRangeUserStatus = rawAgeRangeUserStatus,
                signalResult = signalResult
            ).also {
                Log.d { "getAgeInformation: age signals request completed" }
            }
        }.onFailure {
            // Rethrowing keeps coroutine cancellation from being swallowed into a failed Result;
            // the throw leaves getAgeInformation directly.
            if (it is CancellationException) throw it
            Log.i { "getAgeInformation: failure=${it::class.simpleName}" }
        }
    }
}
