/*
 * Java side of a native region-resource downloader. The public list-based methods copy their input
 * into a Vector, call the native overload of the same name, and log a false result. The listener
 * overrides relay completion events to each registered listener. getInstance creates a shared
 * instance lazily, though the public constructor allows others too. initialize builds the native
 * work folder under the path captured at construction.
 */
package galberio.navnetwork;

import it.brinotor.appcommons.Paths;
import it.brinotor.common.Utils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import galberio.NativeObject;

public class NavRegionResourceDownloader extends NativeObject implements RegionResourceDownloadListener
{
    private static final String TAG = NavRegionResourceDownloader.class.getSimpleName();
    private static final String LISTENER_TYPE_REGION_RESOURCE = "DOWNLOAD";
    /**
     * Copy-on-write list, so the relay loops iterate a snapshot and a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private List<RegionResourceDownloadListener> listeners;
    private final String workingPath;



    private static final String  workFolder = "/RegionsResources/";
    private static NavRegionResourceDownloader instance;

    public void addListener(RegionResourceDownloadListener list)
    {
        ListenerListOwner.addListener(TAG, listeners, list, LISTENER_TYPE_REGION_RESOURCE);
    }

    public void downloadRegionIcons(List<String> regionIds)
    {
        // Copies into a Vector because the native overload takes that type. A false return is only
        // logged; the caller gets no result.
        boolean regionsSetUpSuccess = downloadRegionIcons(new Vector<String>(regionIds));

        if (!regionsSetUpSuccess)
            GRMNLog.Companion.log(TAG, "Negative when calling downloadRegionIcons() with " + Utils.listToString(regionIds));
    }

    public void initialize(String URL, String applicationToken)
    {
        // Concatenates the base path with /RegionsResources/. The folder string starts and ends
        // with a slash, so no separator is added here.
        initialize(workingPath + workFolder, URL, applicationToken);
    }

    public static NavRegionResourceDownloader getInstance()
    {
        // Creates the shared instance on the first call and returns the same one afterwards.
        if (instance == null)
            instance = new NavRegionResourceDownloader();
        return instance;
    }

    public NavRegionResourceDownloader()
    {
        listeners = new CopyOnWriteArrayList<RegionResourceDownloadListener>();
        // The base path is read once here, so later reassignments of Paths.boatingHdPath don't
        // affect this instance.
        workingPath = Paths.boatingHdPath;
    }

    @Override
    public void regionIconsDownloadFinished(Vector<String> downloadedRegions, Vector<String> notDownloadedRegion)
    {
        // Null entries are skipped, and each listener receives the same Vector objects.
        for (RegionResourceDownloadListener list : listeners)
            if (list != null)
                list.regionIconsDownloadFinished(downloadedRegions, notDownloadedRegion);
    }

    public void setupForRegions(List<String> regions)
    {
        boolean regionsSetUpSuccess = setupForRegions(new Vector<String>(regions));
        
        if (!regionsSetUpSuccess)
            GRMNLog.Companion.log(TAG, "Negative when calling setupForRegions() with " + Utils.listToString(regions));
    }

    @Override
    public void setupForRegionsFinished(Vector<String> setuppedRegions)
    {
        for (RegionResourceDownloadListener list : listeners)
            if (list != null)
                list.setupForRegionsFinished(setuppedRegions);
    }
    @Override
    public void regionScreenshotsDownloadFinished(Vector<String> downloadedRegion, Vector<String> notDownloadedRegion)
    {
        for (RegionResourceDownloadListener list : listeners)
            if (list != null)
                list.regionScreenshotsDownloadFinished(downloadedRegion, notDownloadedRegion);
    }

    public void removeListener(RegionResourceDownloadListener list)
    {
        ListenerListOwner.removeListener(TAG, listeners, list, LISTENER_TYPE_REGION_RESOURCE);
    }

    public void removeAllListener()
    {
        // Unlike removeListener, this clears the list directly without going through
        // ListenerListOwner.
        if(listeners!=null)
        listeners.clear();
    }


    @Override
    public native void free();

    native private boolean setupForRegions(Vector<String> regions);
    native private void initialize(String path, String URL, String applicationToken);
    native private boolean downloadRegionIcons(Vector<String> regions);
    native private boolean downloadRegionScreenshots(Vector<String> regions, boolean downloadIcon);
    native public  String  getRegionName(String region);

}
