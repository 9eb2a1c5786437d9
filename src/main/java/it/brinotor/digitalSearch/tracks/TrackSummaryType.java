/*
 * The four grouping periods; the summary screen starts on Days.
 */
package it.brinotor.digitalSearch.tracks;

/** The period that groups the tracks of a summary row. */
public enum TrackSummaryType {
    Days, Weeks, Months, Seasons
}
