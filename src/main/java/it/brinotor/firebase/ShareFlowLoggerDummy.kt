/*
 * Implements the share logger as a no-op, so callers can hold a logger that records nothing.
 */
package it.brinotor.firebase

import it.brinotor.sharedata.ShareFlowContract

class ShareFlowLoggerDummy : ShareFlowLoggerInterface {
    override fun logShareEvent(state: ShareFlowContract.ShareOptionsState, itemIds: LongArray) {
        // Does nothing
    }
}
