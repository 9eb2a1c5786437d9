/*
 * Wraps a native router: callers set an origin and destination, then calculateRoute fills a vector
 * of point segments, while other calls query readiness, extents and nearest points or change the
 * difficulty.
 */
package galberio.navinterface;

import java.util.Vector;

import galberio.NativeObject;
import galberio.NavGeoPoint;

public class NavRouter extends NativeObject {

	/**
	 * Passed to SetDifficultyLevel as ints from 0, whereas DifficultyLevel starts with
	 * eDifficultyNone, so its ordinals run one higher (eDifficultyDifficult.ordinal() is 3).
	 */
	public static final int DifficultyEasy = 0;
	public static final int DifficultyMedium = 1;
	public static final int DifficultyDifficult = 2;
	public enum DifficultyLevel {
		eDifficultyNone,
		eDifficultyEasy,
		eDifficultyMedium,
		eDifficultyDifficult
	}
	
	/**
	 * init runs before loadData on the same path, and every new router starts at
	 * DifficultyDifficult.
	 */
	public NavRouter(String dataPath) {

		this.init(dataPath);
		this.loadData(dataPath);
        SetDifficultyLevel(DifficultyDifficult);
	}
	
	protected native void free();
	
	private native void init(String dataPath);
	
	public native boolean isReady();
	
	public native void loadData(String dataPath);
	public native boolean unloadData(); 
	
	public native boolean clearRoute();
	public native boolean setOrigin(NavGeoPoint OriPoint);
	public native boolean setDestination(NavGeoPoint DestPoint);
	
	public native boolean calculateRoute(Vector<Vector<NavGeoPoint>> Segments);
	public native boolean getNearestPoints(Vector<NavGeoPoint> Points);

	public native NavGeoRect getExtents(); 
	public native boolean SetDifficultyLevel(int level);
}
