package it.brinotor.unifycell

/**
 * The values UniqueCell.bind shows: date is epoch milliseconds, while icon and iconColor are
 * resource ids.
 */
data class UniqueCellData(
    val title: String,
    val date: Long, // timestamp
    val icon: Int?,
    val iconColor: Int?,
    val metadata: Map<String, String>
)
