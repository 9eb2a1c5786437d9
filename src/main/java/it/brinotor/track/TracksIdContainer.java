/*
 * Carries a list of track ids between screens as one Serializable intent extra.
 */
package it.brinotor.track;

import java.io.Serializable;
import java.util.Vector;

/** The database ids of a group of tracks, handed to a screen as one intent extra ("ids"). */
public class TracksIdContainer implements Serializable {
	public Vector<Integer> ids = new Vector<Integer>();
}
