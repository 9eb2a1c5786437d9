package galberio.mock;

import java.util.Vector;

import galberio.NavGeoPoint;
import galberio.navinterface.NavContext;
import galberio.navinterface.NavGeoRect;
import galberio.navinterface.NavTile;
import galberio.navnetwork.NavTileManagerListener;

/*
 * Mock of the dashboard of the tiles download and install.
 */
public class NavTileManager {
	
	/**
	 * Created lazily on the first getInstance call, with no locking around the check.
	 */
	private static NavTileManager instance = null;
	/**
	 * Nothing ever adds to this vector, so it stays empty.
	 */
	private Vector<NavGeoRect> coverage = new Vector<NavGeoRect>();;
	
	public enum Status {
		IDLE,
		DOWNLOADING,
		INSTALLING,
		UNINSTALLING
	}

	public static NavTileManager getInstance() {
		if(instance == null)
			instance = new NavTileManager(null, 0, 0);
		
		return instance;
	}
	
	/**
	 * All arguments are ignored; getInstance passes null, 0, 0.
	 */
	public NavTileManager(NavContext context, int width,
			int height) {
	}

	/*
	 * Gets the status of the NavTileManager.
	 */
	public NavTileManager.Status getStatus() {
		// Always IDLE, since no download, install or uninstall ever runs.
		return Status.IDLE;
	}
	/*
	 * Return true if the engine is configured.
	 */
	static public boolean isConfigured() {
		return true;
	}

	/*
	 * Adds a listener to the NavTileManager.
	 */
	public boolean addListener(NavTileManagerListener listener) {
		return true;
	}

	/*
	 * Removes a listener from the NavTileManager.
	 */
	public boolean removeListener(NavTileManagerListener listener) {
		return true;
	}

	/*
	 * Provides to the engine the static data required by the app for running. 
	 */
	static public int configure(String phoneDeviceID, String bundleName, String bundleVersion, String phoneLanguage, String phoneOsVrs, 
	    		  String appToken, String destPath, String serverAddress, int[] appRegions) {
		// Stores nothing and always returns 0.
		return 0;
	}
	/*
	 * Acquires charts tiles located in a given geographical area.
	 */
	public int requestAreaTiles(final NavTile.TilesType type, final NavGeoPoint lowerLeft, final NavGeoPoint upperRight, final boolean downloadOnlyMissing) {
		// No tiles are fetched; 0 is returned for any type and area.
		return 0;
	}
	/*
	 * Aborts a started tiles request.
	 */
	public void abortRequest(final int ID) {
	}
	/*
	 * Aborts all the started tiles request.
	 */
	public void abortAllRequests() {
	}
	/*
	 * Resumes the processes blocked because the engine is suspended.
	 */
	public void resume() {
	}
	/*
	 * Suspends all the processes running in the engine.
	 */
	public void suspend() {
	}
	/*
	 * Shuts down the engine.
	 */
	public void shutdown() {
	}
	/*
	 * Performs a check for updates in the repository.
	 */
	public int checkUpdates() {
		return 0;
	}
	/*
	 * Sets installer in background to check updates and install them eventually.
	 */
	public int update(boolean shouldDownload) {
		return 0;
	}
	/*
	 * Deletes the tiles installed in the given geographical area.
	 */
	public boolean uninstallTiles(final NavTile.TilesType type, final NavGeoPoint bottomLeft, final NavGeoPoint topRight) {
		// Always false, while loadTiles always reports true.
		return false;
	}
	/*
	 * Loads the tiles in the given geographical area.
	 */
	public boolean loadTiles(final NavGeoPoint bottomLeft, final NavGeoPoint topRight) {
		return true;
	}

	/*
	 * Returns the covered areas.
	 */
	public Vector<NavGeoRect> coverage(final NavTile.TilesType type, final NavGeoPoint bottomLeft, final NavGeoPoint upperRight) {
		// Every call, for any type or area, returns the same shared empty vector; a change by one
		// caller is seen by all.
		return coverage;
	}

	/* 
	 * Frees allocated memory.
	 */
	protected void free() {
	}

}
