/*
 * Shows a checkbox list of connections to share live location with, and hosts a child button
 * fragment that drives the session. onCreate installs the button fragment factory. onCreateView
 * binds the list and its adapter. onViewCreated attaches or reuses the button fragment, sets its
 * listener and the top bar, and observes the view model. onResume asks the controller to fetch
 * connections again. Each checkbox tap edits the view model's selected ids, republishes the rows
 * and passes the same ids to the button fragment.
 */
package it.brinotor.sharelivelocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import it.brinotor.MainActivity
import it.brinotor.BrinotorApplication
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListControllerImpl
import it.brinotor.posidonia.compose.bar.ActionIconType
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.topBar
import it.brinotor.posidonia.compose.bar.topBarAction
import it.brinotor.resources.databinding.ShareLiveLocationReceiverListFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R

class ShareLiveLocationReceiverListFragment : Fragment(), BottomsheetBasePage {
    private var binding: ShareLiveLocationReceiverListFragmentBinding? = null

    private val bottomSheetPage: BottomsheetBasePage = ShareLiveLocationReceiverListBottomSheetPage()

    private var composeView: ComposeView? = null

    /**
     * Built when the fragment is constructed, from application singletons; it reaches the button
     * fragment only through the factory made in onCreate.
     */
    private val useCase: ShareLiveLocationUseCaseReceiverList =
        ShareLiveLocationUseCaseReceiverList(
            BrinotorApplication.getContext(),
            BrinotorApplication.instance.subscriptionStatusUseCase,
            BrinotorApplication.instance.liveTrackSessionController
        )

    /**
     * The factory, with its new controller, runs only when no view model exists yet for this
     * fragment, so a recreated fragment keeps the same controller and selected ids.
     */
    private val viewModel: ShareLiveLocationReceiverListViewModel by viewModels(factoryProducer = { ShareLiveLocationReceiverListViewModelFactory(ShareLiveLocationReceiverListControllerImpl()) })

    private lateinit var buttonFragmentFactory: ShareLiveLocationButtonFragmentFactory
    /**
     * Set in onViewCreated and used by onItemSelected, so it must be assigned before any selection
     * callback arrives.
     */
    private lateinit var buttonFragment: ShareLiveLocationButtonFragment

    lateinit var adapter: ShareLiveLocationReceiverListAdapter

    /**
     * Delegates to the bottom sheet page object rather than keeping its own state.
     */
    override val state: BottomsheetBasePage.State
        get() = bottomSheetPage.state

    /**
     * Resets the top bar to an empty title with a close icon that triggers back, then pops the
     * bottom sheet UI; it does nothing outside MainActivity. composeView must already have been
     * set by onViewCreated.
     */
    private fun dismissScreen() {
        val act = activity as? MainActivity
        if (act != null) {
            composeView!!.topBar(
                title = "",
                navigationIconType = NavigationIconType.CLOSE,
                navigationCallback = { act.onBackPressed() })
            act.bottomsheetController.popUI()
        }
    }

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        buttonFragmentFactory = ShareLiveLocationButtonFragmentFactory(useCase, true)
        // Set before super.onCreate so that child fragments restored from saved state are also
        // built through this factory and receive the use case.
        childFragmentManager.fragmentFactory = buttonFragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.share_live_location_receiver_list_fragment, container, false)
        
        binding = ShareLiveLocationReceiverListFragmentBinding.bind(view).apply {
            setHasOptionsMenu(true)

            adapter = ShareLiveLocationReceiverListAdapter().apply {
                // A checkbox change reports the row as it was before the tap.
                onSelectionChanged = { model, checked ->
                    this@ShareLiveLocationReceiverListFragment.onItemSelected(ConnectionSelectableModel(model, !checked, 0L))
                    this@ShareLiveLocationReceiverListFragment.onSelectionChanged()
                }
            }

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        (activity as AppCompatActivity?)?.supportActionBar?.hide()

        // Dropping the binding keeps the fragment from holding the destroyed view tree.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.controller.fetchConnections()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity?)?.supportActionBar?.show()

        // Looking up by tag first reuses a restored button fragment instead of adding a second one
        // after recreation.
        val existingFragment = childFragmentManager.findFragmentByTag(ShareLiveLocationButtonFragment::class.java.name)
        if (existingFragment == null) {
            buttonFragment = childFragmentManager.fragmentFactory.instantiate(ClassLoader.getSystemClassLoader(),
                ShareLiveLocationButtonFragment::class.java.name) as ShareLiveLocationButtonFragment
            childFragmentManager.commit {
                add(buttonFragment, ShareLiveLocationButtonFragment::class.java.name)
            }
        } else {
            buttonFragment = existingFragment as ShareLiveLocationButtonFragment
        }

        // Assigned on both the new and the reused path, so either one reports back to this
        // fragment instance.
        buttonFragment.listener = object : ShareLiveLocationButtonFragment.ShareLiveLocationButtonListener {
            override fun onSuccess() = dismissScreen()
            override fun onError(sessionErrorCode: SessionErrorCode) {
                // Only a non-recoverable error closes the screen. A recoverable error leaves it
                // open.
                sessionErrorCode.takeIf { it.isNotRecoverable() } ?: return
                dismissScreen()
            }
        }

        composeView = (requireActivity() as MainActivity).findViewById(R.id.quickinfoTitleBar)

        // fallback
        if (composeView == null) {
            composeView = (requireActivity() as MainActivity).findViewById(R.id.titleBar)
        }

        composeView?.topBar(
            title = getString(R.string.share_with),
            arrayOf(topBarAction(ActionIconType.SEND, null)),
            navigationIconType = NavigationIconType.BACK,
            navigationCallback = { parentFragmentManager.popBackStack() }
        )

        // Observed with the view lifecycle owner, so updates stop once the view is destroyed and
        // the binding is null.
        viewModel.connectionsLiveData.observe(viewLifecycleOwner) { adapter.setConnections(it) }

    }

    private fun onSelectionChanged() {
        // The label shows only when the adapter holds no rows.
        binding?.label?.isVisible = adapter.itemCount == 0
    }

    private fun onItemSelected(selectableItem: ConnectionSelectableModel) {
        val item = selectableItem.marineConnectionModel
        // isSelected is the state before the tap. Tapping an unchecked row gives checked=true, so
        // isSelected=false and the id is added. Tapping a checked row scrolls to it and removes
        // its id.
        if (selectableItem.isSelected) {
            binding?.recyclerView?.scrollToPosition(adapter.items.indexOfFirst { it.marineConnectionModel.id == item.id })
            viewModel.selectedIds -= item.id
        } else {
            viewModel.selectedIds += item.id
        }
        // Republishing rebuilds the rows with the new selection flags before the button fragment
        // receives the same id set.
        viewModel.publishConnections()
        buttonFragment.receiverListUpdated(viewModel.selectedIds)
    }

    //endregion
}
