/*
 * Pairs a file path, which may be null, with its last-modified value.
 */
package it.brinotor.profile

data class Image(val path: String?, val lastModified: Long)
