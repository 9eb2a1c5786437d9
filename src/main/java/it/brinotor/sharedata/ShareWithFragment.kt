/*
 * Shows the flow's list of connections a share can be sent to, and sends each row's selection
 * events back to the shared view model. The view binding lives from onCreateView to onDestroyView.
 * onViewCreated builds the adapter, attaches it to the list and then collects view model state
 * while the view is started. The placeholder title gives way to the list once any connections
 * arrive.
 */
package it.brinotor.sharedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.brinotor.resources.databinding.FragmentShareWithBinding
import it.brinotor.sharelivelocation.ShareLiveLocationReceiverListAdapter
import it.brinotor.singleAppMarineLakesHD.R

class ShareWithFragment(val viewModelFactory: ShareFlowViewModelFactory) : Fragment() {
    // The flow's one view model, held by the parent ShareFlowFragment.
    private val viewModel by viewModels<ShareFlowViewModel>(ownerProducer = { requireParentFragment() }, factoryProducer = { viewModelFactory })

    private var _binding: FragmentShareWithBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var selectableAdapter: ShareLiveLocationReceiverListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShareWithBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view tree alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Setup adapter to check/uncheck an item and get a callback when selection changes
        selectableAdapter = ShareLiveLocationReceiverListAdapter().apply {
            onSelectionChanged = { receiver, selected ->
                viewModel.onReceiverSelectionChanged(receiver, selected)
            }
            onItemSelected = { receiver ->
                viewModel.onReceiverSelected(receiver)
            }
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = selectableAdapter
        }

        with(binding.title) {
            // This placeholder stays visible until a state with at least one connection arrives.
            text = getString(R.string.no_connections_yet)
        }

        /* Fill the receivers content on fragment start */
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect {
                // An empty list changes nothing here, so visibility only ever switches toward the
                // list and a later empty state does not bring the title back.
                if (it.shareWithState.connections.isNotEmpty()) {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.title.visibility = View.GONE
                    /* Here we set data to fragment adapter */
                    selectableAdapter.setConnections(it.shareWithState.connections)
                }
            }
        }

    }

}
