/*
 * Bridges the app to a native navigation engine through static and instance native methods for
 * coordinate conversion, distance and bearing, photos, charts, user content and search, with Java
 * wrappers around them. The sync wrappers for user content and category search share one static
 * lock, so those native calls run one at a time across threads and instances. The trail, bearing
 * and distance wrappers call through without that lock. A Config subclass hands out one NavManager
 * kept in a static field. initNav picks the interface language, and configureDownloadController
 * turns on uploads once the middleware exists.
 */
package it.brinotor.nativelib;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountManager;
import it.brinotor.utils.GRMNLog;

import java.util.Locale;

import galberio.navinterface.NavContext;
import galberio.ugc.RatingInfo;
import galberio.ugc.ReviewInfo;

import uv.middleware.UVMiddleware;

public class NavManager {
	public static final String TAG = NavManager.class.getSimpleName();

	/**
	 * One lock for every instance and every static wrapper below; each native user-content or
	 * search call is made while holding it.
	 */
	private static final Object mSemUgc = new Object();

	/**
	 * mode_marine is 0, the same mode value getNavManager passes when it builds the shared
	 * manager.
	 */
	public static final class BrinotorMode {
		public static final int mode_marine = 0;
	}

	public abstract static class Config {
		/**
		 * Static, so the first Config of any subclass to call getNavManager creates the manager,
		 * and every later call from any Config returns that same object.
		 */
		private static NavManager mManager;

		public abstract String getBaseURL();

		public abstract String getTilesPath();

		public abstract String getExternalStorage();

		public abstract int[] getRegionCodes();

		public abstract int getScreenSize();

		public abstract int getApplicationVersionCode();

		public abstract String getApplicationVersionNumber();

		public abstract String getApplicationName();

		public abstract String getApplicationVersion();

		public abstract String getServerApplicationName();

		public abstract String getDeviceID();

		public final NavManager getNavManager() {
			if (mManager == null) {
				mManager = new NavManager(this, 0);
			}
			return mManager;
		}
	}

	private NavManager(Config config) {
	}

	public NavManager(Config config, int mode) {
		this(config);
	}

	/**
	 * Index 0 of the native result goes to x and index 1 to y, written into the caller's point
	 * instead of a new one.
	 */
	public static void latLongToMm(Location location, Point point) {
		int[] res = latLongToMm(location.getLatitude(), location.getLongitude());
		point.x = res[0];
		point.y = res[1];
	}
	public static Point latLongToMm(Location location) {
		int[] res = latLongToMm(location.getLatitude(), location.getLongitude());
		return new Point(res[0], res[1]);
	}
	/**
	 * The native result gives latitude at index 0 and longitude at index 1; only those two fields
	 * are set on the new Location, so accuracy, altitude and time keep their defaults.
	 */
	public static Location mMtoLatLong(Point point) {
	    double[] res = mMtoLatLong(point.x, point.y);
        Location loc = new Location("Coversion from mm");
        loc.setLatitude(res[0]);
        loc.setLongitude(res[1]);
        return loc;
	}
    public static native void installPanPho(String uri);
    public static native Bitmap DrawPanPho(String uri);
    private static native float getDistance(int fromX, int fromY, int toX, int toY);
    private static native float getBearing(int fromX, int fromY, int toX, int toY);
    public static native boolean MoveMarkerACC(int IDMarker, double latitude, double longitude, String Time);
    public static native boolean CommitEditingACC(String filename, boolean move_towp_into_waypoints);
	public static native String HandleInfoForActiveCaptainUrlScheme(String url, String callingSourceApplication, String idCard);
	public static native String HandleInfoForActiveCaptainUrlSchemeWithJwt(String url,
									String callingSourceApplication, String idCard, String jwtToken);
    /**
     * The private user-content natives are reached only through the sync wrappers holding mSemUgc;
     * ugcDelete and ugcGetCategoryIdForURL are public, so direct calls to them skip the lock.
     */
    private static native void ugcUndelete(String basepath,String userid);
    public static native void ugcDelete(String basepath,String userid);
    private static native void ugcMove(int old_cat,int new_cat, String basepath, String userid);
    private static native void ugcReportAbuse(String basepath,String userid,String reason);
    public static native int ugcGetCategoryIdForURL(String basepath);
    private native String getDetailedInfoForUrl(String objectUrl,String userid, int lat, int lng, boolean emptyMap, boolean getMetaInfo);
    public static native String getGeoCoreVersion();
    public static native void ugcUpdateInfos(String basepath, int latitude, int longitude, String userid, String culture, int nRatingMine, String title, String content, int nRatingOthers, String titleOthers, String contentOthers,boolean sendStats);
    private static native Object[] ugcGetEmptyInfos2(int latitude,int longitude);
    private static native Object[] ugcGetInfosForURL2(String basepath);
 	private static native String ugcGetMetainfoForURL(String basepath);
 	
