/*
 * Runs one blocking HTTP request on the IO dispatcher and turns every outcome into a
 * ResolveResult. Callers receive a value, not an exception, for network, status and parse
 * failures.
 */
package unnamed

import com.garmin.marine.acceptdestinationlib.data.ADCoordinatesType
import com.garmin.marine.acceptdestinationlib.data.ErrorType
import com.garmin.marine.acceptdestinationlib.domain.AcceptDestinationService
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Resolves a maps link that does not hold the point (a short link) through the resolve service:
 * GET <service>?url=<link> answers {"latitude": .., "longitude": ..} in decimal degrees.
 */
class FallbackDestinationService(private val request: DestinationRequest) : AcceptDestinationService {
    override suspend fun resolve(destination: String): ResolveResult = withContext(Dispatchers.IO) {
        try {
            // URLEncoder keeps the link's own "?", "&" and "=" from splitting the outer query; the
            // base address comes from the request's server type.
            val url = URL(request.type.url + "?url=" + URLEncoder.encode(destination, "UTF-8"))
            val connection = url.openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer " + request.accessToken)
            connection.setRequestProperty("X-Client-Id", request.apiKey.value)
            try {
                when (connection.responseCode) {
                    // The body is read whole, then both keys as doubles. A missing key or a
                    // non-JSON body throws JSONException, which becomes UnableToParseUrl.
                    HttpURLConnection.HTTP_OK -> {
                        val body = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                        ResolveSuccess(ResolvedDestination(DestinationCoordinates(
                            body.getDouble("latitude"), body.getDouble("longitude"), ADCoordinatesType.DecimalDegree)))
                    }
                    HttpURLConnection.HTTP_UNAUTHORIZED -> ResolveError(ErrorType.Unauthorized)
                    HttpURLConnection.HTTP_FORBIDDEN -> ResolveError(ErrorType.Forbidden)
                    // Both 400 and 404 map to InvalidMapsUrl; other codes, such as 500, give
                    // Generic.
                    HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_NOT_FOUND -> ResolveError(ErrorType.InvalidMapsUrl)
                    else -> ResolveError(ErrorType.Generic)
                }
            } finally {
                // Runs after the body is read or the status is mapped.
                connection.disconnect()
            }
        } catch (e: JSONException) {
            ResolveError(ErrorType.UnableToParseUrl)
        } catch (e: IOException) {
            // Any IOException, including a malformed base URL or a dropped read, is reported as
            // NoInternetConnection.
            ResolveError(ErrorType.NoInternetConnection)
        }
    }
}
