/*
 * Names the eight kinds a runs-and-lifts row can take.
 */
package it.brinotor.track;

/** The kind of a row of the runs-and-lifts list: what a track segment was. */
public enum RunKind {
	DESCENT_TYPE, CLIMB_TYPE, FLAT_TYPE, STOP_TYPE, HUT_TYPE, UNKNOWN_TYPE, UNKNOWN_UP, UNKNOWN_DOWN
}
