/*
 * Declares an empty public class with no members.
 */
package it.brinotor;

public class BroadcastConstants {
}
