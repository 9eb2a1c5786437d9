/*
 * Checks and requests the share-data consent through ConsentsManager and turns its callbacks into
 * a suspend result.
 */
package it.brinotor.sharedata

import it.brinotor.account.ConsentsManager
import it.brinotor.account.abstractlayer.AbstractConsentsManager
import it.brinotor.nativelib.auth.SSOAuthController
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import uv.models.Consents

class ShareFlowConsentsRepositoryImpl(private val consentsManager: ConsentsManager): ShareFlowConsentsRepository {
    override fun hasShareConsent(): Boolean? {
        // A missing or null consent reads as false, so this never actually returns null.
        return SSOAuthController.GetConsents().shareDataConsent == true
    }

    /**
     * Resolves to a pair of (granted, error code). The first request asks for shareDataConsent =
     * true. A second request is made only on error 0, and its consents and error give the result.
     * For example, if the first request returns error 0 and the second returns shareDataConsent
     * true with error 0, the result is (true, 0). If the first request returns error 3, the result
     * is (false, 3).
     */
    override suspend fun grantShareConsent(): Pair<Boolean, Int> {
        return suspendCoroutine {
            consentsManager.requestConsents(object : AbstractConsentsManager.OnConsentsListener {
                override fun onConsentsResult(
                    error: Int,
                    requestId: Int,
                    consents: Consents?
                ) {

                    when(error) {
                        0 -> {

                            consentsManager.requestConsents(
                                object : AbstractConsentsManager.OnConsentsListener {
                                    override fun onConsentsResult(
                                        error: Int,
                                        requestId: Int,
                                        consents: Consents?
                                    ) {
                                        // A null consents object here counts as not granted.
                                        it.resume(Pair(consents?.shareDataConsent ?: false, error))
                                    }
                                },
                                null,
                                1
                            )
                        }


                        // Error 3 and every other non-zero code end the flow without a second
                        // request and report false with that code.
                        3 -> {
                            it.resume(Pair(false, error))
                        }

                        else -> {
                            it.resume(Pair(false, error))

                        }
                    }
                }

            }, Consents().apply { shareDataConsent = true }, 2)
        }
    }
}
