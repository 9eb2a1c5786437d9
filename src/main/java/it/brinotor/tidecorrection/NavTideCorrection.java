package it.brinotor.tidecorrection;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.NavGpsListener;
import it.brinotor.common.NavItem;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.Tide;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.utils.ListenerListOwner;

import java.io.InvalidObjectException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import galberio.NativeObject;
import galberio.NavGeoPoint;
import galberio.navinterface.NavContext;

import uv.middleware.UVMiddleware;

/**
 * The tide correction facade
 *
 */
public class NavTideCorrection extends NativeObject implements NavGpsListener {

    public static final String CATEGORY = "category";
    public static final String CATEGORY_ID = "category_id";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String NAME = "name";
    public static final String URL = "URL";
    private static final boolean TIDE_CORRECTION_DEBUG = false;
    private DepthMode depthMode;
    private Tide selectedTide;
    private Vector<String> tideUrls;
    private String nearestTideUrl;
    private final static String LISTENER_TYPE_TIDE_CHANGED = "TIDE_FOR_CORRECTION_CHANGED";
    private List<OnTideChangedListener> tideChangedListeners;
    public static final String TAG = "NavTideCorrection";
    private Object lock = new Object();
    private boolean isNearestTideChanged = false;
    private int pendingNearestTideWorkers = 0;
    /**
     * @param navContext
     */
    public NavTideCorrection(NavContext navContext) {
        // Init hands this instance to the native layer, which later calls tideListDidChange and
        // nearestTideDidChange back on it, so it must run before any other native method.
        Init(this, navContext);
        // Starting in NO_SOURCES means gpsUpdated forwards nothing and applyDepthCorrection
        // returns depths unchanged until another mode is set.
        this.depthMode = DepthMode.NO_SOURCES;
        tideChangedListeners = ListenerListOwner.createListenerList(OnTideChangedListener.class);
        tideUrls = new Vector<String>();
    }

    /**
     * Returns the app facade
     * @return a {@link NavTideCorrection} instance.
     */
    public static NavTideCorrection getInstance() {
        return BrinotorApplication.getNavTideCorrection(null);
    }

    /**
     * Returns the app facade
     * @return a {@link NavTideCorrection} instance.
     */
    public static NavTideCorrection getInstance(OnTideChangedListener listener) {
        return BrinotorApplication.getNavTideCorrection(listener);
    }

    /**
     * Sets the depth mode
     */
    public void setDepthMode(DepthMode depthMode) {
        this.depthMode = depthMode;
        // Live sonar chart writing is turned off only in SOURCE_DETECTED; every other mode,
        // including NO_SOURCES, turns it back on.
        UVMiddleware.setLiveSonarChartWritingEnabled(depthMode == DepthMode.SOURCE_DETECTED ? false : true);
        // Entering COASTAL clears the native state and then sends the selected tide again, so
        // correction goes on with the same tide. If no tide is selected, no correction tide is
        // set. This also runs when the mode was already COASTAL.
        if(depthMode == DepthMode.COASTAL) {
            Reset();
            if(selectedTide != null) {
                SetCorrectionTide(selectedTide.getUrl());
            }
        }
    }

