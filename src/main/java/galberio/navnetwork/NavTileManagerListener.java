/*
 * Receives the tile manager's reports, one kind per method; the per-request ones carry the reqid
 * that tells one request from another.
 */
package galberio.navnetwork;

/**
 * Progress, status and errors of the tile manager's requests.
 */
public interface NavTileManagerListener {

    void onProgressUpdate(int reqid, long downloaded, long filesize);

    void onInstallTilesUpdate(long num_tiles, int PercProgress);

    void onErrorUpdate(int reqid, int[] reserved);

    void onStatusUpdate(int reqid, int status);

    void onUpdatesInfoReceived(long nbtiles, long download_size);
}
