/*
 * Runs the option step of a share flow on the view model it shares with its parent fragment. The
 * view model's mode picks which rows are shown, and a collector mirrors its state onto the radio
 * group. Taps and clicks only send inputs to the view model, so a row becomes checked only when
 * the new state comes back. The binding exists only between onCreateView and onDestroyView.
 */
package it.brinotor.sharedata

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import it.brinotor.resources.databinding.FragmentShareOptionsBinding
import it.brinotor.singleAppMarineLakesHD.R

class ShareOptionsFragment(
    private val viewModelFactory: ShareFlowViewModelFactory
) : Fragment() {

    /**
     * Non-null only while the view exists. It is set in onCreateView and cleared in onDestroyView
     * so the destroyed view hierarchy is not kept alive.
     */
    private var binding: FragmentShareOptionsBinding? = null

    // The flow's one view model, held by the parent ShareFlowFragment: its top bar action shares what is picked here.
    private val viewModel by viewModels<ShareFlowViewModel>(ownerProducer = { requireParentFragment() }, factoryProducer = { viewModelFactory })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentBinding = FragmentShareOptionsBinding.bind(inflater.inflate(R.layout.fragment_share_options, container, false))
        binding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has just set the binding, so it is present here.
        val b = requireNotNull(binding)

        // SHARE hides the only-me row and shows the other sharing options, and CHANGE_VISIBILITY
        // does the reverse. The mode is read once per view creation.
        when (viewModel.mode) {
            ShareFlowMode.SHARE -> {
                b.title.text = getString(R.string.share_with_title)
                b.onlyMe.visibility = View.GONE
                b.otherSharingOptions.visibility = View.VISIBLE
            }

            ShareFlowMode.CHANGE_VISIBILITY -> {
                b.title.text = getString(R.string.sharing_title_visibility)
                b.onlyMe.visibility = View.VISIBLE
                b.otherSharingOptions.visibility = View.GONE
            }
        }

        // Keeps the radio buttons in sync with the selected sharing option
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collection is suspended while the view lifecycle is below STARTED and ends with it,
            // so the binding!! calls below run only while the view exists.
            viewModel.state.collect { state ->
                when (state.shareOptionsState) {
                    ShareFlowContract.ShareOptionsState.AllMyConnections -> binding!!.allMyConnections.isChecked = true
                    ShareFlowContract.ShareOptionsState.OnlyMe -> binding!!.onlyMe.isChecked = true
                    ShareFlowContract.ShareOptionsState.SpecificConnections -> binding!!.specificConnections.isChecked = true
                    // No option is selected yet, so every radio button is unchecked.
                    ShareFlowContract.ShareOptionsState.None -> {
                        binding!!.radiogroup.clearCheck()
                    }
                }
            }
        }

        // A single tap on the row sends OnlyMe to the view model. The checked state is then set by
        // the collector above from the emitted state.
        val onlyMeDetector = GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                viewModel.input(ShareFlowContract.Input.OnlyMe)
                return true
            }
        })
        b.onlyMe.setOnTouchListener { _, event -> onlyMeDetector.onTouchEvent(event) }

        val specificConnectionsDetector = GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                viewModel.input(ShareFlowContract.Input.SpecificConnections)
                return true
            }
        })
        // The touch listener returns whatever the detector reports for each event.
        b.specificConnections.setOnTouchListener { _, event -> specificConnectionsDetector.onTouchEvent(event) }

        val allMyConnectionsDetector = GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                viewModel.input(ShareFlowContract.Input.AllMyConnections)
                return true
            }
        })
        b.allMyConnections.setOnTouchListener { _, event -> allMyConnectionsDetector.onTouchEvent(event) }

        // These two actions go through the view model like the radio choices.
        b.shareGpx.setOnClickListener {
            viewModel.input(ShareFlowContract.Input.ShareGpx)
        }

        b.shareLinkCell.setOnClickListener {
            viewModel.input(ShareFlowContract.Input.ShareLink)
        }
    }
}
