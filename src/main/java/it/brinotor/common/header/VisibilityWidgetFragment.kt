/*
 * Shows a visibility widget that swaps a progress bar for a status image as the view model's state
 * changes, and runs the given callback when tapped. The view model is built lazily by a factory
 * from trackId and the two share collaborators. onViewCreated refreshes it before observing, and
 * onResume pushes the current trackId into it and refreshes again. The binding exists only between
 * onCreateView and onDestroyView.
 */
package it.brinotor.common.header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.resources.databinding.VisibilityWidgetFragmentBinding
import it.brinotor.sharedata.ConnectivityRepository

class VisibilityWidgetFragment(
    var trackId: Long,
    val connectivityRepository: ConnectivityRepository,
    val shareController: ShareController,
    val onDetailsClick: () -> Unit
) : Fragment() {

    val viewModel: VisibilityWidgetViewModel by viewModels { VisibilityWidgetViewModelFactory(trackId, shareController, connectivityRepository) }
    @JvmField var binding: VisibilityWidgetFragmentBinding? = null
    /**
     * Cleared after the first LOADING state, so later reloads keep the current image instead of
     * showing the progress bar again.
     */
    @JvmField var pendingLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VisibilityWidgetFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // trackId is a var, so the id can change while the fragment lives; it is synced into the
        // view model before each update.
        viewModel.itemId = trackId
        viewModel.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.update()

        viewModel.state.observe(viewLifecycleOwner) {
            when (it.status) {

                // The progress bar is only shown while the first status is loading.
                VisibilityWidgetStatus.LOADING -> {
                    if(pendingLoad) {
                        binding?.run {
                            visibilityWidgetProgressBar.visibility = View.VISIBLE
                            visibilityWidgetStatusImage.visibility = View.GONE
                        }
                    }
                    pendingLoad = false
                }

                VisibilityWidgetStatus.ONLY_ME,
                VisibilityWidgetStatus.ALL_MY_CONNECTIONS,
                VisibilityWidgetStatus.SOME_CONNECTIONS,
                VisibilityWidgetStatus.UNKNOWN -> {
                    binding?.run {
                        visibilityWidgetProgressBar.visibility = View.GONE
                        visibilityWidgetStatusImage.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Relies on onCreateView having set binding; the whole root acts as the details button.
        binding!!.root.setOnClickListener {
            onDetailsClick()
        }

    }

}
