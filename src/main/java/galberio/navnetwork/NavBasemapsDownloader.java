package galberio.navnetwork;

import java.util.List;

import it.brinotor.utils.ListenerListOwner;
import uv.models.Configure;

/**
 * State of the engine's basemap download, as the Watcher reports it, handed on to the
 * listeners; the checks of the installed basemaps are done by the engine.
 */
public class NavBasemapsDownloader {

    private static final String TAG = "NavBasemapsDownloader";

    /** Told when a basemap download starts, progresses and ends. */
    public interface onDownloadBasemapListener {
        void onBasemapsDownloadStarted();

        void onBasemapsDownloadProgress(Configure configure);

        void onBasemapsDownloadEnded();

        /** The engine starts (true) or ends (false) installing downloaded basemaps. */
        void onBasemapsInstalling(boolean installing);
    }

    private static volatile boolean installing;

    private final List<onDownloadBasemapListener> listeners = ListenerListOwner.createListenerList(onDownloadBasemapListener.class);
    private volatile boolean downloadInProgress;

    public NavBasemapsDownloader(onDownloadBasemapListener listener) {
        if (listener != null) {
            addListener(listener);
        }
    }

    public static native boolean areBasemapsInstalled();
    public static native boolean checkBasemapDir(boolean repair);
    public static native boolean checkBasemapZipDir(boolean repair);
    public static native void setBasemapVersion(String version);
    private static native String[] nativeGetDownloadedRegionCodes();

    /** True while the engine installs downloaded basemaps. */
    public static boolean isInstalling() {
        return installing;
    }

    public void setInstalling(boolean value) {
        installing = value;
        for (onDownloadBasemapListener listener : listeners) {
            listener.onBasemapsInstalling(value);
        }
    }

    public boolean addListener(onDownloadBasemapListener listener) {
        return ListenerListOwner.addListener(TAG, listeners, listener, "onDownloadBasemapListener");
    }

    public boolean removeListener(onDownloadBasemapListener listener) {
        return ListenerListOwner.removeListener(TAG, listeners, listener, "onDownloadBasemapListener");
    }

    public boolean isBasemapDownloadInProgress() {
        return downloadInProgress;
    }

    public void setStarted() {
        downloadInProgress = true;
        for (onDownloadBasemapListener listener : listeners) {
            listener.onBasemapsDownloadStarted();
        }
    }

    /** A progress report also counts as a running download. */
    public void setProgress(Configure configure) {
        downloadInProgress = true;
        for (onDownloadBasemapListener listener : listeners) {
            listener.onBasemapsDownloadProgress(configure);
        }
    }

    public void setFinished() {
        downloadInProgress = false;
        for (onDownloadBasemapListener listener : listeners) {
            listener.onBasemapsDownloadEnded();
        }
    }

    /** Codes of the regions whose basemaps are downloaded; empty when there are none. */
    public String[] getDownloadedRegionCodes() {
        String[] codes = nativeGetDownloadedRegionCodes();
        return codes == null ? new String[0] : codes;
    }
}
