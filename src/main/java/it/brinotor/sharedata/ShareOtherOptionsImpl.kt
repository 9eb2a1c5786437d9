/*
 * Shares items as GPX by handing their ids to ShareIntentManager, either as a local file or as a
 * link. The item type is looked up from the first id's DB record, and that one type is used for
 * every id. Both paths call onLoading before starting and report the outcome through a completion
 * listener.
 */
package it.brinotor.sharedata

import androidx.fragment.app.FragmentActivity
import it.brinotor.common.DBUtils
import it.brinotor.enm.ShareIntentManager
import unnamed.ShareCallback

/**
 * Implementation of [ShareOtherOptions] that delegates to [ShareIntentManager].
 *
 * Resolves [ShareIntentManager.ShareItemType] from the item's DB type before dispatching.
 */
class ShareOtherOptionsImpl(private val activity: FragmentActivity) : ShareOtherOptions {

    override fun shareLocalGpx(ids: LongArray, callback: ShareCallback) {
        // ShareIntentManager and DBUtils take Int ids, so each Long id is narrowed with toInt.
        val intIds = ids.map { it.toInt() }.toIntArray()
        // Only the first id decides the type, so ids must not be empty. If the type is unknown,
        // the method returns before onLoading and never calls the callback.
        val type = resolveItemType(intIds[0]) ?: return
        callback.onLoading()
        // For local files, only an error reaches the callback after loading.
        ShareIntentManager.startShare(activity, intIds, ShareIntentManager.ShareType.eGPXLocal, type, null, object : ShareIntentManager.CompletionListener {
            override fun onComplete(isSuccess: Boolean) {
                if (!isSuccess) callback.onFinishedKo()
            }
        })
    }

    override fun shareGpxLink(ids: LongArray, callback: ShareCallback) {
        val intIds = ids.map { it.toInt() }.toIntArray()
        val type = resolveItemType(intIds[0]) ?: return
        callback.onLoading()
        ShareIntentManager.startShare(activity, intIds, ShareIntentManager.ShareType.eGPXLink, type, null, object : ShareIntentManager.CompletionListener {
            override fun onComplete(isSuccess: Boolean) {
                // Unlike the local case, both success and failure are reported.
                if (isSuccess) callback.onFinishedOk() else callback.onFinishedKo()
            }
        })
    }

    /**
     * Maps the meta item's type to a share type: 0 gives MARKER, 7 or 2 give ROUTE, and 3 gives
     * TRACK. A missing meta item or any other type gives null.
     */
    fun resolveItemType(id: Int): ShareIntentManager.ShareItemType? {
        val metaItem = DBUtils.getMetaItem(activity, id)
        return when (metaItem?.type) {
            0 -> ShareIntentManager.ShareItemType.MARKER
            7, 2 -> ShareIntentManager.ShareItemType.ROUTE
            3 -> ShareIntentManager.ShareItemType.TRACK
            else -> null
        }
    }
}
