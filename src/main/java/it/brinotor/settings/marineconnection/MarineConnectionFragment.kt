/*
 * Shows the user's marine connections in a list driven by MarineConnectionsViewModel, with a top
 * bar that searches connections by name or email. The fragment observes three LiveData values from
 * the view model for each view lifecycle: state sets the list mode and rows, alerts raises
 * dialogs, and publishers marks the rows that share a live track. The adapter and dialog are
 * fields that outlive the view, so a recreated view reattaches the existing adapter before the
 * first state arrives. Lifecycle callbacks come in pairs: the error peer is attached in onResume
 * and torn down in onStop, and the soft-input mode set in onViewCreated is reset in onPause.
 */
package it.brinotor.settings.marineconnection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.profile.ProfileFragmentAppMenu
import it.brinotor.profile.UserProfileRepository
import it.brinotor.profile.UserProfileRepositoryFactory
import it.brinotor.publicprofile.PublicProfileFragment
import it.brinotor.publicprofile.PublicProfileInterface
import it.brinotor.singleAppMarineLakesHD.R
import uv.models.MarineConnectionModel

class MarineConnectionFragment : AppMenuFragment() {
    /**
     * Routes profile requests from rows. An empty userId opens the user's own profile screen, and
     * any other id opens that user's public profile with the given isMyProfile flag. Both paths
     * set profileOpened, which stops later onResume calls from refreshing the profile repository;
     * this class never clears the flag.
     */
    private val publicProfileInterface: PublicProfileInterface = object : PublicProfileInterface {
        override fun onPageStateChanged(userId: String, isMyProfile: Boolean) {
            profileOpened = true
            if (userId.isEmpty()) {
                openFragment(
                    requireActivity(),
                    ProfileFragmentAppMenu::class.java,
                    null
                )
            } else {
                openFragment(
                    requireActivity(),
                    PublicProfileFragment::class.java,
                    PublicProfileFragment.newInstance(userId, isMyProfile)
                )
            }
        }
    }
    private val userProfileRepository: UserProfileRepository = UserProfileRepositoryFactory.create()
    private val selectedConnections = mutableSetOf<String>()
    private val viewModel: MarineConnectionsViewModel by viewModels()
    private var connectionsRecyclerView: RecyclerView? = null
    private var errorTextView: AppCompatTextView? = null
    private var loadingProgressBar: ProgressBar? = null
    /**
     * Read once from the "close_button" argument in onCreate, defaulting to false; true gives the
     * top bar a close icon instead of a back icon.
     */
    private var showCloseButton: Boolean = false