 	private native float[] getRatingInfoByUrl(String basepath);
    public native int ugcStatus(String basepath);
    public native Bitmap getIconForItem(int itemId);
    public native NavContext getSearchNavContext();
    /** Registers a chart file (.nv2) that a download installed, so the engine draws it. */
    public native void navAddChart(String chartPath);
    private native String getPointsForTrailOrLift(String name, int x, int y, int categoryId);

	/** The points of a ski trail or lift (category 256/257) found by name near x, y, as JSON. */
	public String syncgetPointsForTrailOrLift(String name, int x, int y, int categoryId) {
		return getPointsForTrailOrLift(name, x, y, categoryId);
	}

	/**
	 * Unlike the user-content wrappers, the bearing and distance wrappers do not take mSemUgc.
	 */
	public static float syncGetBearing(int fromX, int fromY, int toX, int toY) {
		return getBearing(fromX, fromY, toX, toY);
	}

	public static float syncGetDistance(int fromX, int fromY, int toX, int toY) {
		return getDistance(fromX, fromY, toX, toY);
	}

	public static void syncUgcDelete(String basepath, String userid) {
		synchronized (mSemUgc) {
			ugcDelete(basepath, userid);
		}
	}

	public static void syncUgcMove(int old_cat, int new_cat, String basepath, String userid) {
		synchronized (mSemUgc) {
			ugcMove(old_cat, new_cat, basepath, userid);
		}
	}

	public static void syncUgcReportAbuse(String basepath, String userid, String reason) {
		synchronized (mSemUgc) {
			ugcReportAbuse(basepath, userid, reason);
		}
	}

	/**
	 * A null objectUrl returns null before the lock is taken or native code is reached; a null
	 * userid is passed through as is.
	 */
	public String syncGetDetailedInfoForUrl(String objectUrl,String userid, int lat, int lng, boolean emptyMap, boolean getMetaInfo) {
        if (objectUrl == null)
            return null;
        synchronized (mSemUgc) {
        	return getDetailedInfoForUrl(objectUrl,userid, lat, lng, emptyMap, getMetaInfo);
		}
	}

	public static void syncUgcUndelete(String basepath, String userid) {
		synchronized (mSemUgc) {
			ugcUndelete(basepath, userid);
		}
	}

	/**
	 * Flattens the two optional reviews into primitives, with rating -1 and null title and content
	 * standing for a missing review. Example: a non-null myReviewInfo and a null othersReviewInfo
	 * send my rating, title and content plus -1, null, null. A null myReviewInfo sends -1/null for
	 * both sets, even when othersReviewInfo is given.
	 */
	public static void syncUgcUpdateInfos(String basepath, int latitude, int longitude, String userid, String culture, ReviewInfo myReviewInfo, ReviewInfo othersReviewInfo, boolean sendStats) {
		synchronized (mSemUgc) {
			if (myReviewInfo != null)
				if (othersReviewInfo != null)
					ugcUpdateInfos(basepath, latitude, longitude, userid, culture, myReviewInfo.rating, myReviewInfo.title, myReviewInfo.content, othersReviewInfo.rating, othersReviewInfo.title, othersReviewInfo.content,sendStats);
				else
					ugcUpdateInfos(basepath, latitude, longitude, userid, culture, myReviewInfo.rating, myReviewInfo.title, myReviewInfo.content, -1, null, null,sendStats);
			else
				ugcUpdateInfos(basepath, latitude, longitude, userid, culture, -1, null, null, -1,null, null,sendStats);
		}
	}

