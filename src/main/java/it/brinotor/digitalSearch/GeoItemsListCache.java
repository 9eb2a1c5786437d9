/*
 * Holds one process-wide map, reached through the static instance, from a list's item type and
 * sort order to its last list. A new CacheKey built when a list reopens finds the stored entry,
 * because keys with the same type number and filter are equal and hash alike.
 */
package it.brinotor.digitalSearch;

import java.util.HashMap;
import java.util.Objects;

/**
 * The last unfiltered archive list of each item type and sort order, shown at once when a list
 * opens again while its loader runs.
 */
public class GeoItemsListCache {

    public static final GeoItemsListCache instance = new GeoItemsListCache();

    /** Lists by CacheKey. */
    public final HashMap map = new HashMap();

    public static class CacheKey {
        public final int tableType;
        public final FavouriteSearch.ArchiveFilterSearchType filterType;

        public CacheKey(int tableType, FavouriteSearch.ArchiveFilterSearchType filterType) {
            this.tableType = tableType;
            this.filterType = filterType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CacheKey)) return false;
            CacheKey other = (CacheKey) o;
            // filterType is an enum, so == compares the constant itself; a null filter matches
            // only another null.
            return tableType == other.tableType && filterType == other.filterType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(tableType, filterType);
        }
    }
}
