package it.brinotor.digitalSearch.tracks;

import it.brinotor.digitalSearch.TracksSearch;

/**
 * The tracks of one summary row: the list reads their ids from the "filter_ids" argument, and
 * offers no summary of its own.
 */
public class TracksSearchFromSummary extends TracksSearch {
}
