/*
 * Shows a public profile's action buttons and keeps their visibility in step with the profile
 * status published by ActionButtonsViewModel. Clicks on connect, cancel, accept and decline go
 * straight to the controller, and the buttons change only when the view model publishes a new
 * status or error. A child share-live-location button fragment is added once through a custom
 * fragment factory and starts detached. It is attached only for statuses that have no pending
 * received request. Error events open at most one alert dialog at a time, and an open dialog is
 * dismissed when the view is destroyed.
 */
package it.brinotor.publicprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged

import it.brinotor.common.Event
import it.brinotor.nativelib.marineconnections.PublicProfileController
import it.brinotor.resources.databinding.ActionButtonsFragmentBinding
import it.brinotor.sharelivelocation.ShareLiveLocationButtonFragment
import it.brinotor.sharelivelocation.ShareLiveLocationButtonFragmentFactory
import it.brinotor.sharelivelocation.ShareLiveLocationUseCase
import it.brinotor.singleAppMarineLakesHD.R

class ActionButtonsFragment(
    val publicProfileController: PublicProfileController,
    val shareLiveLocationUseCase: ShareLiveLocationUseCase,
) : Fragment() {

    /**
     * The factory runs only when the fragment's ViewModelStore has no instance yet, so a recreated
     * fragment reuses the existing view model and its controller.
     */
    val viewModel: ActionButtonsViewModel by viewModels { ActionButtonsViewModelFactory(publicProfileController) }

    private lateinit var binding: ActionButtonsFragmentBinding

    /**
     * Keeps the last error dialog so a second error does not stack another one, and so
     * onDestroyView can dismiss it.
     */
    private var dialog: AlertDialog? = null

    private lateinit var shareLiveLocationButtonFragmentFactory: ShareLiveLocationButtonFragmentFactory
    /**
     * Assigned in onViewCreated, so hideShareLocationViews and the observers must not run before
     * that or the lateinit access throws.
     */
    private lateinit var shareLiveLocationButtonFragment: Fragment

    // Hides all action views and detaches the share location button fragment
    fun hideShareLocationViews() {
        binding.connectButton.visibility = View.GONE
        // Detach keeps the fragment in the manager but tears down its view, so it can be attached
        // again later without being recreated; the commit runs asynchronously.
        childFragmentManager.beginTransaction().apply {
            detach(shareLiveLocationButtonFragment)
            commit()
        }
        binding.cancelRequestButton.visibility = View.GONE
        binding.pendingReceivedReqContainer.visibility = View.GONE
        binding.loading.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is set before super.onCreate() so that child fragments are instantiated through it
        shareLiveLocationButtonFragmentFactory = ShareLiveLocationButtonFragmentFactory(shareLiveLocationUseCase, true)
        childFragmentManager.fragmentFactory = shareLiveLocationButtonFragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.action_buttons_fragment, container, false)
        binding = ActionButtonsFragmentBinding.bind(v)
        return v
    }

    /**
     * Dismisses the dialog while it is showing so its window does not outlive the view that opened
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reuse the share location button fragment if the fragment manager already has it, otherwise create and add it
        shareLiveLocationButtonFragment =
            childFragmentManager.findFragmentByTag(ShareLiveLocationButtonFragment::class.java.name) ?:
            childFragmentManager.fragmentFactory.instantiate(ClassLoader.getSystemClassLoader(), ShareLiveLocationButtonFragment::class.java.name).also {
                childFragmentManager.beginTransaction()
                    .add(R.id.shareLocationButtonContainer, it, ShareLiveLocationButtonFragment::class.java.name)
                    .commit()
            }
        // The button stays detached until the first status arrives; the profile observer attaches
        // it when the status allows.
        childFragmentManager.beginTransaction().apply {
            detach(shareLiveLocationButtonFragment)
            commit()
        }

        binding.connectButton.setOnClickListener {
            // The UI changes only through profileLiveData and errorLiveData.
            viewModel.publicProfileController.connect()
        }

        binding.cancelRequestButton.setOnClickListener {
            viewModel.publicProfileController.cancel()
        }

        binding.acceptButton.setOnClickListener {
            viewModel.publicProfileController.accept()
        }

        binding.declineButton.setOnClickListener {
            viewModel.publicProfileController.decline()
        }

        // Every delivered status first hides and detaches the share button, and the
        // pending-request branch below may attach it again; distinctUntilChanged skips repeats of
        // the same status, so those transactions run only on real changes.
        viewModel.profileLiveData.distinctUntilChanged().observe(viewLifecycleOwner) { profile ->
            binding.shareLocationButtonContainer.visibility = View.GONE
            childFragmentManager.beginTransaction().apply {
                detach(shareLiveLocationButtonFragment)
                commit()
            }

            // Example: for SEND_REQUEST_MODE the connect, loading and cancel views are shown, the
            // pending container is hidden and the share button is attached; for FRIEND only
            // connect, loading and cancel are hidden and the share button is attached.
            binding.connectButton.visibility =
                if(profile == ProfileStatus.TRUSTED || profile == ProfileStatus.FRIEND || profile == ProfileStatus.ATHLETE || profile == ProfileStatus.INTERN) View.GONE else View.VISIBLE
            binding.loading.visibility =
                if(profile == ProfileStatus.SEND_REQUEST_MODE || profile == ProfileStatus.DISMISSING_REQUEST ||
                    profile == ProfileStatus.ACCEPTING_REQUEST || profile == ProfileStatus.DENYING_REQUEST) View.VISIBLE else View.GONE
            binding.cancelRequestButton.visibility =
                if(profile == ProfileStatus.SEND_REQUEST_MODE || profile == ProfileStatus.DISMISSING_REQUEST) View.VISIBLE else View.GONE
            // The else branch also shows and attaches the share button, so for ACCEPTING_REQUEST
            // or DENYING_REQUEST it stays hidden while the accept and decline container is
            // visible.
            binding.pendingReceivedReqContainer.visibility =
                if(profile == ProfileStatus.ACCEPTING_REQUEST || profile == ProfileStatus.DENYING_REQUEST) View.VISIBLE else {
                    binding.shareLocationButtonContainer.visibility = View.VISIBLE
                    childFragmentManager.beginTransaction().apply {
                        attach(shareLiveLocationButtonFragment)
                        commit()
                    }
                    View.GONE
                }
        }

        val errorObserver = Observer<Event<String>> {
            // Each error event is shown at most once, even when redelivered to a recreated view.
            it.getContentIfNotHandled() ?: return@Observer
            // A new dialog is built only when none is showing, so an error that arrives while one
            // is open is consumed and dropped; the event's text is not shown, only the fixed
            // message resource.
            if(dialog == null || dialog?.isShowing != true)
                AlertDialog.Builder(requireContext(), R.style.DialogStyle).setTitle(R.string.dialog_error_title)
                    .setMessage(R.string.dialog_error_message).setNeutralButton(R.string.accept) { dialog, _ ->
                        dialog.dismiss()
                    }.show().also {
                        this@ActionButtonsFragment.dialog = it
                    }
        }
        // Bound to the view's lifecycle, so the observer is removed when the view is destroyed,
        // and a recreated view gets the latest event again.
        viewModel.errorLiveData.observe(viewLifecycleOwner, errorObserver)
    }

}
