package it.brinotor.nativelib.auth

// JSON body returned by the request-token endpoint.
internal data class RequestToken(val logintoken: String, val username: String, val service: String)
