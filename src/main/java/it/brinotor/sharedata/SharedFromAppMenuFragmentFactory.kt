/*
 * Builds SharedFromFragment with its presenter, purchase invitation, detail opener and selection
 * listener, which the default no-argument path cannot supply. Any other class name falls back to
 * the default FragmentFactory instantiation.
 */
package it.brinotor.sharedata

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.nativelib.marineconnections.SharedFromPresenter

class SharedFromAppMenuFragmentFactory(val sharedFromPresenter: SharedFromPresenter, val shareFlowInvitationToPurchase: ShareFlowInvitationToPurchaseImpl?, val openItemDetail: OpenItemDetailInterface, val selection: SelectionInterface) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (loadFragmentClass(classLoader, className)) {
            SharedFromFragment::class.java -> {
                SharedFromFragment(presenter = sharedFromPresenter, invitationToPurchase = shareFlowInvitationToPurchase, openItemDetail = openItemDetail, selectionListener = selection)
            }
            else -> super.instantiate(classLoader, className)
        }
    }
}
