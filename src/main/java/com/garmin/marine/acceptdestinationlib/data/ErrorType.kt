/*
 * A closed set of error cases, each a singleton data object, so callers can match them
 * exhaustively with when.
 */
package com.garmin.marine.acceptdestinationlib.data

sealed class ErrorType {

    data object InvalidMapsUrl : ErrorType()

    data object UnKnown : ErrorType()

    data object UnableToParseUrl : ErrorType()

    data object NoInternetConnection : ErrorType()

    data object Unauthorized : ErrorType()

    data object Forbidden : ErrorType()

    data object Generic : ErrorType()
}
