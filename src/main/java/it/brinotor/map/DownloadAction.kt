/*
 * These are plain constants with no behaviour, so their meaning lies in the code that handles
 * them.
 */
package it.brinotor.map

/**
 * The outcomes of a chart download request that [NMainView.handleDownloadAction] shows.
 */
enum class DownloadAction {
    DOWNLOAD_STARTED,
    DOWNLOAD_FINISHED,
    DOWNLOAD_ERROR,
    DOWNLOAD_ABORTED,
    NOTHING_TO_DOWNLOAD,
    SHOW_CONNECTION_ERROR,
    SHOW_ENJOY_DIALOG,
    DOWNLOAD_CONFIRM_AWAITED
}
