/*
 * Models an update check outcome: pending byte count, nothing pending, or unusable data.
 */
package it.brinotor.updatemaps.model

import java.math.BigInteger

sealed class UpdateCheckResult {
    data class Updates(val bytes: BigInteger) : UpdateCheckResult()
    object NoUpdates : UpdateCheckResult()
    object Invalid : UpdateCheckResult()
}
