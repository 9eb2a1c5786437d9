/*
 * Callbacks for region set-up and resource downloads; the icon and screenshot callbacks split the
 * regions into those that finished and those that did not, so each outcome can be handled per
 * region.
 */
package galberio.navnetwork;

import java.util.Vector;

/**
 * Told by the engine's region-resource downloader when the set-up of regions and the downloads of
 * their icons and screenshots end.
 */
public interface RegionResourceDownloadListener {
    void regionIconsDownloadFinished(Vector<String> downloadedRegions, Vector<String> notDownloadedRegion);

    void setupForRegionsFinished(Vector<String> setuppedRegions);

    void regionScreenshotsDownloadFinished(Vector<String> downloadedRegion, Vector<String> notDownloadedRegion);
}
