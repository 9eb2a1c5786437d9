/*
 * Hosts the auto guidance alarm screen as a Compose view. Its content receives an AlarmViewModel
 * that is built by AlarmViewModel.Factory and scoped to this fragment through viewModels.
 */
package it.brinotor.settings.alarms.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.settings.alarms.presentation.viewmodel.AlarmViewModel
import unnamed.AutoGuidanceContent

class AutoGuidanceAlarmFragment : AppMenuFragment() {
    private val viewModel: AlarmViewModel by viewModels { AlarmViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent { AutoGuidanceContent(viewModel) }
    }
}
