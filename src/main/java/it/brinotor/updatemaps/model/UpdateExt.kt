/*
 * Turns a MapUpdate's update count and byte size into an UpdateCheckResult.
 */
package it.brinotor.updatemaps.model

import java.math.BigInteger

/**
 * Size sentinel; a MapUpdate carrying it is reported as Invalid.
 */
val unknownSize: BigInteger = BigInteger.valueOf(-1L)

fun MapUpdate.toUpdateCheckResult(): UpdateCheckResult {
    val numBytes = numBytes
    if (numBytes == null || updatesNum == -1L || numBytes == unknownSize) {
        return UpdateCheckResult.Invalid
    }
    return when {
        // Example: updatesNum 3 with 500 bytes gives Updates(500), while updatesNum 0 with 500
        // bytes matches neither branch and becomes Invalid.
        updatesNum > 0L && numBytes > BigInteger.ZERO -> UpdateCheckResult.Updates(numBytes)
        updatesNum >= 0L && numBytes == BigInteger.ZERO -> UpdateCheckResult.NoUpdates
        else -> UpdateCheckResult.Invalid
    }
}
