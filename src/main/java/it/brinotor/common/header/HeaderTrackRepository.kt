/*
 * Builds the header model for a track: "--" placeholders are replaced by the track's name and by
 * the timeline figures once those properties are set. A share check decides the update flag.
 * Callers assign track and timelineData before calling getData, and either may stay null.
 */
package it.brinotor.common.header

import android.content.Context
import it.brinotor.common.TrackItem
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.track.timeline.TrackTimelineData

class HeaderTrackRepository(val context: Context, val shareController: ShareControllerSdk) : HeaderDataRepository {

    var track: TrackItem? = null
    var timelineData: TrackTimelineData? = null

    override suspend fun getData(): HeaderDataModel {
        val type = context.getString(R.string.track)
        var name = "--"
        var date = "--"
        var metadata = ""
        var trackData: Map<String, String> = mapOf(
            "length" to "--",
            "time" to "--",
            "avg_speed" to "--",
        )
        var trackTimeline: Map<String, String> = mapOf(
            "start" to "--",
            "end" to "--",
        )
        // Runs before the null checks; with no track the checker returns false, so the flag stays
        // off.
        val needToUpdate = ShareUpdateChecker().needToUpdate(track,shareController)
        track?.let {
            name = it.name
        }
        timelineData?.let {
            metadata = it.metadata
            date = it.date
            // Numbers are converted with toString, with no formatting.
            trackData = mapOf(
                "length" to it.length.toString(),
                "time" to it.time.toString(),
                "avg_speed" to it.avgSpeed.toString(),
            )
            trackTimeline = mapOf(
                "start" to it.start,
                "end" to it.end
            )
        }
        return HeaderDataModel(name, type, date, trackData, trackTimeline, metadata, needToUpdate)
    }
}
