/*
 * Stand-in for the Wi-Fi sonar library's sounder service (the sonar device and its library can't be
 * had here): the members the app uses only. A bound client hands it the UI handler (e) and the two
 * sonar views (f, g); with no sonar on the network it never receives soundings, so it sends nothing.
 */
package com.selvirex.wi_fish.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

public class SounderService extends Service {

    /** Handler of the client's UI thread, told of each new sounding. */
    public Handler e;
    /** The primary and secondary sonar views. */
    public View f;
    public View g;

    /** What a bound client gets: the service itself. */
    public final class LocalBinder extends Binder {
        public SounderService getService() {
            return SounderService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
