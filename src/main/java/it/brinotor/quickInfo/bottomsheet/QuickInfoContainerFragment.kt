/*
 * Hosts the quick-info bottom-sheet page. On view creation it marks quick info visible for tide
 * correction and sets up a close bar. It then picks a child fragment from the shared view model's
 * current UI type, shows it through the main activity's bottom-sheet controller and calls
 * hide(false). The state it reports comes from the most recently added ShareFlowContainerFragment
 * child if there is one, and otherwise from the view model. onDestroy reverses the setup: it hides
 * the page, resets highlighted views and marks quick info not visible.
 */
package it.brinotor.quickInfo.bottomsheet

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import it.brinotor.MainActivity
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.quickInfo.AisInfoFragment
import it.brinotor.quickInfo.LiveLocationInfoFragment
import it.brinotor.quickInfo.MarkerInfoFragment
import it.brinotor.quickInfo.ObjectInfoFragment
import it.brinotor.quickInfo.QuickInfoFragment
import it.brinotor.quickInfo.acc.AccObjectInfoContainerFragment
import it.brinotor.quickInfo.model.QuickInfoUiType
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel
import it.brinotor.sharedata.ShareFlowContainerFragment
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.tidecorrection.TideCorrectionUICoordinator
import uv.middleware.UVMiddleware

class QuickInfoContainerFragment: BottomsheetBaseContainerFragment() {

    override fun getMode(): Mode = Mode.QUICKINFO

    companion object

    /**
     * activityViewModels scopes this view model to the activity, so the UI type chosen by other
     * code in the same activity is the one read here.
     */
    private val viewModel: QuickInfoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_quickinfo_container_layout, container, false)
    }

    /**
     * super.onDestroy() runs first; quickInfoVisible gets false here, mirroring the true
     * passed in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        hide(true)
        UVMiddleware.resetHighlightViews()
        TideCorrectionUICoordinator.getInstance().quickInfoVisible.postValue(false)
    }

    override val state: BottomsheetBasePage.State get() {

        // Children are scanned from last added to first, so the newest share flow's state takes
        // priority over every other rule below.
        childFragmentManager.fragments.reversed().forEach { fragment ->
            if (fragment is ShareFlowContainerFragment) {
                return fragment.state
            }
        }

        // Only an explicit false gives POP. True, or a null when there is no UI state, falls back
        // to the base class state.
        val state = when(viewModel.currentUiState()?.isOpenedFromAnotherQuickInfo) {
            false -> BottomsheetBasePage.State.POP
            else -> super.state
        }

        return state
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Outline clipping is turned on only on Android 12 (API 31) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.clipToOutline = true
        }
        TideCorrectionUICoordinator.getInstance().quickInfoVisible.postValue(true)

        // Setup Title Bar
        view.findViewById<ComposeView>(R.id.quickinfoTitleBar)?.let {
            // The close icon uses the same hide(true) call as onDestroy.
            setupTopBar(it, "", null, NavigationIconType.CLOSE, {
                hide(true)
            })
        }

        // Consume window insets on the fragment's root view
        this.view?.let {
            // Returning CONSUMED keeps the insets from being dispatched further down to this
            // root's children.
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, _ -> WindowInsetsCompat.CONSUMED }
        }

        // Requires the fragment to be attached to an activity
        activity!!

        val current = viewModel.uiState.value

        // A null UI state defaults to the general QuickInfoFragment. The when covers every UI
        // type, so each type maps to exactly one child.
        val fragment = when(current?.type ?: QuickInfoUiType.QUICK_INFO) {
            QuickInfoUiType.ACC -> AccObjectInfoContainerFragment()
            QuickInfoUiType.MARKER -> MarkerInfoFragment()
            QuickInfoUiType.QUICK_INFO -> QuickInfoFragment()
            QuickInfoUiType.AIS -> AisInfoFragment()
            QuickInfoUiType.OBJECT_INFO -> ObjectInfoFragment()
            QuickInfoUiType.LIVE_LOCATION -> LiveLocationInfoFragment()
        }

        (requireActivity() as MainActivity).bottomsheetController.showFragment(R.id.quickinfo_fragment_container, fragment)

        // hide(false) is called only after the child fragment has been handed to the controller.
        hide(false)

    }
}
