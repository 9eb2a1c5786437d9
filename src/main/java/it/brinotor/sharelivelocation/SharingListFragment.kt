/*
 * Shows the list of connections to share a live location with, as a page inside the main
 * activity's bottom sheet. onCreateView inflates the layout and attaches a SharingListAdapter.
 * onViewCreated hides the action bar, sets a compose top bar whose back action goes to the bottom
 * sheet, and observes filteredModels. onResume asks the view model's listController to fetch
 * connections. onDestroyView shows the action bar again and drops the binding.
 */
package it.brinotor.sharelivelocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import it.brinotor.MainActivity
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.showTopBar
import it.brinotor.resources.databinding.SharingListFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R
import kotlin.jvm.internal.Ref
import unnamed.ErrorReporter
import it.brinotor.BrinotorApplication
import it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListControllerImpl

class SharingListFragment @JvmOverloads constructor(
    contentLayoutId: Int = 0
) : Fragment(), BottomsheetBasePage {

    private var binding: SharingListFragmentBinding? = null
    private lateinit var sharingListAdapter: SharingListAdapter
    private val sheetPage: BottomsheetBasePage = SharingListBottomSheetPage()

    /**
     * The factory builds a new ShareLiveLocationReceiverListControllerImpl together with the
     * application's LiveTrackSessionController; viewModels({ this }) scopes the view model to this
     * fragment.
     */
    private val viewModel: SharingListViewModel by viewModels({ this }) {
        SharingListViewModelFactory(ShareLiveLocationReceiverListControllerImpl(), BrinotorApplication.instance.getLiveTrackSessionController())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sharing_list_fragment, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.sharing_list_recyclerView)
        // A missing list view is reported and the fragment gets no view, so sharingListAdapter
        // stays uninitialized and onViewCreated is not called.
        if (recyclerView == null) {
            val missingId = view.resources.getResourceName(R.id.sharing_list_recyclerView)
            ErrorReporter.report("Missing required view with ID: $missingId")
            return null
        }
        binding = SharingListFragmentBinding(view as ConstraintLayout, recyclerView)
        sharingListAdapter = SharingListAdapter()
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = sharingListAdapter

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (activity as AppCompatActivity?)?.supportActionBar?.show()

        // Dropping the binding lets the view tree be released while the fragment itself lives on.
        binding = null
    }

    override val state: BottomsheetBasePage.State
        get() = sheetPage.state

    override fun onResume() {
        super.onResume()

        // Fetching on every resume refreshes the connections each time the page comes back into
        // view.
        viewModel.listController.fetchConnections()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        (activity as AppCompatActivity?)?.supportActionBar?.hide()

        // Back goes back in the bottom sheet that holds this page.
        val titleBarRef = Ref.ObjectRef<View>()
        // The quick-info title bar comes first and titleBar is the fallback; if neither exists, no
        // top bar is set, and one that is found must be a ComposeView.
        titleBarRef.element = (activity as MainActivity).findViewById<View>(R.id.quickinfoTitleBar)
        if (titleBarRef.element == null) {
            titleBarRef.element = (activity as MainActivity).findViewById<View>(R.id.titleBar)
        }

        val bottomsheetController = (activity as MainActivity).bottomsheetController
        titleBarRef.element?.let {
            (it as ComposeView).showTopBar(getString(R.string.share_with), null, NavigationIconType.BACK) { bottomsheetController.onBackPressed() }
        }

        viewModel.filteredModels.observe(viewLifecycleOwner) { models ->
            // The diff reads the adapter's old items, so they are replaced only afterwards.
            DiffUtil.calculateDiff(SharingListDiffCallback(sharingListAdapter, models)).dispatchUpdatesTo(sharingListAdapter)
            // clear then addAll keeps the same list instance that the adapter and later diffs
            // read.
            sharingListAdapter.items.clear()
            sharingListAdapter.items.addAll(models)
        }
    }
}
