/*
 * Serializable record of a named article at a map position. isNear asks NavManager for the
 * distance from the stored point, with longitude before latitude, and accepts a distance of at
 * most maxDist.
 */
package it.brinotor.map;

import it.brinotor.nativelib.NavManager;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
	private static final long serialVersionUID = -5821876591158180758L;
	public int latMM, lonMM;
	public String name;
	public long id;
	
	public ArticleInfo(int latmm, int lonmm, String name, long id) {
		this.latMM = latmm;
		this.lonMM = lonmm;
		this.name = name;
		this.id = id;
	}
	
	public boolean isNear(int lon, int lat, int maxDist) {
		final float dx = NavManager.syncGetDistance(lonMM, latMM, lon, lat);
		return dx <= maxDist;
	}
}
