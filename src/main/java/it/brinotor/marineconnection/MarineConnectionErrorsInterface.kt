package it.brinotor.marineconnection

import androidx.annotation.Keep

@Keep
interface MarineConnectionErrorsInterface {
    fun alertNetworkError()
    fun conflictAcceptError()
    fun conflictConnectError()
    fun conflictDeclineError()
    fun alertServerError()
}