    private var profileOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showCloseButton = it.getBoolean("close_button", false)
        }
        // The callback is bound to this fragment's lifecycle, so the dispatcher removes it when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    // The callback disables itself before re-dispatching, so the back press falls
                    // through to the next callback or the activity default instead of looping back
                    // here. Re-enabling it afterward keeps it active for the next press.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.marine_connection_fragment_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a dialog that is still on screen when the view goes away. A dialog that is
        // already closed keeps its reference until showAlert replaces it.
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Undoes the ADJUST_RESIZE set in onViewCreated: large screens get ADJUST_NOTHING and
        // other screens return to STATE_UNSPECIFIED.
        if (BrinotorApplication.isLargeScreen()) {
            if (requireActivity().window != null)
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            if (requireActivity().window != null)
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.run {
            connectionsController.destroyErrorPeer()
            // Resetting the value to NONE matters when the observer becomes active again. LiveData
            // then redelivers the latest value, and showAlert returns early instead of repeating
            // the last alert.
            alerts.value = AlertErrorData(alertError = AlertError.NONE)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.run {
            // Paired with destroyErrorPeer in onStop, so errors reach errorsListener only between
            // resume and stop.
            connectionsController.initErrorPeer(errorsListener)
        }
        if (!profileOpened) {
            userProfileRepository.refresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so live track sessions are fetched again each time the screen
        // becomes visible.
        viewModel.liveTrackController.fetchSessions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null && requireActivity().window != null)
            // Lets the window resize around the soft keyboard while this view is up; onPause
            // switches the mode back.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Tapping empty space in the main container dismisses the keyboard.
        view.findViewById<ConstraintLayout?>(R.id.marine_connection_container_main_fragment)
            ?.setOnClickListener { hideKeyboard() }
        loadingProgressBar = view.findViewById(R.id.loading_progress_bar)
        errorTextView = view.findViewById(R.id.error_text_view)
        connectionsRecyclerView = view.findViewById(R.id.connections_recycler_view)
        connectionsRecyclerView?.addOnScrollListener(scrollListener)
        (view.findViewById<ComposeView>(R.id.titleBar))?.apply {
            val leftIconType: NavigationIconType =
                if (showCloseButton) NavigationIconType.CLOSE else NavigationIconType.BACK

            // An empty saved query is passed as null, so the bar starts blank; otherwise the text
            // typed before the view was recreated is restored. Submitting a query runs
            // searchConnection, while each edit only stores the text in the view model.
            setupTopBar(
                this,
                getString(R.string.connections),
                { openFragment(requireActivity(), ProfileFragmentAppMenu::class.java, null) },
                null,
                leftIconType,
                { openFragment(requireActivity(), ProfileFragmentAppMenu::class.java, null) },
                null,
                getString(R.string.search_by_name_or_email),
                if (viewModel.searchQuery != "") viewModel.searchQuery else null,
                { searchText ->
                    viewModel.searchConnection(searchText)
                },
                { newSearchText ->
                    viewModel.searchQuery = newSearchText
                }
            )
        }

        connectionsRecyclerView?.setLayoutManager(LinearLayoutManager(activity))
        // After the view is recreated the adapter already exists, so it gets the controller again
        // and is attached to the new RecyclerView. On first creation it is still null here, and
        // the first state emission builds it.
        connectionsAdapter?.let { connectionsAdapter ->
            connectionsAdapter.controller = viewModel.connectionsController
            connectionsRecyclerView?.setAdapter(connectionsAdapter)
        }
        val uiData = viewModel.state.value?.uiType
        // In SEARCH mode the state already holds search results, so the full connection list is
        // not fetched over them.
        if (uiData != MarineConnectionUIType.SEARCH) {
            viewModel.connectionsController.fetchConnections()
        }
        viewModel.alerts.observe(
            viewLifecycleOwner
        ) { alertsData: AlertErrorData -> showAlert(alertsData) }
        viewModel.state.observe(viewLifecycleOwner) { data: MarineConnectionData ->
            onUIMarineConnectionUiChanged(data)
        }

        viewModel.publishers.observe(viewLifecycleOwner) { publishers: Set<String>? -> onPublishersChanged(publishers) }
        // Returning CONSUMED stops the window insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _: View, _: WindowInsetsCompat ->
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun onPublishersChanged(publishers: Set<String>?) {
        // A null set is ignored. The rows of connections that share a live track show the on-map
        // icon.
        publishers?.let {
            connectionsAdapter?.run {
                // The set is replaced rather than merged, so ids missing from the new set lose
                // their icon. Every row is rebound because any of them may change.
                selectedIds.clear()
                selectedIds.addAll(it)
                notifyDataSetChanged()
            }
        }
    }

    private fun onUIMarineConnectionUiChanged(data: MarineConnectionData) {
        // The first state emission builds the adapter with an empty list and the state's mode.
        // Later emissions only switch the mode on the existing adapter.
        connectionsAdapter?.run { setUIType(data.uiType) } ?: initAdapterAndSetModels(
            arrayListOf(),
            data.uiType
        )
        // The rows are the state's connections, or search results; a view error replaces the list.
        connectionsAdapter?.setItems(data.connectionsModel.connections)
        if (data.onViewError != OnViewError.NONE) {
            showError(data.onViewError.name)
        } else {
            // An empty text hides the error view, so a state with no error clears a previous
            // message and shows the list again.
            setErrorText("")
            connectionsRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Alerts of NONE are ignored. Otherwise any open dialog is dismissed first, so at most one
     * alert is on screen, and the message is the AlertError constant's name.
     */
    private fun showAlert(alertsData: AlertErrorData) {
        if (alertsData.alertError == AlertError.NONE) {
            return
        }
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireActivity())
            .setMessage(alertsData.alertError.name)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private var dialog: AlertDialog? = null

    /**
     * Hides both the list and the progress bar, then shows the OnViewError constant's name in the
     * error text view.
     */
    private fun showError(stringError: String?) {
        stringError?.let { error: String? ->
            if (connectionsRecyclerView != null) connectionsRecyclerView!!.setVisibility(View.GONE) // Hide the recycler view
            if (loadingProgressBar != null) loadingProgressBar!!.setVisibility(View.GONE) // Hide the progress bar
            setErrorText(error!!)
        }
    }

    private var connectionsAdapter: MarineConnectionAdapter? = null

    /**
     * Creates the list adapter, maps the screen mode onto an adapter mode, fills it with the
     * models, gives it the view model's controller and attaches it to the RecyclerView. SEARCH and
     * START have no adapter mode of their own and both use LIST.
     */
    private fun initAdapterAndSetModels(
        models: List<MarineConnectionModel>,
        uiType: MarineConnectionUIType
    ) {
        connectionsAdapter = MarineConnectionListAdapter(publicProfileInterface)
        connectionsAdapter?.let { adapter ->
            adapter.let {
                it.adapterMode = when (uiType) {
                    MarineConnectionUIType.LIST -> MarineConnectionAdapter.MarineConnectionAdapterUIType.LIST
                    MarineConnectionUIType.INVITE -> MarineConnectionAdapter.MarineConnectionAdapterUIType.INVITE
                    MarineConnectionUIType.BLOCKED -> MarineConnectionAdapter.MarineConnectionAdapterUIType.BLOCKED
                    MarineConnectionUIType.PENDING -> MarineConnectionAdapter.MarineConnectionAdapterUIType.PENDING
                    MarineConnectionUIType.LIVE_TRACK -> MarineConnectionAdapter.MarineConnectionAdapterUIType.LIVE_TRACK
                    MarineConnectionUIType.SEARCH, MarineConnectionUIType.START -> MarineConnectionAdapter.MarineConnectionAdapterUIType.LIST
                }
                it.setItemsList(models)
                it.controller = viewModel.connectionsController
                // Replaces the adapter's default no-op listener. A tap on a row looks up the model
                // at that position and opens its public profile with isMyProfile set to false.
                it.itemListener = object : MarineConnectionAdapter.OnAdapterItemInterface {
                    override fun onItemClick(view: View, position: Int) {
                        val item = it.models?.get(position) as MarineConnectionModel?
                        if (item != null)
                            publicProfileInterface.onPageStateChanged(item.id, false)
                    }
                }
            }
            connectionsRecyclerView?.setAdapter(adapter)
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // RecyclerView also calls onScrolled with zero deltas after a layout pass; only real
            // scrolls hide the keyboard.
            if (dx == 0 && dy == 0) {
                return
            }
            hideKeyboard()
        }
    }

    /**
     * Hides the soft keyboard through the list's window token; it is called on container taps and
     * on scrolls.
     */
    fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(connectionsRecyclerView?.windowToken, 0)
    }

    private fun setErrorText(errorMessage: String) {
        if (errorMessage.isNotEmpty()) {
            errorTextView?.visibility = View.VISIBLE
        } else {
            errorTextView?.visibility = View.GONE
        }
        errorTextView?.text = errorMessage
    }

    companion object

}
