package it.brinotor.review;

import galberio.ugc.ReviewInfo;

/**
 * Used for Reviews management
 * a class used for keeping the ReviewInfo objects with the corresponding index in the list
 *
 */
public class IndexedReviewInfo {
	public int position;
	public ReviewInfo review;

	public IndexedReviewInfo(int position, ReviewInfo review) {
		this.position = position;
		this.review = review;
	}
	
	@Override 
	public final String toString() {
		// Each entry ends with a bar, so a joined list reads as "position: review|" per entry.
		return String.format("%d: %s|", position, review);
	}

}
