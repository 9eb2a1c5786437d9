package unnamed

import com.garmin.marine.acceptdestinationlib.data.ServerType

/** Where and as whom links are resolved: the service, the user's access token and the app's key. */
data class DestinationRequest(val type: ServerType, val accessToken: String, val apiKey: MapsApiKey)
