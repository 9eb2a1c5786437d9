/*
 * Reads and requests the user's consent to share data.
 */
package it.brinotor.sharedata

interface ShareFlowConsentsRepository {
    fun hasShareConsent(): Boolean?
    suspend fun grantShareConsent(): Pair<Boolean, Int>
}
