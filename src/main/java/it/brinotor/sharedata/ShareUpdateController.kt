package it.brinotor.sharedata

import androidx.fragment.app.FragmentActivity
import it.brinotor.common.header.ShareAction

/**
 * Updates the sharing of an item.
 */
interface ShareUpdateController {
    /**
     * @param itemId Item ID.
     * @param activity Fragment's Activity.
     */
    fun refreshShare(
        itemId: Long,
        activity: FragmentActivity,
        click: Boolean,
        finallyHandler: ((ShareAction) -> Unit)?
    )
}
