/*
 * Caches TrackItem objects by row id; putTrack ignores ids of 0 or less.
 */
package it.brinotor.common;

import android.util.SparseArray;

import java.util.Vector;

public class TrackCacheManager {
	public final SparseArray tracks = new SparseArray();
	
	public TrackCacheManager() {
		new Vector<>();
	}
	
	public final synchronized void putTrack( int dbId, TrackItem track ) {
		if( dbId > 0 ) {
			tracks.put(dbId, track);
		}
	}
	
	
}
