package it.brinotor.account

import uv.models.Consents

/**
 * One consents event of the sign-in module ("consents_get_succeded", ...) with the consents known
 * when it came.
 */
data class ConsentsStatus(val consents: Consents?, val event: String)
