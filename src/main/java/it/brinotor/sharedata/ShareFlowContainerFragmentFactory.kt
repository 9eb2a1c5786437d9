/*
 * Creates ShareFlowFragment with its constructor dependencies, both when asked directly and when a
 * fragment manager rebuilds fragments by class name. Every fragment it creates shares the same
 * style, mode, ids and dependency instances held by the factory.
 */
package it.brinotor.sharedata

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.firebase.ShareFlowLogger
import it.brinotor.nativelib.marineconnections.ConnectionsControllerImpl
import it.brinotor.nativelib.marineconnections.ShareControllerSdk

class ShareFlowContainerFragmentFactory(
    private val style: ShareFlowStyle,
    private val mode: ShareFlowMode,
    private val ids: LongArray,
    private val connectionsController: ConnectionsControllerImpl,
    private val connectivityRepository: ConnectivityRepositoryImpl,
    private val consentsRepository: ShareFlowConsentsRepositoryImpl,
    private val subscriptionRepository: ShareFlowSubscriptionRepositoryImpl,
    private val otherOptions: ShareOtherOptionsImpl,
    private val shareController: ShareControllerSdk,
    private val invitationToPurchase: ShareFlowInvitationToPurchaseImpl,
    private val logger: ShareFlowLogger,
) : FragmentFactory() {
    /**
     * Called by the fragment manager when it restores fragments. Any class other than
     * ShareFlowFragment falls back to the default no-argument instantiation.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        if (fragmentClass == ShareFlowFragment::class.java) return createFragment()
        return super.instantiate(classLoader, className)
    }

    /**
     * The hosting activity or fragment calls this directly for the first display, and instantiate
     * calls it on restore; each call returns a new fragment.
     */
    fun createFragment(): ShareFlowFragment {
        return ShareFlowFragment(
            style,
            mode,
            ids,
            connectionsController,
            connectivityRepository,
            consentsRepository,
            subscriptionRepository,
            otherOptions,
            shareController,
            invitationToPurchase,
            logger
        )
    }
}
