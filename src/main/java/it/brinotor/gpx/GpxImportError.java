/*
 * NONE also covers a file that yielded nothing; only the lists show that.
 */
package it.brinotor.gpx;

/**
 * Outcome of parsing one GPX file for import.
 */
public enum GpxImportError {
    NONE,
    IMPORT_ALREADY_IN_PROGRESS,
}
