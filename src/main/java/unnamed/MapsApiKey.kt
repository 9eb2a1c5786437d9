package unnamed

/** The app's client id, sent to the resolve service with each request. */
@JvmInline
value class MapsApiKey(val value: String)
