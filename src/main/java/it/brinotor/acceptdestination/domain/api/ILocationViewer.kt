/*
 * Location viewer contract; it declares no members.
 */
package it.brinotor.acceptdestination.domain.api

interface ILocationViewer
