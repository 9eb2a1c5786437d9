/*
 * Singleton that runs a two-point ski route session on the map. startRoute resets it, taps feed
 * setNextPoint, and once both points exist the router calculates a route that is drawn on the
 * given overlay and reported to a RouteStatesListener. The first point goes to the router as
 * destination and the second as origin. A failed calculation restores the previous point and pin,
 * and stopRoute clears everything back to STATEDISABLED.
 */
package it.brinotor.map;

import it.brinotor.BrinotorApplication;
import it.brinotor.flurry.NavFlurry;

import java.util.Vector;

import galberio.NavGeoPoint;
import galberio.navinterface.NavRouter;

public class SkiRouteManager {
	public static final int STATEDISABLED = 0;
	public static final int STATENEW = 1;
	public static final int STATEFIRSTSELECTED = 2;
	public static final int STATEIDLE = 3;
	public static final int STATESECONDSELECTED = 4;
	public static final int STATECALCULATED = 5;
	
	private Vector<Vector<NavGeoPoint>> currentRoute;
	private int currentState=STATEDISABLED;
	private static SkiRouteManager mInstance = null;
	private NavRouter mRouter;
	private NavGeoPoint mFirstPoint;
	private NavGeoPoint mSecondPoint;
	private int mDifficultyLevel=1;
	private NOverlayView mOverlay;
	private RouteStatesListener mListener;
	
	private SkiRouteManager(NavRouter router) {
		mRouter = router;
		currentRoute = new Vector<Vector<NavGeoPoint>>();
	}
	
	public static SkiRouteManager getInstance() {
		if (mInstance == null) {
			// Created lazily on first call, bound to the router from the app's navigation manager.
			mInstance = new SkiRouteManager(BrinotorApplication.getAppConfig().getNavManager().getNavRouter());
		}
		return mInstance;
	}
	public int getCurrentState()
	{
		return currentState;
	}
	
	public void setOverlay(NOverlayView overlay)
	{
		mOverlay = overlay;
	}	
	
	public void startRoute(NOverlayView mOverlay)
	{
		// Router data is loaded from external storage under Brinotor/<application name>/, and
		// difficulty is set to 2 before any point is chosen.
		mRouter.loadData(BrinotorApplication.getAppConfig().getExternalStorage()+"/Brinotor/"+BrinotorApplication.getAppConfig().getApplicationName()+"/");
		mRouter.SetDifficultyLevel(2);
		currentState = STATENEW;
		currentRoute.clear();
		mFirstPoint=null;
		mSecondPoint=null;
		if (mOverlay!=null)
			mOverlay.setActiveSkiRoute(null);
		if (mListener!=null)
			mListener.onRouteStart();
		NavFlurry.logEvent("Route - New Route button pressed");
		NavFlurry.logEvent("Route - Time spent routing", true);
		
	}
	
	/**
	 * Replays the stored route, pins and listener callbacks onto the given overlay;
	 * onRouteCalculated fires only when both points are set.
	 */
	public void applyState(NOverlayView mOverlay)
	{
		mOverlay.setActiveSkiRoute((Vector<Vector<NavGeoPoint>>) currentRoute.clone());
		if (mFirstPoint!=null)
		{
			mOverlay.setRoutePin1(mFirstPoint);
			if (mListener!=null)
				mListener.onFirstSelected();
		}
		if (mSecondPoint!=null)
			mOverlay.setRoutePin2(mSecondPoint);	
		if ( (mFirstPoint!=null ) && (mSecondPoint!=null) && (mListener!=null)) {
			mListener.onRouteCalculated(currentRoute);
		}	
	}
	
	public void stopRoute(NOverlayView mOverlay) {
		currentRoute.clear();
		// With no point chosen this counts as leaving route mode, otherwise as deleting a route.
		if (mFirstPoint == null && mSecondPoint == null) {
			NavFlurry.logEvent("Route - Route button pressed second time to exit");
		} else {
			NavFlurry.logEvent("Route - Delete Route button pressed");
		}
		NavFlurry.endTimedEvent("Route - Time spent routing");
		mFirstPoint=null;
		mSecondPoint=null;
		mOverlay.setActiveSkiRoute(null);
		currentState = STATEDISABLED;
		if (mListener!=null)
			mListener.onRouteStop();
	}	
	
	public void setNextPoint(NavGeoPoint point, NOverlayView mOverlay)
	{
		// The first tap sets the first point; every later tap replaces the second.
		if (mFirstPoint==null)
			setFirstPoint(point, mOverlay);
		else 
			setSecondPoint(point, mOverlay);
	}
	
	public void setFirstPoint(NavGeoPoint point, NOverlayView mOverlay)
	{
		boolean setPoint=true;
		if (point==null)
		{
			mFirstPoint=null;
			currentState = STATENEW;
		}
		else 
		{
			// The first point is the router's destination; with no second point the state becomes
			// STATEIDLE and nothing is calculated yet.
			mRouter.setDestination(point); 
			NavGeoPoint backup = mFirstPoint;
			mFirstPoint = point;
			if (mSecondPoint==null)
				currentState = STATEIDLE;
			if (mSecondPoint!=null)
				setPoint = doRoute(mOverlay);
			else {
				if (mListener!=null)
					mListener.onFirstSelected();
				mOverlay.setActiveSkiRoute(null);
			}	
			if (setPoint==true)
				mOverlay.setRoutePin1(point);
			else {
				if (mListener!=null) {
					mListener.onCalculationError();
				}
				// On a failed calculation the previous first point and its pin come back; if there
				// was none, no pin is redrawn.
				mFirstPoint = backup;
				if (mFirstPoint!=null) {
					mOverlay.setRoutePin1(mFirstPoint);
				}
				
			}				
		}
	}
	
