/*
 * Holds download state for observers: a LiveData seeded with an empty status at construction, plus
 * a plain downloading flag.
 */
package it.brinotor.download;

import androidx.lifecycle.MutableLiveData;

public class NavDownloadManager {

    public final MutableLiveData<DownloadStatus> statusLiveData = new MutableLiveData<>();
    public static class DownloadStatus {
    }

    public boolean downloading = false;

    public NavDownloadManager () {
        // LiveData.setValue must run on the main thread, so this constructor has to be called
        // there as well.
        this.statusLiveData.setValue(new DownloadStatus());
    }
}
