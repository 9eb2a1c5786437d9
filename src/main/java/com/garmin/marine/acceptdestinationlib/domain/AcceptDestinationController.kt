package com.garmin.marine.acceptdestinationlib.domain

import com.garmin.marine.acceptdestinationlib.data.ErrorType
import com.garmin.marine.acceptdestinationlib.data.ServerType
import com.garmin.marine.acceptdestinationlib.presentation.AcceptDestinationData
import unnamed.ArchiveClickListener
import unnamed.DestinationRequest
import unnamed.FallbackDestinationService
import unnamed.MapsApiKey
import unnamed.PrimaryDestinationService
import unnamed.ResolveError
import unnamed.ResolveSuccess

/**
 * Only the fallback service receives the server type, base URL and API key.
 */
class AcceptDestinationController(type: ServerType, baseUrl: String, apiKey: String) {

    private val primaryService: AcceptDestinationService = PrimaryDestinationService()
    private val fallbackService: AcceptDestinationService = FallbackDestinationService(
        DestinationRequest(type, baseUrl, MapsApiKey(apiKey))
    )

    suspend fun resolveDestination(clipboardData: String?): AcceptDestinationData {
        val resolved = resolveDestinationUrl(clipboardData)

        // primaryPattern is tried first, so it wins when both match; matching neither gives
        // UnKnown with no service call.
        val resolveResult = when {
            ArchiveClickListener.primaryPattern.matches(resolved) -> {
                primaryService.resolve(resolved)
            }

            ArchiveClickListener.fallbackPattern.matches(resolved) -> {
                fallbackService.resolve(resolved)
            }

            else -> {
                ResolveError(errorType = ErrorType.UnKnown)
            }
        }

        val result = when (resolveResult) {
            is ResolveError -> {
                // Placeholder coordinates; callers must check errorType, not latitude or
                // longitude.
                AcceptDestinationData(
                    latitude = Double.MIN_VALUE,
                    longitude = Double.MAX_VALUE,
                    errorType = resolveResult.errorType,
                )
            }

            is ResolveSuccess -> {
                // A success with a null value reports the result's own errorType and the same
                // placeholders.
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
                    if (ArchiveClickListener.fallbackPattern.matches(i)) {
                        foundValidClipboard = i
                    }
                }

                url = foundValidClipboard
            }
        }

        return url
    }

    companion object
}