    /**
     * Apply the depth correction (tides or waterline)
     * @param pos
     * @param date
     * @param depth
     * @return
     */
    private double applyDepthCorrection(NavGeoPoint pos, Date date, double depth) {
        // In NO_SOURCES and SOURCE_DETECTED the depth is returned as given.
        double retval = depth;
        if( this.isInlandMode() ){
            SettingsData settings = SettingsData.getInstance();
            if( settings!=null ) {
                // The water level is converted from the user's depth unit to the unit with code 1
                // before it is subtracted, so the depth passed in must already be in that unit.
                int newDepthUnit = 1, oldDepthUnit = settings.getDepthUnits();
                retval = depth - ((double)SettingsData.doDepthConversion( settings.getWaterLevel(), oldDepthUnit, newDepthUnit ));
            }
        } else if( this.isCoastalMode() ) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The offset is the one the native layer holds for its current correction tide.
            retval = depth - GetTideCorrectionOffset();
        }
        return retval;
    }

    /**
     * Called by native layer
     * @param tidesUrls
     */
    public void tideListDidChange(Vector<String> tidesUrls){
        // While a nearestTideDidChange worker is waiting, a list update does not reach listeners
        // as onTideListChanged. It only wakes that worker, which then reports onNearestTideChanged
        // instead.
        this.tideUrls = tidesUrls;
        if (!isNearestTideChanged) {
            Vector<Tide> tides = new Vector<Tide>();
            for(String url : tidesUrls) {
                // Entries that fail to parse are logged and dropped, so listeners may get fewer
                // tides than urls, or an empty vector.
                try {
                    Tide tide = new Tide(url);
                    tides.add(tide);
                } catch (InvalidObjectException e) {
                    Log.e(TAG, "Error while creatind tide: " + e.toString(), e);
                } catch (Exception e) {
                    Log.e(TAG, "Error while parsing tide:" + url + " JSON: " + e.toString(), e);
                }
            }
            for(OnTideChangedListener listener : tideChangedListeners){
                listener.onTideListChanged(tides);
            }
        } else {
            synchronized(lock) {
                lock.notify();
            }
        }
    }

    /**
     * Called by native layer
     * @param tideUrl
     */
    public void nearestTideDidChange(String tideUrl){
        // The url is stored before parsing, so it stays updated even when building the Tide throws
        // and no listener is told.
        this.nearestTideUrl = tideUrl;
        try {
            final Tide tide = new Tide(this.nearestTideUrl);
            // Listeners are called on this worker thread, not the UI thread.
            Thread thread = new Thread( new Runnable() {

                @Override
                public void run() {
                    synchronized(lock) {
                        try {
                            pendingNearestTideWorkers++;
                            isNearestTideChanged = true;
                            // The coastal action is requested while the lock is held. The reply
                            // arrives through tideListDidChange, which notifies this lock.
                            UVMiddleware.tideCorrectionAction("eCoastal");
                            // wait releases the lock so tideListDidChange can enter its
                            // synchronized block and notify. If the wait is interrupted, listeners
                            // are still told.
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Exception while waiting for new tide list: " + e.toString(), e);
                        }

                        for(OnTideChangedListener listener : tideChangedListeners){
                            listener.onNearestTideChanged(tide);
                        }
                        // Clearing the flag once no other worker is waiting lets later list updates
                        // reach onTideListChanged again.
                        pendingNearestTideWorkers--;
                        isNearestTideChanged = pendingNearestTideWorkers > 0;
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            Log.e(TAG, "Error while creatind tide: " + e.toString(), e);
        }
    }



    @Override
    public void onLocationUpdate(Location location) {
        // Positions go to the native layer only in SOURCE_DETECTED or COASTAL, converted first to
        // map millimetre coordinates.
        if( this.isSourceDetectedMode() || this.isCoastalMode() ) {
            Point gpspos = NavManager.latLongToMm(location);
            SetGPSPosition(new NavGeoPoint(gpspos.x, gpspos.y));
        }
    }

    @Override
    public void onGpsDisabled() {
        // DO NOTHING
    }

    @Override
    public void onGpsEnabled() {
        // DO NOTHING
    }

    /**
     * Returns the list of nearest tides
     * @param count
     * @return The tides list
     */
    public Vector<NavItem> getNearestTidesAsNavItems( int count ) {
        // This returns null rather than an empty vector when no urls are known. A count of zero or
        // less gives an empty vector.
        if(tideUrls.isEmpty()) return null;
        Vector<NavItem> navItems = new Vector<NavItem>();
        for(int i = 0; i<count && i<tideUrls.size(); i++) {
            try {
                // Each entry is a JSON string with x, y, name, category, category_id and URL keys.
                // Malformed entries are skipped, so the result can hold fewer than count items.
                JSONObject root = new JSONObject(tideUrls.get(i));
                int mapX = root.getInt(X);
                int mapY = root.getInt(Y);
                String name = root.getString(NAME);
                String categoryName = root.getString(CATEGORY);
                int categoryId = root.getInt(CATEGORY_ID);
                String url = root.getString(URL);
                NavItem ni = new NavItem(mapX, mapY, -1, name, categoryName, categoryId, url, R.drawable.tiden);
                navItems.add(ni);
            } catch(JSONException e){
                Log.e(TAG, "Error while parsing JSON: " + e.toString(), e);
            }
        }
        return navItems;
    }

    public native void Init(NavTideCorrection parent, NavContext navContext);

    @Override
    protected void free() {
    }

    /**
     * Adds a {@link OnTideChangedListener}
     * @param listener
     */
    public void addOnTideChangedListener(OnTideChangedListener listener) {
        ListenerListOwner.addListenerToList(TAG, tideChangedListeners, listener, LISTENER_TYPE_TIDE_CHANGED);
    }

    /**
     * Removes a {@link OnTideChangedListener}
     * @param listener
     */
    public void removeOnTideChangedListener(OnTideChangedListener listener) {
        ListenerListOwner.removeListenerFromList(TAG, tideChangedListeners, listener, LISTENER_TYPE_TIDE_CHANGED);
    }

    /**
     * Gets the tide url list.
     * @return An url vector for all the available tides.
     */
    public Vector<String> getTideUrls() {
        // This is the stored vector itself; changes made by the caller show up here.
        return tideUrls;
    }

    /**
     * Sets the tide url list
     * @param tideUrls
     */
    public void setTideUrls(Vector<String> tideUrls) {
        this.tideUrls = tideUrls;
    }

    /**
     * Returns the nearest tide url.
     * @return
     */
    public String getNearestTideUrl() {
        return nearestTideUrl;
    }

    /**
     * Sets the nearest tide url.
     * @param nearestTideUrl
     */
    public void setNearestTideUrl(String nearestTideUrl) {
        this.nearestTideUrl = nearestTideUrl;
    }

    /**
     *
     * @return true if has a tide url selected.
     */
    public boolean hasSelectedTide()        { return getSelectedTide()!=null; }

    /**
     * Returns the selected tide in coastal mode.
     * @return
     */
    public Tide getSelectedTide() {
        return selectedTide;
    }

    /**
     * Sets the selected tide in coastal mode
     * @param selectedTide
     */
    public void setSelectedTide(Tide selectedTide) {
        // This does not reach the native layer; the tide is applied only on the next
        // setDepthMode(COASTAL).
        this.selectedTide = selectedTide;
    }

    /**
     * Add the location tracker
     */
    public void addLocationListener() {
        // The last known location is pushed once so the native side has a position before the
        // first gpsUpdated. Nothing happens when none is known.
        if(BrinotorApplication.getNavLocationManager().hasLastLocation()) {
            Point point = BrinotorApplication.getNavLocationManager().getLastLocationPoint();
            this.SetGPSPosition( new NavGeoPoint(point.x, point.y) );
        }
    }

    /**
     * Gets whether it is source detected mode or not.
     * @return
     */
    public boolean isSourceDetectedMode() { return depthMode==DepthMode.SOURCE_DETECTED; }

    /**
     * Gets whether it is coastal mode.
     * @return
     */
    public boolean isCoastalMode() { return depthMode==DepthMode.COASTAL; }

    /**
     * Gets whether it is inland mode.
     * @return
     */
    public boolean isInlandMode() { return depthMode==DepthMode.INLAND; }

    /**
     * Gets if it is in no sources mode
     * @return
     */
    public boolean isNoSourcesMode() { return depthMode==DepthMode.NO_SOURCES; }

    /**
     * Resets the depth mode when exiting the app
     */
    public void onExitingApp(){
        // Going to NO_SOURCES also turns live sonar chart writing back on.
        setDepthMode(DepthMode.NO_SOURCES);
    }

    public enum DepthMode {
        NO_SOURCES,
        SOURCE_DETECTED,
        COASTAL,
        INLAND;
    }

    /**
     * Methods to be implemented in order to handle tide events. <b><i>NOTE</i></b>: to stop
     * receiving tide events, it should be used {@link NavTideCorrection#removeOnTideChangedListener(OnTideChangedListener)}
     *
     */
    public static interface OnTideChangedListener extends ListenerListOwner.AbstractListener {
        /**
         * It is machine only triggered event. An ASYNC callback will be called with the tide list
         * @param tides a Vector of Tide
         */
        void onTideListChanged(Vector<Tide> tides);
        /**
         * It is machine only triggered event. Called when the nearest tide is changed.
         * @param tide
         */
        void onNearestTideChanged(Tide tide);
    }


    private native void Reset();

    public native void GetSignificantTideList();

    public native void SetGPSPosition(NavGeoPoint position);

    public native boolean SetCorrectionTide(String url);

    public native double GetTideCorrectionOffset();

}
