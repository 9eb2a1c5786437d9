/*
 * Holder that exposes a public raw Vector field named items.
 */
package it.brinotor.myinfo;

import java.util.Vector;

public class MyInfosManager {

	public Vector items;

}
