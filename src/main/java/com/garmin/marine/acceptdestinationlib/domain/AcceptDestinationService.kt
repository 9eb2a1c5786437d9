package com.garmin.marine.acceptdestinationlib.domain

import unnamed.ResolveResult

/**
 * Contract for a suspending resolver that turns a destination string into a result.
 */
interface AcceptDestinationService {
    suspend fun resolve(destination: String): ResolveResult
}
