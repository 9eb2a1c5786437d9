package it.brinotor.sharedata

import unnamed.ShareCallback

/**
 * GPX sharing: as a local GPX file or as a link.
 */
interface ShareOtherOptions {
    /**
     * Shares [ids] as a local GPX file.
     */
    fun shareLocalGpx(ids: LongArray, callback: ShareCallback)

    /**
     * Shares [ids] as a GPX link.
     */
    fun shareGpxLink(ids: LongArray, callback: ShareCallback)
}
