package com.evvetro.core.network;

/**
 * Marker for the annotated interfaces that RequestProxy turns into requests.
 */
public interface RequestInterface
{
}