	public static Object[] syncUgcGetEmptyInfos2(int latitude, int longitude) {
		synchronized (mSemUgc) {
			return ugcGetEmptyInfos2(latitude, longitude);
		}
	}

	public static Object[] syncUgcGetInfosForURL2(String basepath) {
		synchronized (mSemUgc) {
			return ugcGetInfosForURL2(basepath);
		}
	}

	private native int searchInCategoryByName(String basepath, String category, int maxResults, String name);
	private native String getSearchNameAtIndex(int index);

	/**
	 * Searches the objects of a category by name; the count of results is returned and each result is then
	 * read with syncGetSearchNameAtIndex, as "name:::description:::x:::y:::type:::subtype[:::url]".
	 */
	public int syncSearchInCategoryByName(String basepath, String category, int maxResults, String name) {
		// The lock covers this call alone; each later syncGetSearchNameAtIndex takes it again
		// separately.
		synchronized (mSemUgc) {
			return searchInCategoryByName(basepath, category, maxResults, name);
		}
	}

	public String syncGetSearchNameAtIndex(int index) {
		synchronized (mSemUgc) {
			return getSearchNameAtIndex(index);
		}
	}

	public static String syncUgcGetMetainfoForURL(String basepath) {
		synchronized (mSemUgc) {
			return ugcGetMetainfoForURL(basepath);
		}
	}

	private static native double[] mMtoLatLong(int latitude, int longitude);

    public static native double SemiCirclesToDegree(int semicircle);

    public static native int SemiCirclesFromDegree(double degree);

    /**
     * Only logs and returns while UVMiddleware is not created, so it can be called again later.
     * Once it exists, upload mode is switched on with the account from
     * AccountManager.getUploadAccount.
     */
    public void configureDownloadController() {
        if (!UVMiddleware.isCreated()) {
            GRMNLog.Companion.debug(TAG, "UVMiddleware can't configure yet");
            return;
        }
        AccountManager.getInstance();
		UVMiddleware.setUploadMode(true, AccountManager.getUploadAccount());
    }

    public static native int[] latLongToMm(double latitude, double longitude);

    /**
     * Example: a French default locale gives "fr", upper-cased to "FR" and kept. Portuguese gives
     * "PT", which is not among the four codes and becomes "EN".
     */
    public static void initNav(){
		GRMNLog.Companion.debug(TAG, "InitNav");
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage().toUpperCase(locale);

		// Default in EN
        if (!language.equals("IT") &&
                !language.equals("FR") &&
                !language.equals("ES") &&
                !language.equals("DE"))
            language = "EN";
		
		BrinotorApplication.language = language;
		
		GRMNLog.Companion.debug(TAG, "InitNav - finished");
	}
	
	/**
	 * Returns null, logged as an error, when the native read or RatingInfo.fromFloatArray throws.
	 * Either way the outcome is logged at debug level.
	 */
	public RatingInfo getRatingInfo(String basepath) {
		RatingInfo ret = null;
		
		try {
			ret = RatingInfo.fromFloatArray(getRatingInfoByUrl(basepath));
		}
		catch (Exception e) {
			GRMNLog.Companion.error(TAG, e, "Error on getting rate info for |"+ basepath + "|: " + e.toString());
		}
		GRMNLog.Companion.debug(TAG, (ret==null) ? "No rating info." : ret.toString());
		
		return ret;
	}

}
