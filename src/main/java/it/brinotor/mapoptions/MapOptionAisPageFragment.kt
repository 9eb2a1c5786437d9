/*
 * Builds the AIS page of the map options sheet: an AIS on/off switch, a Compose row for the vessel
 * length unit, three seek bars (vector length, safe range, time to intersect) and a linked HTML
 * description. onViewCreated reads the current values from Utils and the AISSettings model and
 * loads them into the widgets. The seek bar callbacks inherited from MapOptionBasePage write each
 * released value back through a get/modify/set cycle on the AISSettings model, log an event, and
 * then save SettingsData. The safe range bar moves over indexes into the model's safeRanges list
 * rather than over distances, so its shown value is always replaced with the list entry at that
 * index.
 */
package it.brinotor.mapoptions

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import it.brinotor.MainActivity
import it.brinotor.BrinotorApplication
import it.brinotor.common.Utils
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.mapoptions.presentation.AisVesselLengthUnitViewModel
import it.brinotor.mapoptions.ui.MapOptionsSeekBar
import it.brinotor.mapoptions.ui.MapOptionsSwitch
import it.brinotor.nativelib.AISSettings
import it.brinotor.nativelib.MapSettings
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.settings.SettingsData
import it.brinotor.singleAppMarineLakesHD.R

class MapOptionAisPageFragment : MapOptionBasePage() {
    private var aisViewSwitch: MapOptionsSwitch? = null
    private var vectorLengthSeekBar: MapOptionsSeekBar? = null
    private var titleBar: ComposeView? = null
    private val viewModel: AisVesselLengthUnitViewModel by viewModels()
    /**
     * Reacts only to the inner switch of aisViewSwitch and forwards the new state to
     * Utils.setAisEnabled. It dereferences aisViewSwitch with !!, so it relies on onViewCreated
     * assigning that field before the listener is attached.
     */
    private val switchListener =
        CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, checked: Boolean ->
            if (compoundButton === aisViewSwitch!!.getSwitch()) {
                Utils.setAisEnabled(checked)
            }
        }
    private var safeRangeSeekBar: MapOptionsSeekBar? = null
    private var timeToIntersectSeekBar: MapOptionsSeekBar? = null

    override val state: BottomsheetBasePage.State
        get() = BottomsheetBasePage.State.BACK

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_map_option_ais_page_layout, container, false)
    }

    /**
     * The title bar is a shared view that belongs to the activity, and other pages also set it up.
     * Setting it up again on every start restores this page's title and back icon when the page
     * becomes visible again.
     */
    public override fun onStart() {
        super.onStart()
        titleBar?.setupTopBar(
            getString(R.string.ais_settings_view),
            null,
            NavigationIconType.BACK,
            {
                // The back icon removes only this page from the parent pager and leaves the sheet
                // open.
                getParentBottomsheetPagerController().popPage()

            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar is not inside this page's layout, so it is looked up through the hosting
        // MainActivity.
        titleBar = (activity as MainActivity).findViewById(R.id.mapoptionstitlebar)
        if (this.view != null) {
            val value = Utils.isAisEnabled()
            val aisViewSwitch: View? = this.view?.findViewById(R.id.ais_view_row)
            if (aisViewSwitch != null) {
                val switchView = aisViewSwitch as MapOptionsSwitch?
                if (switchView != null) {
                    // The listener is detached while the stored value is applied, so loading the
                    // saved state does not call Utils.setAisEnabled. It is reattached afterwards
                    // so that later taps by the user do reach it.
                    switchView.getSwitch().setOnCheckedChangeListener(null)
                    switchView.setSwitchValue(value)
                    switchView.getSwitch().setOnCheckedChangeListener(switchListener)
                }
            }
            this.aisViewSwitch = aisViewSwitch as MapOptionsSwitch?
            if (this.aisViewSwitch != null) {
                this.aisViewSwitch!!.getTitleTextView()
                    .setText(this.aisViewSwitch!!.getContext().getString(R.string.ais_view))
            }
            // The Compose row gets the fragment-scoped AisVesselLengthUnitViewModel created by
            // viewModels().
            val aisUnitMeasureRow: ComposeView? = this.view?.findViewById(R.id.ais_unit_measure_row)
            aisUnitMeasureRow?.setContent {
                AisUnitMeasureRow(viewModel)
            }
        }
        vectorLengthSeekBar = initSeekBar(R.id.ais_vector_lenght)
        vectorLengthSeekBar!!.setShowMinutes(true)
        vectorLengthSeekBar!!.setTitleText(resources.getString(R.string.ais_vector_view))
        val aisModel = AISSettings.getAISSettingsModel()
        // The bar runs from the model's minimum to its maximum vector length in minutes. The 0
        // sits where the safe range bar passes the distance unit.
        vectorLengthSeekBar!!.setRange(
            aisModel.minVectorLength,
            aisModel.maxVectorLength,
            0,
            aisModel.vectorLength
        )
        vectorLengthSeekBar!!.setMinText(aisModel.minVectorLength.toString() + " " + vectorLengthSeekBar!!.getContext().getString(R.string.ais_minutes))
        vectorLengthSeekBar!!.setMaxText(aisModel.maxVectorLength.toString() + " " + vectorLengthSeekBar!!.getContext().getString(R.string.ais_minutes))
        vectorLengthSeekBar!!.hideUnitEditorButton = true

        safeRangeSeekBar = initSeekBar(R.id.ais_safe_range)
        safeRangeSeekBar!!.setButtonTextColor(safeRangeSeekBar!!.getContext().getColor(R.color.primary_font_color))
        safeRangeSeekBar!!.setButtonBackground(null)
        safeRangeSeekBar!!.setTitleText(getString(R.string.safe_range))
        // The click listener, the background and the plain font colour are all cleared, so the
        // value button shows the selected range as plain text.
        safeRangeSeekBar!!.valueButton.setOnClickListener(null)
        val safeRangeModel = AISSettings.getAISSettingsModel()
        val setting = MapSettings.getCurrentGlobalSetting()
        // The progress is an index into safeRanges, not a distance. For example, with 5 entries
        // the bar runs from 0 to 4.
        safeRangeSeekBar!!.setRange(
            0,
            safeRangeModel.safeRanges.size - 1,
            setting.distanceUnit,
            safeRangeModel.safeRange
        )
        // The end labels are the first and last list entries, used as raw strings.
        safeRangeSeekBar!!.setMinTextRaw(safeRangeModel.safeRanges[0])
        safeRangeSeekBar!!.setMaxTextRaw(safeRangeModel.safeRanges[safeRangeModel.safeRanges.size - 1])
        safeRangeSeekBar!!.hideUnitEditorButton = true
        // This clamps the stored index before the list lookup below. For example, with 5 entries a
        // stored 7 becomes 4 and a stored -1 becomes 0. The clamped value is changed only on this
        // model instance and is not written back here.
        if (safeRangeModel.safeRange > safeRangeModel.safeRanges.size - 1) {
            safeRangeModel.safeRange = safeRangeModel.safeRanges.size - 1
        } else if (safeRangeModel.safeRange < 0) {
            safeRangeModel.safeRange = 0
        }
        safeRangeSeekBar!!.setCustomValueToShow(safeRangeModel.safeRanges[safeRangeModel.safeRange])

        timeToIntersectSeekBar = initSeekBar(R.id.ais_time_intersect)
        timeToIntersectSeekBar!!.setTitleText(getString(R.string.time_to_intersect))
        timeToIntersectSeekBar!!.setShowMinutes(true)
        val intersectModel = AISSettings.getAISSettingsModel()
        timeToIntersectSeekBar!!.setRange(
            intersectModel.minTimeToIntersect,
            intersectModel.maxTimeToIntersect,
            0,
            intersectModel.timeToIntersect
        )
        timeToIntersectSeekBar!!.setMinText(intersectModel.minTimeToIntersect.toString() + " " + timeToIntersectSeekBar!!.getContext().getString(R.string.ais_minutes))
        timeToIntersectSeekBar!!.setMaxText(intersectModel.maxTimeToIntersect.toString() + " " + timeToIntersectSeekBar!!.getContext().getString(R.string.ais_minutes))
        timeToIntersectSeekBar!!.hideUnitEditorButton = true

        // LinkMovementMethod makes the links inside the HTML clickable. The two strings are joined
        // with a space and parsed as one HTML text.
        this.view?.let {
            val description: TextView = it.findViewById(R.id.mo_ais_description_row)
            description.setMovementMethod(LinkMovementMethod.getInstance())
            description.text = Html.fromHtml(
                getString(R.string.amo_ais_description)
                        + " " + getString(R.string.amo_ais_description_link),
                Html.FROM_HTML_MODE_LEGACY
            )
        }
        // The three bars are enabled or disabled only from the AIS state read here, when the view
        // is created.
        Utils.setViewEnabled(vectorLengthSeekBar, Utils.isAisEnabled())
        Utils.setViewEnabled(safeRangeSeekBar, Utils.isAisEnabled())
        Utils.setViewEnabled(timeToIntersectSeekBar, Utils.isAisEnabled())
    }

    /**
     * While the safe range bar is being dragged, its label follows the list entry at the current
     * index. Drags on the other bars are ignored here.
     */
    override fun onSeekBarProgressChanged(seekBar: SeekBar, progress: Int) {
        if (safeRangeSeekBar != null && seekBar === safeRangeSeekBar!!.getSeekBar()) {
            val model = AISSettings.getAISSettingsModel()
            safeRangeSeekBar?.setCustomValueToShow(model.safeRanges[progress])
        }
    }

    /**
     * Each branch reads the model, changes one field and writes the whole model back. doSave runs
     * after every release, including one on a bar that matches no branch.
     */
    override fun onSeekBarChangeFinished(seekBar: SeekBar, progress: Int) {
        if (vectorLengthSeekBar != null && seekBar === vectorLengthSeekBar!!.getSeekBar()) {
            val bundle = Bundle().apply {
                putInt("value", progress)
            }

            BrinotorApplication.getEventLogger().logEvent("ais_vector_lenght", bundle)

            val model = AISSettings.getAISSettingsModel()
            model.vectorLength = progress
            AISSettings.setAISSettingsModel(model)
        } else if (safeRangeSeekBar != null && seekBar === safeRangeSeekBar!!.getSeekBar()) {
            val model = AISSettings.getAISSettingsModel()
            model.safeRange = progress
            AISSettings.setAISSettingsModel(model)
            safeRangeSeekBar?.setCustomValueToShow(model.safeRanges[progress])

            val bundle = Bundle()
            // The logged value is safeRangeFeet, read back after the new index has been stored.
            bundle.putInt("value", AISSettings.getAISSettingsModel().safeRangeFeet)
            // safe Range value is expressed in feet
            BrinotorApplication.getEventLogger().logEvent("ais_safe_range", bundle)
        } else if (timeToIntersectSeekBar != null && seekBar === timeToIntersectSeekBar!!.getSeekBar()) {
            // log event repr value
            val bundle = Bundle()
            bundle.putInt("value", progress)
            BrinotorApplication.getEventLogger().logEvent("ais_time_to_intersect", bundle)

            val model = AISSettings.getAISSettingsModel()
            model.timeToIntersect = progress
            AISSettings.setAISSettingsModel(model)
        }

        SettingsData.getInstance().doSave()
    }
}
