/*
 * Empty base type that Screenshot and Video extend, so code can hold either one as a MediaItem.
 */
package it.brinotor.media;

public class MediaItem
{
}
