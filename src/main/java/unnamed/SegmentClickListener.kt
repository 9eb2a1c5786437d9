package unnamed

import android.view.View
import android.view.ViewGroup
import it.brinotor.mapoptions.MapOptionBasePage.FairwayHighlightsMode
import it.brinotor.mapoptions.MapOptionBasePage.PresentationMode
import it.brinotor.nativelib.MapSettings
import it.brinotor.widgets.SegmentControllerButton
import uv.middleware.UVMiddleware

/**
 * Segment buttons of the map options main page: 2 NOAA and 3 IALA navaids, 4 fairway highlights
 * at night only, 5 on, 6 off. The engine gets the value, the tapped segment is checked and the
 * other segments of its row unchecked, and the map is redrawn.
 */
class SegmentClickListener(private val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            2 -> MapSettings.SetPresentationType(PresentationMode.NOAA.index)
            3 -> MapSettings.SetPresentationType(PresentationMode.IALA.index)
            4 -> MapSettings.SetFairwayHighlight(FairwayHighlightsMode.NightOnly.index)
            5 -> MapSettings.SetFairwayHighlight(FairwayHighlightsMode.On.index)
            6 -> MapSettings.SetFairwayHighlight(FairwayHighlightsMode.Off.index)
            else -> return
        }
        (v?.parent as? ViewGroup)?.let { row ->
            for (i in 0 until row.childCount) {
                (row.getChildAt(i) as? SegmentControllerButton)?.isChecked = row.getChildAt(i) === v
            }
        }
        UVMiddleware.RefreshMap(true)
    }
}
