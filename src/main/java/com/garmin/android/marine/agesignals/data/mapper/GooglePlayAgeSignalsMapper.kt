/*
 * Turns a Play age signals result and a raw access code into an AgeInformation. The lower and
 * upper age bounds are classified against the companion's age limits. The range source and
 * significant-change codes are translated into enums. The access code goes through toAccessStatus,
 * which the source also calls directly when it skips the signals check. Purchase consent is never
 * set here, so it keeps its UNKNOWN default.
 */
package com.garmin.android.marine.agesignals.data.mapper

import com.garmin.android.marine.agesignals.domain.model.AgeClass
import com.garmin.android.marine.agesignals.domain.model.AgeInformation
import com.garmin.android.marine.agesignals.domain.model.AgeRangeProvenance
import com.garmin.android.marine.agesignals.domain.model.AgeSignalsAccessStatus
import com.garmin.android.marine.agesignals.domain.model.ConsentStatus
import com.google.android.play.agesignals.AgeSignalsResult

internal class GooglePlayAgeSignalsMapper {

    fun toAgeInformation(
        rawAgeRangeUserStatus: Int?,
        signalResult: AgeSignalsResult
    ): AgeInformation {
        val userAge = signalResult.ageLower()
        val upperAge = signalResult.ageUpper()

        // Bounds count only when the lower age is non-null, non-negative and not above a present
        // upper age; otherwise the class is UNKNOWN. Examples: 13 to 17 gives TEENAGER, 0 to 12
        // gives CHILD, 0 to 15 gives MINOR, and 5 with no upper bound gives UNKNOWN.
        val ageClass = when {
            userAge != null
                && userAge >= 0
                && (upperAge == null || upperAge >= userAge)
                -> {
                when {
                    userAge >= ADULT_MIN_AGE -> AgeClass.ADULT
                    userAge >= TEENAGER_MIN_AGE -> AgeClass.TEENAGER
                    // CHILD must be tested before MINOR, since any upper bound below 13 is also
                    // below 18.
                    upperAge != null && upperAge < CHILD_MAX_AGE -> AgeClass.CHILD
                    upperAge != null && upperAge < ADULT_MIN_AGE -> AgeClass.MINOR
                    else -> AgeClass.UNKNOWN
                }
            }

            else -> AgeClass.UNKNOWN
        }

        val ageRangeProvenance = when (signalResult.ageRangeSource()) {
            1 -> AgeRangeProvenance.SELF_DECLARED
            2 -> AgeRangeProvenance.GUARDIAN_MANAGED
            3 -> AgeRangeProvenance.ASSESSED
            4 -> AgeRangeProvenance.VERIFIED
            else -> AgeRangeProvenance.UNKNOWN
        }

        val significantChangeConsent = when (signalResult.significantChangeStatus()) {
            // A missing status and 0 both mean no consent is needed; unlisted codes become
            // UNKNOWN.
            null -> ConsentStatus.NOT_REQUIRED
            0 -> ConsentStatus.NOT_REQUIRED
            1 -> ConsentStatus.GRANTED
            2 -> ConsentStatus.PENDING
            3 -> ConsentStatus.DENIED
            else -> ConsentStatus.UNKNOWN
        }

        return AgeInformation(
            ageClass = ageClass,
            ageRangeProvenance = ageRangeProvenance,
            significantChangeConsent = significantChangeConsent,
            accessStatus = rawAgeRangeUserStatus.toAccessStatus(),
        )
    }

    companion object {
        // Maps the raw access result code to the access status.
        fun Int?.toAccessStatus(): AgeSignalsAccessStatus {
            return when (this) {
                2, 0 -> AgeSignalsAccessStatus.NOT_SHARED

                1 -> AgeSignalsAccessStatus.SHARED

                3 -> {
                    AgeSignalsAccessStatus.VERIFICATION_REQUIRED
                }

                else -> AgeSignalsAccessStatus.UNKNOWN
            }
        }

        private const val CHILD_MAX_AGE = 13

        private const val TEENAGER_MIN_AGE = 13

        private const val ADULT_MIN_AGE = 18
    }
}
