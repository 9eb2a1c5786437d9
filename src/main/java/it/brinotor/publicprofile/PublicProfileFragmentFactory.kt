/*
 * Lets the public profile's child fragments take constructor arguments. It holds the shared
 * collaborators, and when the fragment manager asks for one of three known classes it builds that
 * class with them. Any other class name falls back to default no-argument instantiation.
 * PublicProfileFragment also reads these properties when it adds fragments itself, so both paths
 * get the same instances.
 */
package it.brinotor.publicprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import it.brinotor.nativelib.marineconnections.PublicProfileController
import it.brinotor.nativelib.marineconnections.SharedFromPresenter
import it.brinotor.sharedata.ShareFlowInvitationToPurchaseImpl
import it.brinotor.sharedata.SharedFromFragment
import it.brinotor.sharedata.SwitchToInfoTabInterface
import it.brinotor.sharelivelocation.ShareLiveLocationUseCase
import it.brinotor.sharelivelocation.ShareLiveLocationUseCasePublicProfile

class PublicProfileFragmentFactory(
    val controller: PublicProfileController,
    shareLiveLocationUseCase: ShareLiveLocationUseCasePublicProfile,
    val viewModelFactory: PublicViewModelFactory,
    val sharedFromPresenter: SharedFromPresenter,
    val invitationToPurchase: ShareFlowInvitationToPurchaseImpl?,
    val switchToInfoTabCallback: SwitchToInfoTabInterface
) : FragmentFactory() {

    /**
     * Re-exposed under the broader ShareLiveLocationUseCase type; the parameter itself is the
     * public-profile implementation.
     */
    val shareLiveLocationUseCase: ShareLiveLocationUseCase = shareLiveLocationUseCase

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Compares exact Class objects, so a subclass of a listed fragment goes to the default
        // path.
        return when (loadFragmentClass(classLoader, className)) {
            ActionButtonsFragment::class.java ->
                ActionButtonsFragment(controller, shareLiveLocationUseCase)
            PublicProfileInfoFragment::class.java ->
                PublicProfileInfoFragment(viewModelFactory)
            SharedFromFragment::class.java ->
                SharedFromFragment(sharedFromPresenter, invitationToPurchase, switchToInfoTabCallback)
            else -> super.instantiate(classLoader, className)
        }
    }
}
