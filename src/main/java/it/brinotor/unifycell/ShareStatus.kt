package it.brinotor.unifycell

/**
 * Indicates the share status of an item
 */
sealed class ShareStatus {

    /** This item is not shared */
    object NotShared : ShareStatus()

    /** This item is currently shared in the same way by another plotter */
    object SharedSame : ShareStatus()

    /**
     * This item is currently shared but not equally shared by another plotter.
     */
    object SharedDifferent : ShareStatus()
}
