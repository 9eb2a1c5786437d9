/*
 * Hosts the map options bottom sheet. It inflates the container layout, sets up the shared title
 * bar with a close icon, and adds the main options page through the activity's bottom sheet
 * controller. On pause it saves all settings and marks the container as closed, which mirrors the
 * open flag set at the end of onViewCreated.
 */
package it.brinotor.mapoptions

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import it.brinotor.MainActivity
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R

class MapOptionContainerFragment : BottomsheetBaseContainerFragment() {
    /**
     * The title bar is assigned in onViewCreated before it is used there.
     */
    private lateinit var titleBar: ComposeView

    override fun getMode(): Mode = Mode.MAP_OPTION

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_map_option_container_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* clip the content to its outline on API 31 and above */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.clipToOutline = true
        }

        titleBar = view.findViewById(R.id.mapoptionstitlebar)

        /* pad the bottom of the base view by the system bars inset */
        this.view?.let {
            // Only the bottom padding is replaced, with the system bars inset, and the other three
            // sides are kept. The insets are returned so they are not consumed here.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft,v.paddingTop, v.paddingRight, systemBarsInsets.bottom)
                insets
            }
        }

        titleBar.setupTopBar(
            this.getString(R.string.map_options),
            null,
            NavigationIconType.CLOSE,
            {
                // The close icon closes the sheet.
                pop()
            },
        )

        (activity as MainActivity).run {
            // A new MapOptionMainPageFragment is added to the page container each time this view
            // is created.
            this.bottomsheetController.addFragment(
                R.id.map_option_fragment_container,
                MapOptionMainPageFragment()
            )
        }

        // The container is marked open here and marked closed again in onPause.
        setContainerClosed(false)
    }

    override fun onPause() {
        super.onPause()

        /* persist all settings */
        SettingsData.getInstance().doSave()

        setContainerClosed(true)

    }
}
