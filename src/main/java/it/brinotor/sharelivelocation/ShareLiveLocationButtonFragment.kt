/*
 * Shows a share button and a stop button for live location and forwards their clicks to a view
 * model built around the given use case. The view model's status LiveData drives which button is
 * visible and the loading dialog. Its one-shot results are turned into listener callbacks. Status
 * is republished on resume and after permission answers, so the UI catches up with changes made
 * while it was away.
 */
package it.brinotor.sharelivelocation

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewbinding.ViewBindings
import it.brinotor.nativelib.marineconnections.SessionRequestResult
import it.brinotor.posidonia.buttons.ui.ErrorButton
import it.brinotor.posidonia.buttons.ui.SecondaryButton
import it.brinotor.resources.databinding.ShareLiveLocationButtonFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Has constructor parameters, so the fragment manager must create it through
 * ShareLiveLocationButtonFragmentFactory to recreate it.
 */
class ShareLiveLocationButtonFragment(
    val shareLiveLocationUseCase: ShareLiveLocationUseCase,
    val isSharing: Boolean
) : Fragment() {

    interface ShareLiveLocationButtonListener {
        fun onSuccess()
        fun onError(sessionErrorCode: SessionErrorCode)
    }

    /**
     * Scoped to this fragment, so the same view model outlives view recreation as the fragment is
     * detached and attached.
     */
    private val viewModel by viewModels<ShareLiveLocationButtonViewModel> {
        viewModelFactory {
            initializer { ShareLiveLocationButtonViewModel(shareLiveLocationUseCase) }
        }
    }
    lateinit var binding: ShareLiveLocationButtonFragmentBinding
    lateinit var loadingDialog: ProgressDialog
    var alertDialog: AlertDialog? = null
    var listener: ShareLiveLocationButtonListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.share_live_location_button_fragment,
            container,
            false
        )

        // Builds the binding by hand and fails at once with the resource name if either button is
        // missing from the layout.
        val secondaryButton = ViewBindings.findChildViewById<SecondaryButton>(rootView, R.id.shareLocationButton)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.shareLocationButton)
            )
        val errorButton = ViewBindings.findChildViewById<ErrorButton>(rootView, R.id.stopSharingButton)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.stopSharingButton)
            )

        binding = ShareLiveLocationButtonFragmentBinding(
            rootView as LinearLayout,
            secondaryButton,
            errorButton
        )

        loadingDialog = ProgressDialog(requireContext())
        binding.errorButton.applyColors()

        // The stop button's text is set once from isSharing and doesn't follow later status
        // changes.
        if (isSharing) binding.errorButton.setText(getString(R.string.stop_sharing_live_location)) else binding.errorButton.setText(
            getString(R.string.share_live_location_stop)
        )

        binding.secondaryButton.setOnClickListener {
            viewModel.startSession()
        }

        binding.errorButton.setOnClickListener {
            viewModel.stopSession()
        }

        return binding.container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new observer for each view: the profile's buttons detach and attach this fragment, and a
        // reference to updateUI equals the one of the view before, which LiveData refuses for a new owner.
        viewModel.statusLiveData.observe(viewLifecycleOwner) { updateUI(it) }
        // Results go through getContentIfNotHandled before handleResult.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.let(::handleResult) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Republishes status so the buttons reflect the permission the user just answered.
        viewModel.publishStatus()
    }


    override fun onResume() {
        super.onResume()
        // Sessions are refreshed before the status is published from them.
        viewModel.fetchSessions()
        viewModel.publishStatus()
    }

    override fun onPause() {
        super.onPause()
        // Dismissed so the dialog doesn't outlive a paused screen; the status published on resume
        // shows it again if still loading.
        loadingDialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog belongs to the old view, so it is cleared with it.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
            alertDialog = null
        }
    }

    private fun updateUI(status: ShareLiveLocationButtonStatus) {
        if (status.loading) loadingDialog.show() else loadingDialog.dismiss()
        // Exactly one of the two buttons is visible at a time.
        binding.secondaryButton.visibility = if (status.sessionRunning) View.GONE else View.VISIBLE
        binding.errorButton.visibility = if (status.sessionRunning) View.VISIBLE else View.GONE
    }

    /** The receivers chosen in the list: the next session is started for them. */
    fun receiverListUpdated(guids: Set<String>) {
        (shareLiveLocationUseCase as? ShareLiveLocationUseCaseReceiverList)?.setReceivers(guids)
    }

    /**
     * A null error code means success. NO_OP reaches neither callback, and nothing is reported
     * while no listener is set.
     */
    private fun handleResult(result: SessionRequestResult) {
        val errorCode = result.errorCode
        if (errorCode == null) {
            listener?.onSuccess()
        } else if (errorCode != SessionErrorCode.NO_OP) {
            listener?.onError(errorCode)
        }
    }
}
