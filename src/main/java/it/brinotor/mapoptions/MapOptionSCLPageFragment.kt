/*
 * Shows the live sonar charts page inside the map options sheet. It loads the stored writing
 * switch state and the red, green, blue and transparency values from SettingsData into an
 * LscColorSeekBar. It also tells TideCorrectionUICoordinator that the page is open. The title bar
 * belongs to the activity and is set up again in onStart with a back icon that pops this page. The
 * base-page seek bar callbacks are left empty here.
 */
package it.brinotor.mapoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.compose.ui.platform.ComposeView
import it.brinotor.MainActivity
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.mapoptions.ui.LscColorSeekBar
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.tidecorrection.TideCorrectionUICoordinator

class MapOptionSCLPageFragment : MapOptionBasePage() {
    private var lscColorSeekBar: LscColorSeekBar? = null
    private var editLiveSonarChartsView: View? = null
    private var titleBar: ComposeView? = null
    override val state: BottomsheetBasePage.State
        get() = BottomsheetBasePage.State.BACK

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_map_option_scl_page_layout, container, false)
    }
    override fun onStart() {
        super.onStart()
        titleBar?.setupTopBar(
            getString(R.string.sonarcharts_live),
            null,
            NavigationIconType.BACK,
            {
                getParentBottomsheetPagerController().popPage()

            },
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title bar is the shared one in the activity, not part of this page's layout.
        titleBar = (activity as MainActivity).findViewById(R.id.mapoptionstitlebar)
        this.view?.let{
            editLiveSonarChartsView = it.findViewById(R.id.edit_live_sonar_charts)
            lscColorSeekBar = it.findViewById(R.id.live_sonar_color_seekbar)
        }

        // Initialisation runs only when both the color bar and the edit view are found in the
        // layout. If either is missing, the page is left unconfigured.
        lscColorSeekBar?.takeIf { editLiveSonarChartsView != null }?.let {
            // Init switch
            it.writingSwitch?.let { switch ->
                switch.setSwitchValue(SettingsData.getInstance().isLscWritingEnabled)
                // The writing listener is attached after the stored value has been applied, so
                // applying it does not go through writingSwitchListener.
                switch.switch.setOnCheckedChangeListener(it.writingSwitchListener)
                switch.setEnabled(true)
                // The page-open flag is set only when the writing switch exists.
                TideCorrectionUICoordinator.getInstance().sclPageOpen.setValue(true)
            }

            // Init color
            val r = SettingsData.getInstance().liveSonarColorRed
            val g = SettingsData.getInstance().liveSonarColorGreen
            val b = SettingsData.getInstance().liveSonarColorBlue
            val a = SettingsData.getInstance().liveSonarTransparency
            it.redSeekBar.progress = r
            it.greenSeekBar.progress = g
            it.blueSeekBar.progress = b
            it.transparencySeekBar.seekbarValue = a
            it.applyTransparency(a)
            // An empty listener is registered, so color changes trigger nothing in this fragment.
            it.setColorListener { _, _, _, _ -> }
        }
    }

    /**
     * Both callbacks are required by MapOptionBasePage and do nothing on this page.
     */
    override fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int) {}
    override fun onSeekBarChangeFinished(seekBar: SeekBar, progress: Int) {}

}