	public void setSecondPoint(NavGeoPoint point, NOverlayView mOverlay)
	{
		boolean setPoint=true;
		if (point==null)
		{
			mSecondPoint=null;
			currentState = STATEFIRSTSELECTED;
		}
		else 
		{
			// The second point is the router's origin and triggers a calculation only once a first
			// point exists.
			mRouter.setOrigin(point);
			NavGeoPoint backup = mSecondPoint;
			mSecondPoint = point;
			if (mFirstPoint!=null)
				setPoint = doRoute(mOverlay);
			if (setPoint==true)
				mOverlay.setRoutePin2(point);
			else {
				if (mListener!=null) {
					mListener.onCalculationError();
				}
				// Restoring the backup matters because doRoute may have set mSecondPoint to null;
				// with no earlier second point the state falls back to STATEIDLE and
				// onSecondSelectionError fires.
				mSecondPoint = backup;
				if (mSecondPoint!=null) {
					mOverlay.setRoutePin2(mSecondPoint);
				} else {
					currentState = STATEIDLE;
					if (mListener != null) {
						mListener.onSecondSelectionError();
					}
				}
			}
		}
	}
	
	public boolean isNextSecondPoint()
	{
		return mFirstPoint!=null;
	}
	
	private boolean doRoute(NOverlayView mOverlay)
	{
		boolean result=true;
		// Clearing first makes an empty currentRoute the failure signal: if the router is not
		// ready or either endpoint is rejected, nothing is calculated, mSecondPoint is dropped and
		// false is returned.
		currentRoute.clear();
		mRouter.clearRoute(); 
		result&=mRouter.setDestination(mFirstPoint);
		result&=mRouter.setOrigin(mSecondPoint);
		//do route
		mRouter.SetDifficultyLevel(mDifficultyLevel);
		if (mRouter.isReady() && result) {
			mRouter.calculateRoute(currentRoute);
		} else {
			mSecondPoint = null;
		}
		mRouter.SetDifficultyLevel(2);
		result=currentRoute.size()==0?false:true;
		if (result==true)
		{
			currentState = STATECALCULATED;
			if (mListener!=null)
				mListener.onRouteCalculated(currentRoute);
			// The overlay gets a clone of the outer vector, so later clears of currentRoute do not
			// empty the drawn route.
			mOverlay.setActiveSkiRoute((Vector<Vector<NavGeoPoint>>) currentRoute.clone());
		}
		return result;
	}
	
	/**
	 * Sums point-to-point distances within each segment, skipping segments under two points and
	 * adding nothing between segments; a segment A,B,C gives distanceTo(A,B) plus distanceTo(B,C).
	 */
	public float getRouteLength()
	{
		float result=0;
		if (currentRoute!=null)
			for (int i=0; i<currentRoute.size(); i++)
			{
				Vector<NavGeoPoint> seg = currentRoute.elementAt(i);
				if (seg.size()<2)
					continue;
				NavGeoPoint startPoint = seg.get(0);
				NavGeoPoint nextPoint;
				for (int k=1; k<seg.size(); k++)
				{
					nextPoint = seg.get(k);
					result+=startPoint.distanceTo(nextPoint);
					startPoint = nextPoint;
				}
			}
		return result;
	}

	public void setSecondPointSelectable(boolean sel) {
		
		if (sel)
			currentState = STATEFIRSTSELECTED;
		else
			currentState = STATEIDLE;
		
	}
	
	public RouteStatesListener getmListener() {
		return mListener;
	}

	public void setmListener(RouteStatesListener mListener) {
		this.mListener = mListener;
	}
	
	public int getDifficultyLevel() {
		return mDifficultyLevel;
	}

	public void setDifficultyLevel(int mDifficultyLevel, NOverlayView mOverlay) {
		int backupDifficulty = this.mDifficultyLevel;
		this.mDifficultyLevel = mDifficultyLevel;
		// Only a calculated route is recomputed; in other states the new level waits for the next
		// doRoute.
		if (this.currentState == STATECALCULATED)
		{
			Vector<Vector<NavGeoPoint>> backupRoute = (Vector<Vector<NavGeoPoint>>) currentRoute.clone();
			NavGeoPoint backupSecond = mSecondPoint;
			boolean done = doRoute(mOverlay);
			if (!done)
			{
				// On failure the old level, route contents and second point are restored and
				// onCalculationError fires.
				this.mDifficultyLevel = backupDifficulty;
				currentRoute.clear();
				currentRoute.addAll(backupRoute);
				mSecondPoint = backupSecond;
				if (mListener != null) {
					mListener.onCalculationError();
				}
			}
		}
	}

	public interface RouteStatesListener
	{
		public void onRouteStart();
		public void onFirstSelected();
		public void onSecondSelectionError();
		public void onRouteCalculated(Vector<Vector<NavGeoPoint>> route);
		public void onCalculationError();
		public void onRouteStop();
	}
	
}
