/*
 * Pairs a track's uuid and file path in immutable public fields, and names the sort orders and
 * info sets passed to UVMiddleware.
 */
package it.brinotor.track;

/**
 * A user track as the native engine knows it: its uuid and the path of its track file. The engine
 * reads both fields.
 */
public class NUserTrack {

    /** Orders of UVMiddleware.sortTracks. */
    public enum TrackSortType {
        eDate, eDistance, eDuration, eSpeed
    }

    /** Detail sets of UVMiddleware.getTrackInfo. */
    public enum UserTrackInfoType {
        TRACK_INFO_TYPE_CELL_MARINE(0),
        TRACK_INFO_TYPE_SUMMARY_MARINE(1);

        /**
         * An explicit number rather than the ordinal, so reordering the constants does not change
         * what getValue hands out.
         */
        private final int value;

        UserTrackInfoType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final String uuid;
    public final String path;

    public NUserTrack(String uuid, String path) {
        this.uuid = uuid;
        this.path = path;
    }
}
