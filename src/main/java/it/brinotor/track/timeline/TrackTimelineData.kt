package it.brinotor.track.timeline

/**
 * The summary of a track shown in its header: date, metadata, length, time, average speed, and
 * the times it starts and ends.
 */
data class TrackTimelineData(
    val metadata: String,
    val date: String,
    val length: Float,
    val time: Long,
    val avgSpeed: Float,
    val start: String,
    val end: String,
)
