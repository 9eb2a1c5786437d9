/*
 * Holds a single public TouchWrapper reference and has no behavior of its own.
 */
package it.brinotor.map;

import com.talbenor.utils.TouchWrapper;

public class PinchZoom {
	public TouchWrapper touchWrapper;
}
