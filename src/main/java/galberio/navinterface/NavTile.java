/*
 * Namespace class holding the tile kinds.
 */
package galberio.navinterface;

/**
 * Chart tiles of the engine's tile manager.
 */
public class NavTile {

    /** The kinds of tiles: chart tiles and dam tiles (see NavNetworkCodes.NAVNET_RESOURCE_TYPE). */
    public enum TilesType {
        /**
         * Code that switches on these kinds must handle both constants.
         */
        TILE, DAM_TILE
    }
}
