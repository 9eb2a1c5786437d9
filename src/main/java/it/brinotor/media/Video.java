/*
 * Subclass of MediaItem that adds no members of its own.
 */
package it.brinotor.media;

public class Video extends MediaItem
{
}
