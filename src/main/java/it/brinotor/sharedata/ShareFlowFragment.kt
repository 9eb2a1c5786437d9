/*
 * Hosts the two share-flow pages as child fragments and turns the view model's state and events
 * into navigation, toolbar and dialog changes. Its FragmentFactory builds both pages with the same
 * view model factory, and it is installed before super.onCreate so that restored pages can be
 * rebuilt. Once the view exists, one collector maps each State to the visible page, title, action
 * button and progress dialogs. A second collector maps each Event to a dialog, a purchase
 * invitation or leaving the flow with a fragment result. Toolbar clicks go back to the view model
 * as cancel or action presses.
 */
package it.brinotor.sharedata

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import it.brinotor.common.Utils
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.dialog.createServerErrorDialog
import it.brinotor.firebase.ShareFlowLogger
import it.brinotor.nativelib.marineconnections.ConnectionsControllerImpl
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.posidonia.compose.bar.ActionIconType
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.posidonia.compose.bar.topBarAction
import it.brinotor.resources.databinding.FragmentShareFlowBinding
import it.brinotor.singleAppMarineLakesHD.R

/****
Fragment principale del flusso di condivisione
*/

class ShareFlowFragment(
    style: ShareFlowStyle,
    private val mode: ShareFlowMode,
    private val ids: LongArray,
    private val connectionsController: ConnectionsControllerImpl,
    private val connectivityRepository: ConnectivityRepositoryImpl,
    private val consentsRepository: ShareFlowConsentsRepositoryImpl,
    private val subscriptionRepository: ShareFlowSubscriptionRepositoryImpl,
    private val otherOptions: ShareOtherOptionsImpl,
    private val shareController: ShareControllerSdk,
    private val invitationToPurchase: ShareFlowInvitationToPurchaseImpl,
    private val logger: ShareFlowLogger
) : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentShareFlowBinding? = null

    /**
     * Built on first access and reused afterwards; the state collector shows and hides this same
     * instance. isCancelable = false means back or an outside touch cannot dismiss it.
     */
    private val busyDialog by lazy {
        createBusyDialog(
            requireContext(),
            getString(R.string.sharing_progress),
            mainButtonClickListener = null,
            getString(R.string.ok),
            mainButtonEnabled = true,
            getString(R.string.cancel),
            cancelEnabled = true,
            isCancelable = false
        )
    }

    /**
     * Same setup as busyDialog but with the consent progress text; it follows
     * State.consentProgress.
     */
    private val progressDialog by lazy {
        createBusyDialog(
            requireContext(),
            getString(R.string.share_consent_progress),
            mainButtonClickListener = null,
            getString(R.string.ok),
            mainButtonEnabled = true,
            getString(R.string.cancel),
            cancelEnabled = true,
            isCancelable = false
        )
    }

    /**
     * Holds the most recent event dialog so onDestroyView can dismiss it. Each new dialog event
     * replaces the reference.
     */
    private var currentDialog: AlertDialog? = null

    private var toolbarView: ComposeView? = null   // Retrieved from the activity, or from this fragment's layout
    /**
     * Rebuilt by updateActionButton and read by refreshToolbar; it is null until the first state
     * emission.
     */
    private var topBarActions: Array<Pair<ActionIconType, (() -> Unit)?>>? = null
    /**
     * Kept in a field because refreshToolbar is also called from updateActionButton, which must
     * redraw the current title.
     */
    private var title = ""

    /**
     * Maps the mode to the icon: SHARE uses the share icon and CHANGE_VISIBILITY uses the done
     * icon. As a `when` expression this must cover every ShareFlowMode value.
     */
    private fun updateActionButton(enabled: Boolean) {

        val action = when (mode) {
            ShareFlowMode.SHARE -> ActionIconType.SHARE
            ShareFlowMode.CHANGE_VISIBILITY -> ActionIconType.DONE
        }

        // Both branches keep the icon. Only the enabled branch attaches a click handler.
        topBarActions = if(enabled)
            arrayOf(topBarAction( action, ::onTopBarActionClick))
        else
            arrayOf(topBarAction( action, null))
        refreshToolbar()
    }

    /**
     * Chooses the title and message by mode: SHARE gets the share texts and every other mode gets
     * the visibility texts.
     */
    private val infoDialog by lazy {
        val title = requireContext().getString(
            when (mode) {
                ShareFlowMode.SHARE -> R.string.share_information_title
                else -> R.string.visibility_information_title
            }
        )

        val message = requireContext().getString(
            when (mode) {
                ShareFlowMode.SHARE -> R.string.share_information_message
                else -> R.string.visibility_information_message
            }
        )

        MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    /**
     * Inner class, so it can be built only through an instance of this fragment; it carries the
     * view model factory to the child pages.
     */
    inner class ShareFlowFragmentFactory(val viewModelFactory: ShareFlowViewModelFactory) : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment {

            // Both page classes need the view model factory in their constructors, so they are
            // built here; any other class goes through the default no-argument instantiation.
            val clazz = loadFragmentClass(classLoader, className)

            return when (clazz) {
                ShareOptionsFragment::class.java -> ShareOptionsFragment(viewModelFactory)
                ShareWithFragment::class.java -> ShareWithFragment(viewModelFactory)
                else -> super.instantiate(classLoader, className)
            }
        }
    }

    /**
     * Built on first access, which is the onCreate line that installs it, so the pages and the
     * view model share this one ShareFlowViewModelFactory.
     */
    private val fragmentFactory by lazy {
        ShareFlowFragmentFactory(
            ShareFlowViewModelFactory(
                mode,
                ids,
                connectionsController,
                connectivityRepository,
                consentsRepository,
                subscriptionRepository,
                otherOptions,
                shareController,
                logger
            )
        )
    }

    /**
     * Scoped to this fragment and created through the same factory that the child pages receive.
     */
    val viewModel: ShareFlowViewModel by viewModels {
        fragmentFactory.viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because that call restores saved child fragments. The
        // restored pages have constructor arguments, so they can only be rebuilt through this
        // factory.
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout and binds it; the view returned is the binding's root.
        val view = inflater.inflate(R.layout.fragment_share_flow, container, false)
        binding = FragmentShareFlowBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dismisses both progress dialogs so they do not outlive the view.
        busyDialog.dismiss()
        progressDialog.dismiss()

        // The reference is cleared only when the dialog was still showing.
        currentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                currentDialog = null
            }
        }
        // Dropped so the binding does not hold the destroyed view.
        binding = null
    }

    /**
     * Needs toolbarView, which onViewCreated sets, so this must not run before the view is
     * created.
     */
    private fun refreshToolbar() {
        setupTopBar(
            view = toolbarView!!,
            title = title,
            actions = topBarActions,
            navigationIconType = NavigationIconType.BACK,
            navigationAction = ::onTopBarNavigationClick
        )
    }

    /**
     * The back icon and the action icon are both forwarded to the view model, which decides the
     * navigation.
     */
    private fun onTopBarNavigationClick() { viewModel.onCancelPressed() }
    private fun onTopBarActionClick() { viewModel.onActionPressed() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // binding is non-null here, because onCreateView has just set it.
        toolbarView = activity
            ?.findViewById<ComposeView>(R.id.quickinfoTitleBar)
            ?: binding!!.composeView

        // Adds the pages only on a fresh start. After recreation the child manager restores them
        // by tag, and the state collector restores the title.
        if (savedInstanceState == null && childFragmentManager.findFragmentByTag(TAG_SHARE_OPTIONS) == null) {

            // Create the "pages" (for the moment we use just 2 fragments, one for "options" screen
            // and one for "share with" screen)
            val shareOptionsFragment = ShareOptionsFragment(fragmentFactory.viewModelFactory)
            val shareWithFragment = ShareWithFragment(fragmentFactory.viewModelFactory)
            // Both pages go into one container, with "share with" hidden, so the options page is
            // shown first.
            childFragmentManager.commit {
                add(R.id.share_container, shareOptionsFragment, TAG_SHARE_OPTIONS)
                add(R.id.share_container, shareWithFragment, TAG_SHARE_WITH)
                hide(shareWithFragment)
            }

            // Title
            title = getString(R.string.sharing_options)
            refreshToolbar()
        }

        // Observing changes in the screen state
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // launchWhenStarted suspends collection while the view is below STARTED and stops it
            // when the view is destroyed. Each emission re-applies the page, the action button and
            // both dialogs, even if nothing changed.
            viewModel.state.collect { state ->

                // Page navigation
                val optionsFragment = childFragmentManager.findFragmentByTag(TAG_SHARE_OPTIONS)
                val withFragment = childFragmentManager.findFragmentByTag(TAG_SHARE_WITH)

                // Switches pages only when both tagged pages exist. Each emission commits a
                // show/hide transaction, even for the page already visible.
                if (optionsFragment != null && withFragment != null) {
                    when (state.shareFlowState) {
                        ShareFlowContract.ShareFlowState.Connections -> {
                            val optionsFragment = childFragmentManager.findFragmentByTag(TAG_SHARE_OPTIONS)
                            val withFragment = childFragmentManager.findFragmentByTag(TAG_SHARE_WITH)

                            if (optionsFragment != null && withFragment != null) {

                                // Going forward, "share with" slides in from the right while
                                // options leaves to the left.
                                childFragmentManager.commit {
                                    setCustomAnimations(
                                        R.anim.share_enter_right,
                                        R.anim.share_exit_left
                                    )
                                    show(withFragment)
                                    hide(optionsFragment)
                                }

                                // The title is stored in the field before redrawing, because
                                // refreshToolbar reads it.
                                title = getString(R.string.share_with_title)
                                refreshToolbar()
                            }
                        }

                        ShareFlowContract.ShareFlowState.Options -> {
                            val optionsFragment = childFragmentManager.findFragmentByTag(TAG_SHARE_OPTIONS)
                            val withFragment = childFragmentManager.findFragmentByTag(TAG_SHARE_WITH)

                            if (optionsFragment != null && withFragment != null) {

                                // Going back reverses the slide: options enter from the left and
                                // "share with" leaves to the right.
                                childFragmentManager.commit {
                                    setCustomAnimations(
                                        R.anim.share_enter_left,
                                        R.anim.share_exit_right,
                                    )
                                    show(optionsFragment)
                                    hide(withFragment)
                                }

                                title = getString(R.string.sharing_options)
                                refreshToolbar()
                            }
                        }
                    }
                }

                // Rebuilds the top-bar actions and redraws the toolbar on every emission.
                when (state.shareActionState) {
                    ShareFlowContract.ShareActionState.Enabled -> {
                        updateActionButton(true)
                    }
                    ShareFlowContract.ShareActionState.Disabled -> {
                        updateActionButton(false)
                    }
                }

                // hide() keeps the dialog instance for the next show(), unlike dismiss() in
                // onDestroyView.
                if (state.shareProgress) busyDialog.show() else busyDialog.hide()
                if (state.consentProgress) progressDialog.show() else progressDialog.hide()
            }
        }

        // Observing events emitted by the view model
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each event is handled once when collected. Every dialog created here except the busy
            // dialog's button change is stored in currentDialog.
            viewModel.events.collect { event ->
                when (event) {
                    // Uses a custom title view: 24dp padding on the start, top and end, 0dp at the
                    // bottom, with the headline typography.
                    ShareFlowContract.Event.AskConsent -> {

                        val dialogTitle = TextView(context)
                        dialogTitle.setPadding(
                            Utils.dpToPx(24),
                            Utils.dpToPx(24)
                            ,
                            Utils.dpToPx(24),
                            Utils.dpToPx(0)
                        )
                        dialogTitle.setTextAppearance(context,R.style.Posidonia_Typography_Headline)
                        dialogTitle.text = requireContext().getString(R.string.share_consent_title)

                        // Not cancelable, so the user must choose: Enable calls
                        // onEnableSharingClicked and "do not enable" calls
                        // onDoNotEnableSharingClicked.
                        currentDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog)
                            .setCustomTitle(dialogTitle)
                            .setMessage(requireContext().getString(R.string.share_consent_message))
                            .setPositiveButton(R.string.enable) { _, _ -> viewModel.onEnableSharingClicked() }
                            .setNegativeButton(R.string.do_not_enable) { _, _ -> viewModel.onDoNotEnableSharingClicked() }
                            .setCancelable(false)
                            .show()
                    }

                    ShareFlowContract.Event.GenericError -> {
                        // Keeps the returned dialog so it can be dismissed with the view.
                        currentDialog = requireContext().createServerErrorDialog()
                    }

                    ShareFlowContract.Event.QuitFromOptions -> {
                        // Setup result before popping from fragment
                        // stack
                        val result = Bundle()
                        // SHARE_FLOW_RESULT_KEY serves both as the request key and as the key of
                        // the true flag in the bundle.
                        result.putBoolean(SHARE_FLOW_RESULT_KEY, true)
                        setFragmentResult(SHARE_FLOW_RESULT_KEY, result)

                        // Go back
                        requireActivity().supportFragmentManager.popBackStack()
                    }

                    ShareFlowContract.Event.QuitFromConnections -> {
                        // Setup result before popping from fragment
                        // stack
                        val result = Bundle()
                        result.putBoolean(SHARE_FLOW_RESULT_KEY, true)
                        setFragmentResult(SHARE_FLOW_RESULT_KEY, result)

                        // Popping twice from fragment stack
                        repeat(2) {
                            // popBackStack is asynchronous: each call queues one pop on the
                            // activity's manager, so two back-stack entries are removed.
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    }

                    ShareFlowContract.Event.NoSubscription -> {
                        // Shows the data-sharing purchase invitation on the activity's fragment
                        // manager.
                        invitationToPurchase.showInvitationToPurchase(
                            requireActivity()
                        )
                    }

                    ShareFlowContract.Event.Offline -> {
                        // A cancelable network-error dialog; the third argument is passed as null.
                        currentDialog = createNetErrorDialog(
                            requireContext(),
                            cancelable = true,
                            null
                        )
                    }

                    // Not cancelable: only OK closes it, and OK reports to
                    // onOkSharingFailureClicked.
                    ShareFlowContract.Event.ShareFailure -> {

                        currentDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog)
                            .setTitle(requireContext().getString(R.string.sharing_failure_title))
                            .setMessage(requireContext().getString(R.string.sharing_failure_message))
                            .setPositiveButton(
                                R.string.ok,
                                DialogInterface.OnClickListener { _, _ ->
                                    viewModel.onOkSharingFailureClicked()
                                }
                            )
                            .setCancelable(false)
                            .show()
                    }

                    ShareFlowContract.Event.ShareNotCancelable -> {

                        // Not everything will be cancelable...
                        if (busyDialog.isShowing)
                            // Turns off the busy dialog's Cancel button once the share can no
                            // longer be stopped; nothing happens if the dialog is not showing.
                            busyDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
                    }

                    // OK has a null listener, so pressing it only closes the dialog.
                    ShareFlowContract.Event.NoConnections -> {
                        // No connections yet: warning dialog
                        currentDialog =  MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog)
                            .setTitle(requireContext().getString(R.string.no_connections_yet_title))
                            .setMessage(requireContext().getString(R.string.no_connections_yet_message))
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Public, so a caller can listen for the share flow's result under this key. The two tags
         * are private and only find the pages in childFragmentManager.
         */
        const val SHARE_FLOW_RESULT_KEY = "SHARE_FLOW_FRAGMENT_RESULT"
        private const val TAG_SHARE_WITH = "TAG_SHARE_WITH"
        private const val TAG_SHARE_OPTIONS = "TAG_SHARE_OPTIONS"
    }
}
