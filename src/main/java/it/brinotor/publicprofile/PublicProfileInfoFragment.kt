/*
 * Shows a public profile's connection counts, activities and boat in a scrolling view.
 * onCreateView binds three required children by hand, and if any of them is absent it reports that
 * view's resource name and returns no view. onViewCreated sends the view model's profile updates
 * to a ProfileUpdateHandler, and showProfile fills the views from a PublicProfile. The binding
 * exists only between onCreateView and onDestroyView.
 */
package it.brinotor.publicprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.viewbinding.ViewBindings
import it.brinotor.resources.databinding.FragmentPublicProfileInfoBinding
import it.brinotor.resources.databinding.ProfileActivitiesBinding
import it.brinotor.resources.databinding.ProfileBoatBinding
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ErrorReporter
import unnamed.ProfileUpdateHandler

/**
 * The factory is only captured by the viewModels delegate, so the system can recreate this
 * fragment only through a FragmentFactory that supplies it.
 */
class PublicProfileInfoFragment(factory: ViewModelProvider.Factory) : Fragment() {

    private var viewBinding: FragmentPublicProfileInfoBinding? = null
    val unknownLabel = "Unknown"
    private var lastUpdateTime = Long.MIN_VALUE

    private val viewModel: PublicProfileFragmentViewModel by viewModels { factory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_public_profile_info, container, false)

        // Id of the first required child view that could not be found
        var missingId = R.id.connections_and_mutual
        // missingId moves on before each lookup, so when one returns null it names that view. If
        // connections_and_mutual is found but public_profile_activities is not, the report names
        // public_profile_activities.
        val binding = with(root) {
            val connectionsAndMutual = ViewBindings.findChildViewById<TextView>(this, R.id.connections_and_mutual)
                ?: return@with null
            missingId = R.id.public_profile_activities
            val activitiesBinding = ViewBindings.findChildViewById<View>(this, R.id.public_profile_activities)?.let {
                ProfileActivitiesBinding.bind(it)
            } ?: return@with null
            missingId = R.id.public_profile_boat
            val boatBinding = ViewBindings.findChildViewById<View>(this, R.id.public_profile_boat)?.let {
                ProfileBoatBinding.bind(it)
            } ?: return@with null

            FragmentPublicProfileInfoBinding(
                root as NestedScrollView,
                connectionsAndMutual,
                activitiesBinding,
                boatBinding,
            )
        } ?: run {
            // Returning null leaves viewBinding null, so later showProfile calls return at once.
            ErrorReporter.report("Missing required view with ID: " + root.resources.getResourceName(missingId))
            return null
        }

        viewBinding = binding

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /** Shows the profile's connection counts, activities and boat; a missing boat field reads [unknownLabel]. */
    fun showProfile(profile: PublicProfile) {
        val binding = viewBinding ?: return
        // A null total counts as 0. With total 12 and mutual 3, the text is "12 ", the connections
        // string, " · " and mc_mutual filled with "3"; a null mutual drops everything from the
        // separator on.
        val connections = "${profile.totalConnections ?: 0} ${getString(R.string.connections)}"
        binding.text.text = profile.mutualConnections?.let {
            connections + " · " + getString(R.string.mc_mutual, it.toString())
        } ?: connections
        binding.activities.activitiesTextView.text = profile.activities.joinToString(", ")
        binding.boat.boatNameTextView.text = profile.boatName.ifBlank { unknownLabel }
        binding.boat.boatTypeTextView.text = profile.boatType.ifBlank { unknownLabel }
        // A blank path skips the call, so the image view keeps whatever it showed before.
        if (profile.boatThumbPath.isNotBlank()) {
            binding.boat.boatImageView.setImageURI(android.net.Uri.fromFile(java.io.File(profile.boatThumbPath)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Consecutive equal profiles are dropped before the handler, and using viewLifecycleOwner
        // ends delivery along with the binding's lifetime.
        viewModel.profileLiveData.distinctUntilChanged().observe(viewLifecycleOwner, ProfileUpdateHandler(this, 28))
    }
}
