/*
 * Hosts a ShareLiveLocationButtonFragment as a child and shows its own label and button only while
 * the container view model reports zero sessions. The child factory is installed in onCreate,
 * which lets the child be built with useCaseQuickInfo. onViewCreated reuses or adds the child and
 * attaches a listener. On success the listener hides this button and opens the receiver list in
 * the activity's bottom sheet. Clicks on this fragment's button are forwarded to the child's
 * secondary button.
 */
package it.brinotor.sharelivelocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import it.brinotor.MainActivity
import it.brinotor.resources.databinding.SharingLiveLocationButtonFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R

class SharingLiveLocationButtonFragment(
    private val useCaseQuickInfo: ShareLiveLocationUseCaseQuickInfo
) : Fragment() {
    private lateinit var binding: SharingLiveLocationButtonFragmentBinding
    /**
     * Scoped to this fragment and built by SharingLiveLocationButtonViewModelFactory.
     */
    private val containerViewModel: ShareLiveLocationContainerViewModel by viewModels { SharingLiveLocationButtonViewModelFactory() }
    private lateinit var shareLiveLocationButtonFragmentFactory: ShareLiveLocationButtonFragmentFactory
    private lateinit var shareLiveLocationButtonFragment: Fragment

    /**
     * Only the label and button toggle, and the container is forced visible, so a count of 2
     * leaves an empty container showing.
     */
    private fun setButtonVisible(visible: Boolean) {
        val value = if (visible) View.VISIBLE else View.GONE
        with(binding) {
            label.visibility = value
            button.visibility = value
            container.visibility = View.VISIBLE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        shareLiveLocationButtonFragmentFactory = ShareLiveLocationButtonFragmentFactory(useCaseQuickInfo, false)
        // This must run before super.onCreate, because that call restores saved child fragments
        // through the manager's factory and would otherwise fail to pass useCaseQuickInfo.
        childFragmentManager.fragmentFactory = shareLiveLocationButtonFragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SharingLiveLocationButtonFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button shows only while nobody receives this device's position. distinctUntilChanged
        // skips repeated equal values.
        containerViewModel.sessionsLiveData.distinctUntilChanged().observe(viewLifecycleOwner) {
            setButtonVisible(it == 0)
        }
        (childFragmentManager.findFragmentByTag(ShareLiveLocationButtonFragment::class.java.name)
            ?: childFragmentManager.fragmentFactory.instantiate(
                ClassLoader.getSystemClassLoader(),
                ShareLiveLocationButtonFragment::class.java.name
            ).also {
                shareLiveLocationButtonFragment = it
                childFragmentManager.beginTransaction().apply {
                    add(
                        R.id.share_live_location_button_container,
                        it,
                        ShareLiveLocationButtonFragment::class.java.name
                    )
                }.commit()
            }).also {
            // Runs for both branches, so the field holds the child whether it was found or newly
            // created.
            shareLiveLocationButtonFragment = it
        }
        (shareLiveLocationButtonFragment as ShareLiveLocationButtonFragment).listener =
            object : ShareLiveLocationButtonFragment.ShareLiveLocationButtonListener {
                override fun onError(code: SessionErrorCode) {
                }

                override fun onSuccess() {
                    // Hides only the button, and the label stays until the session count observer
                    // changes it.
                    binding.button.visibility = View.GONE
                    (requireActivity() as MainActivity).apply {
                        bottomsheetController.showFragment<ShareLiveLocationReceiverListFragment>(
                            R.id.quickinfo_fragment_container,
                            ShareLiveLocationReceiverListFragment()
                        )
                    }
                }
            }
        with(binding.button) {
            // Forwards the tap to the child's secondary button, so the child does the sharing work
            // and reports back through the listener set above.
            setOnClickListener {
                shareLiveLocationButtonFragment.let {
                    (it as ShareLiveLocationButtonFragment).binding.secondaryButton.performClick()
                }
            }
        }
    }
}
