package it.brinotor.ui.progressbar

/**
 * Marks a view that owns the app's download progress bar (the main map view).
 */
interface ProgressBarOwner
