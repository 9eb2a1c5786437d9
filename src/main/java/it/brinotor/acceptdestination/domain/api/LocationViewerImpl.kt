/*
 * Location viewer implementation with no members of its own.
 */
package it.brinotor.acceptdestination.domain.api

class LocationViewerImpl: ILocationViewer
