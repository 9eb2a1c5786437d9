/*
 * Represents a route as an ordered Vector of WayPoint objects, stored through the GeoItems
 * machinery; its type is 7 for a loop and 2 otherwise. Waypoints arrive through addWayPoint,
 * either directly or from the legacy string parsed by loadFromString. Each addition renumbers the
 * sequences, recomputes totalDistance into the extras and moves the item's position to the newest
 * waypoint. getExtendedInfos stores the extras object with the row.
 */
package it.brinotor.common;

import android.content.Context;

import it.brinotor.nativelib.NavManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.uds.GpxParser;
import it.brinotor.utils.GRMNLog;

import java.util.StringTokenizer;
import java.util.Vector;

import org.json.JSONObject;

import unnamed.CoroutineGuard;

public class RouteGeoItem extends GeoItems {
	private static final String TAG = "RouteGeoItem";
	
	public float totalDistance = 0;
	public String routeName;
	public final Vector waypoints = new Vector();
	public boolean isLoop = true;
	public boolean modified = false;
	/** True for a route the engine computed (automatic routing), false for one drawn by hand. */
	public boolean automatic = false;
	
	public RouteGeoItem( int dbId ) {
		// The position starts at (-1, -1) until the first waypoint is added.
		super( -1, -1, dbId );
	}
	
	// Accepts JSON extras, or the legacy "loop|x|y|x|y..." format
	public final void loadFromString( String data ) {
		try {
			this.extras = new JSONObject( data );
		}
		catch( Exception e ) {
			// In the legacy form the first token "1" means a loop, and x/y pairs follow, so
			// "0|10|20|30|40" gives an open route through (10,20) and (30,40). An odd coordinate
			// count or a non-numeric token throws out of this method. The JSON path leaves the
			// waypoints untouched.
			this.extras = new JSONObject();
			StringTokenizer tk = new StringTokenizer( data, "|" );
			boolean loop = tk.nextToken().equals( "1" );
			int seq = 1;
			while( tk.hasMoreTokens() ) {
				int x = Integer.parseInt( tk.nextToken() );
				int y = Integer.parseInt( tk.nextToken() );
				WayPoint w = new WayPoint( x, y, -1, seq++);
				addWayPoint( w );
			}
			
			isLoop = loop;
		}
	}
	
	@Override
	public final String getName() {
		if (routeName != null) return routeName;
		return "Route "+dbId;
	}

	@Override
	public final int getIconResId() {
		return R.drawable.route;
	}

    @Override
    public final String getSelvirexName() {
        // The base value may come unshortened from the validSelvirexName extra, so it goes through
        // truncateName again here.
        return truncateName(super.getSelvirexName());
    }

    @Override
	public final int getType() {
		if (isLoop)
			return 7;
		return 2;
	}

	
	public final void addWayPoint( WayPoint w ) {
		// The sequence given to the WayPoint is overwritten, because all waypoints are renumbered
		// from 0 in list order.
		int last = waypoints.size();
		waypoints.add( last, w );
		for( int i = 0; i < waypoints.size(); ++i ) {
			WayPoint wp = (WayPoint)waypoints.get( i );
			wp.sequence = i;
		}
		
		computeTotalDistance();

		// The route's position becomes the added waypoint's own Point object, not a copy.
		this.position = w.position;
	}

	@Override
	public final boolean delete(Context context) {
		// Passes type 7 or 2, so no UV marker removal is attempted.
		return super.deleteFromDatabase(context, getType(), false);
	}

	@Override
	public final String toString() {
		return String.format( "%d ('%s')", dbId, getName() );
	}
	
	@Override
	public final String getExtendedInfos() {
		return getExtras().toString();
	}
	
	/**
	 * Sums NavManager distances between consecutive waypoints, with no closing segment for loops,
	 * then multiplies by 1.8522700032 × 1000. Segments of 0.5 and 0.25 give 0.75 × 1852.2700032 ≈
	 * 1389.2, and fewer than two waypoints give 0. The result is cached in the field and in the
	 * totalDistance extra.
	 */
	public final float computeTotalDistance() {
		float totalDistance = 0;
		
        try {
            String distance = getExtraString("totalDistance");

            // Only an empty value gets here, and it makes Float.valueOf throw,
            // so the distance is always recomputed below.
            if (distance.isEmpty()) {
                this.totalDistance = Float.valueOf(distance);
                return this.totalDistance;
            }
        }
        catch (Exception e) {
            GRMNLog.Companion.info(TAG, "Route distance missing, calculating.." + getName());
        }
		
		synchronized( waypoints) {
			for( int i = 0; i < waypoints.size()-1; ++i ) {
				int x1 = ((WayPoint)waypoints.elementAt( i )).getX();
				int y1 = ((WayPoint)waypoints.elementAt( i )).getY();

				int x2 = ((WayPoint)waypoints.elementAt( i+1 )).getX();
				int y2 = ((WayPoint)waypoints.elementAt( i+1 )).getY();

				final float distance = NavManager.syncGetDistance( x1, y1, x2, y2 );
				totalDistance += distance;
			}
		}
        this.totalDistance = (float)(totalDistance * 1.8522700032 * 1000.0);
        putExtra("totalDistance", this.totalDistance);
		return this.totalDistance;
	}
	
	@Override
	public final String toGpx( GpxSerializeable.GpxFormat format ) {
		return GpxParser.routeToGpxString(this, format );
	}
	
	@Override
	public final void setName( String name ) {
		this.routeName = name;
		super.setName(name);
	}

	@Override
	public final void copyFrom(GeoItems item) {
		// Only another RouteGeoItem is accepted. The waypoint list, isLoop and the totalDistance
		// field are left unchanged.
		if (item instanceof  RouteGeoItem) {
			super.copyFrom(item);
			this.routeName = ((RouteGeoItem) item).routeName;

		}else{
			CoroutineGuard.reportError("You can update only with object of same class");
		}
	}


	public interface SaveDataState {
	}

}
