/*
 * Immutable bundle of what one console page needs: a layout resource id, the track values to show
 * and the click handler, which the pager reads through the getters.
 */
package it.brinotor.navconsole;

import it.brinotor.navconsole.data.TrackConsoleData;

/**
 * One page of the navigation console pager: the layout of the page, the track data it shows and
 * the handler of taps on its fields.
 */
public class NavConsole {

    /** The product the console is shown in: the marine app hides the ski values (descents, ascents). */
    public enum AppType {
        MARINE
    }

    /**
     * Resource id of the page's layout.
     */
    private final int viewResourseId;
    private final TrackConsoleData trackConsoleData;
    private final OnConsoleClicked onConsoleClickListener;

    /**
     * Nothing is checked or copied; the data and listener objects are shared with the caller.
     */
    public NavConsole(int viewResourseId, TrackConsoleData trackConsoleData, OnConsoleClicked onConsoleClickListener) {
        this.viewResourseId = viewResourseId;
        this.trackConsoleData = trackConsoleData;
        this.onConsoleClickListener = onConsoleClickListener;
    }

    public int getViewResourseId() {
        return viewResourseId;
    }

    public TrackConsoleData getTrackConsoleData() {
        return trackConsoleData;
    }

    public OnConsoleClicked getOnConsoleClickListener() {
        return onConsoleClickListener;
    }
}
