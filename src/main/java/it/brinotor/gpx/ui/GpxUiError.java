/*
 * Lists the error kinds that GpxImportActivity.showError turns into error dialog messages.
 */
package it.brinotor.gpx.ui;

public enum GpxUiError {
    FILE_CORRUPTED_OR_INVALID,
    ARCHIVE_LIMIT_REACHED,
    IMPORT_ALREADY_IN_PROGRESS,
}
