/*
 * Turns clipboard text into destination coordinates. resolveDestination first narrows the text to
 * one link. It sends links matching primaryPattern to the primary service and other maps links to
 * the fallback service. It then maps the service result to AcceptDestinationData. Failures, and
 * successes without a value, come back as data with latitude Double.MIN_VALUE, longitude
 * Double.MAX_VALUE and an error type.
 */
package com.garmin.marine.acceptdestinationlib.domain

import com.garmin.marine.acceptdestinationlib.data.ErrorType
import com.garmin.marine.acceptdestinationlib.data.ServerType
import com.garmin.marine.acceptdestinationlib.presentation.AcceptDestinationData
import unnamed.DestinationRequest
import unnamed.FallbackDestinationService
import unnamed.MapsApiKey
import unnamed.PrimaryDestinationService
import unnamed.ResolveError
import unnamed.ResolveSuccess

/**
 * Only the fallback service receives the server type, the user's access token and the app's client id.
 */
class AcceptDestinationController(type: ServerType, accessToken: String, clientId: String) {

    private val primaryService: AcceptDestinationService = PrimaryDestinationService()
    private val fallbackService: AcceptDestinationService = FallbackDestinationService(
        DestinationRequest(type, accessToken, MapsApiKey(clientId))
    )

    suspend fun resolveDestination(clipboardData: String?): AcceptDestinationData {
        val resolved = resolveDestinationUrl(clipboardData)

        val resolveResult = when {
            // A maps link ending in "@12.5,-45.25" also matches fallbackPattern, but it goes to
            // the primary service because this branch is checked first.
            primaryPattern.matches(resolved) -> {
                primaryService.resolve(resolved)
            }

            fallbackPattern.matches(resolved) -> {
                fallbackService.resolve(resolved)
            }

            else -> {
                // Text matching neither pattern, including empty text, never reaches either
                // service.
                ResolveError(errorType = ErrorType.UnKnown)
            }
        }

        val result = when (resolveResult) {
            is ResolveError -> {
                AcceptDestinationData(
                    latitude = Double.MIN_VALUE,
                    longitude = Double.MAX_VALUE,
                    errorType = resolveResult.errorType,
                )
            }

            is ResolveSuccess -> {
                // A success with a null value still yields error data, using the success's own
                // errorType, which may itself be null.
                resolveResult.value?.let {
                    AcceptDestinationData(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        coordinatesType = it.coordinates.coordinatesType,
                    )
                } ?: AcceptDestinationData(
                    latitude = Double.MIN_VALUE,
                    longitude = Double.MAX_VALUE,
                    errorType = resolveResult.errorType,
                )
            }
        }

        return result
    }

    private fun resolveDestinationUrl(clipboardData: String?): String {
        var url = clipboardData.orEmpty()

        if (url.isNotEmpty()) {
            val index = url.indexOf("https://")

            if (index >= 0) {
                // The last matching token after the first "https://" wins
                var foundValidClipboard = ""
                for (i in url.substring(index..<url.length)
                    .split(" ", "\n")) {
                    if (fallbackPattern.matches(i)) {
                        foundValidClipboard = i
                    }
                }

                // If no token matched, the url becomes empty and resolveDestination reports
                // UnKnown.
                url = foundValidClipboard
            }
        }

        return url
    }

    companion object {
        /**
         * A link that holds its point: a maps link ("…@lat,lon…", "…?q=lat,lon…", "…/lat,lon…") or a geo: URI
         * ("geo:lat,lon…"; in the labelled form "geo:0,0?q=lat,lon(label)" the q= point wins).
         */
        val primaryPattern = Regex("""(?:https://\S*maps\S*?[@=/]|geo:(?:[^?\s]*\?(?:\S*&)?q=)?)(-?\d{1,3}(?:\.\d+)?),\+?(-?\d{1,3}(?:\.\d+)?)\S*""")

        /** Any maps link, short links included. */
        val fallbackPattern = Regex("""https://\S*maps\S*""")
    }
}
