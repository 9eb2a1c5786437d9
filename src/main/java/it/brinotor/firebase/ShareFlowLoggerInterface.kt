/*
 * Declares the one share-event call that the real and no-op loggers implement.
 */
package it.brinotor.firebase

import it.brinotor.sharedata.ShareFlowContract

interface ShareFlowLoggerInterface {
    fun logShareEvent(state: ShareFlowContract.ShareOptionsState, itemIds: LongArray)
}
