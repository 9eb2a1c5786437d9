/*
 * Shows an account screen with two links, one to the profile page and one to the data deletion
 * page, each opened in an external viewer. onCreateView inflates the layout and builds the binding
 * by hand, checking that each required child exists. onViewCreated then wires the clicks and the
 * top bar. The hosts the URLs point to depend on Constants.isNotStore(). The binding is cleared in
 * onDestroyView, so it is valid only while the view exists.
 */
package it.brinotor.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import it.brinotor.appcommons.Constants
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.common.Result
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.resources.databinding.ProfileAccountFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ErrorReporter

class ProfileAccountFragment : AppMenuFragment() {
    
    private var binding: ProfileAccountFragmentBinding? = null

    
    val profileUrl: String
    
    val deleteDataUrl: String

    init {
        // Non-store builds use the dev host, and the dev deletion URL also carries a locale
        // segment.
        profileUrl = if (Constants.isNotStore()) "https://www.dev.vendor.example/account/profile/" else "https://www.vendor.example/account/profile/"
        deleteDataUrl = if (Constants.isNotStore()) "https://www.dev.vendor.example/en-US/account/datamanagement/deletedata/" else "https://www.vendor.example/account/datamanagement/deletedata/"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.profile_account_fragment, container, false)
        // Holds the ID of the first required view that is missing
        var i = R.id.delete_account
        val deleteAccount = ViewBindings.findChildViewById<TextView>(view, R.id.delete_account)
        if (deleteAccount != null) {
            // i is updated before each lookup, so it names the view that was not found. For
            // example, if manage_account is missing, the report names manage_account.
            i = R.id.manage_account
            val manageAccount = ViewBindings.findChildViewById<TextView>(view, R.id.manage_account)
            if (manageAccount != null) {
                i = R.id.titleBar
                // The title bar is only checked for presence; the binding does not keep it.
                if (ViewBindings.findChildViewById<ComposeView>(view, R.id.titleBar) != null) {
                    // The root of the layout must be a ConstraintLayout, or this cast throws.
                    val constraintLayout = view as ConstraintLayout
                    val binding = ProfileAccountFragmentBinding(constraintLayout, deleteAccount, manageAccount)
                    this.binding = binding
                    return constraintLayout
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing ID.
        val string = "Missing required view with ID: ".plus(view.getResources().getResourceName(i))
        ErrorReporter.report(string)
        // Returning null means onViewCreated is not called, so the !! there is not reached.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the old view hierarchy after its
        // view is destroyed.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having built the binding. Manage opens the profile page,
        // delete the data deletion page.
        binding!!.manageAccount.setOnClickListener { handleUrlResult(Result.Success(Uri.parse(profileUrl))) }
        binding!!.deleteAccount.setOnClickListener { handleUrlResult(Result.Success(Uri.parse(deleteDataUrl))) }
        // The title bar gets the account title and a back icon that closes the screen.
        view.findViewById<ComposeView>(R.id.titleBar)?.let {
            it.setupTopBar(
                getString(R.string.account),
                navigationIconType = NavigationIconType.BACK,
                navigationClickCallback = { closeScreen() }
            )
        }
    }

    // Opens the resolved URI in a viewer, or shows an error dialog when resolving failed.
    internal fun handleUrlResult(result: Result<Uri>) {
        // requireContext and requireActivity throw IllegalStateException when the fragment is not
        // attached. That exception is caught here, and nothing is opened.
        try {
            when (result) {
                is Result.Error -> createNetErrorDialog(requireContext(), true, null)

                is Result.Success -> {
                    // Builds an ACTION_VIEW intent for the URI.
                    val intent = Intent("android.intent.action.VIEW", result.value)
                    // Starts the activity only if some app can handle the intent; otherwise the
                    // click does nothing.
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivity(intent)
                    }
                }
            }
        } catch (e: IllegalStateException) {
        }
    }
}
