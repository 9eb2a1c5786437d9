/*
 * Declares an empty track-metadata type with no fields or behaviour.
 */
package it.brinotor.track;

public class TrackMetaData {
}
