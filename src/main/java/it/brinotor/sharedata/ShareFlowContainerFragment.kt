/*
 * Embeds the share flow as a fragment inside an app menu or bottom sheet. Its arguments give
 * style, mode and item ids, and a lazily built factory on the child fragment manager creates
 * ShareFlowFragment with its dependencies. Back handling goes to the child's view model through
 * both onBackPressed and the state property. A fragment result pops this container off the parent
 * back stack. The action bar is hidden while the view exists and shown again when the view is
 * destroyed.
 */
package it.brinotor.sharedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResultListener
import it.brinotor.BrinotorApplication
import it.brinotor.account.ProductManager
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.firebase.ShareFlowLogger
import it.brinotor.nativelib.marineconnections.ConnectionsControllerImpl
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import kotlinx.coroutines.Dispatchers
import it.brinotor.singleAppMarineLakesHD.R

private const val ARG_SHARE_FLOW_STYLE = "ARG_SHARE_FLOW_STYLE"
private const val ARG_SHARE_FLOW_MODE = "ARG_SHARE_FLOW_MODE"
private const val ARG_ITEM_IDS = "ARG_ITEM_IDS"
private const val SHARE_FLOW_FRAGMENT_TAG = "SHARE_FLOW_FRAGMENT_TAG"

class ShareFlowContainerFragment : AppMenuFragment(), BottomsheetBasePage {

    private val lazyFirst = lazy {
        // Throws if the bundle lacks this key; newInstance always sets it.
        requireArguments().getSerializable(ARG_SHARE_FLOW_STYLE) as ShareFlowStyle
    }
    private val lazySecond = lazy {
        requireArguments().getSerializable(ARG_SHARE_FLOW_MODE) as ShareFlowMode
    }
    private val lazyThird = lazy {
        // Missing ids fall back to an empty array.
        requireArguments().getLongArray(ARG_ITEM_IDS) ?: LongArray(DEFAULT_VALUE)
    }
    private val subscriptionStatusUseCase: UserSubscriptionStatusUseCase =
        BrinotorApplication.instance.getUserSubscriptionStatusUseCase()

    /**
     * Needs an attached fragment because it calls requireActivity and requireContext; it is first
     * read in onCreate.
     */
    private val fragmentFactoryLazy = lazy {
        ShareFlowContainerFragmentFactory(
            lazyFirst.value,
            lazySecond.value,
            lazyThird.value,
            ConnectionsControllerImpl(),
            ConnectivityRepositoryImpl(),
            ShareFlowConsentsRepositoryImpl(ProductManager.INSTANCE.consentsManager),
            ShareFlowSubscriptionRepositoryImpl(subscriptionStatusUseCase),
            ShareOtherOptionsImpl(requireActivity()),
            ShareControllerSdk(requireContext().cacheDir.absolutePath, Dispatchers.IO),
            ShareFlowInvitationToPurchaseImpl(),
            ShareFlowLogger(),
        )
    }

    override val page: BottomsheetBasePage.Page = BottomsheetBasePage.Page.NONE

    /**
     * Reading this getter runs handleBack on the child's view model: false gives BACK and true
     * gives NONE. For example, if the view model cannot step back, handleBack returns false and
     * the state reports BACK. It throws if no ShareFlowFragment is found under the tag.
     */
    override val state: BottomsheetBasePage.State get() =
        (childFragmentManager.findFragmentByTag(SHARE_FLOW_FRAGMENT_TAG) as ShareFlowFragment)
            .viewModel
            .handleBack()
            .takeIf { !it }
            ?.let {
                BottomsheetBasePage.State.BACK
            } ?: BottomsheetBasePage.State.NONE

    override fun onBackPressed(backPressed: Boolean): Boolean {
        // The backPressed argument is ignored; a true result means the view model consumed the
        // back step.
        return (childFragmentManager.findFragmentByTag(SHARE_FLOW_FRAGMENT_TAG) as ShareFlowFragment)
            .viewModel
            .handleBack()
    }

    private lateinit var rootView: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so child fragments restored from saved state are built by the
        // factory with their constructor arguments.
        childFragmentManager.fragmentFactory = fragmentFactoryLazy.value
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView =
            (inflater.inflate(
                R.layout.fragment_share_flow_container,
                container,
                false
            ) as FrameLayout).also {
                this.rootView = it
            }
        return rootView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Added only if the child manager does not already hold it. Otherwise it is found by
        // tag.
        val fragment =
            if (childFragmentManager.findFragmentByTag(SHARE_FLOW_FRAGMENT_TAG) == null) {
                fragmentFactoryLazy
                    .value
                    .createFragment()
                    .also { shareFlowFragment ->
                        childFragmentManager.beginTransaction().let {
                            it.add(R.id.container, shareFlowFragment, SHARE_FLOW_FRAGMENT_TAG)
                            it.commit()
                        }
                    }
            } else
                childFragmentManager.findFragmentByTag(SHARE_FLOW_FRAGMENT_TAG)

        fragment?.let {
            // A result from the child removes this container by popping the parent's back stack.
            it.setFragmentResultListener(ShareFlowFragment.SHARE_FLOW_RESULT_KEY) { _, _ ->
                parentFragmentManager.popBackStack()
            }
        }

        (activity as AppCompatActivity?)?.supportActionBar?.hide()
    }

    override fun onDestroyView() {
        // Shows the action bar again after onViewCreated hid it.
        super.onDestroyView()
        (activity as AppCompatActivity?)?.supportActionBar?.show()
    }

    companion object {

        fun newInstance(
            style: ShareFlowStyle,
            mode: ShareFlowMode,
            list: ArrayList<Long>
        ): ShareFlowContainerFragment =
            ShareFlowContainerFragment().also {
                // Stores Serializable style and mode plus a LongArray of ids, in the form the lazy
                // readers expect.
                it.arguments =
                    Bundle().apply {
                        putSerializable(ARG_SHARE_FLOW_STYLE, style)
                        putSerializable(ARG_SHARE_FLOW_MODE, mode)
                        putLongArray(ARG_ITEM_IDS, list.toLongArray())
                    }
            }

        private const val DEFAULT_VALUE = 0
    }
}
