/*
 * Declares a member-less interface that AcceptDestinationStatusManager implements as its type.
 */
package it.brinotor.acceptdestination.presentation.api

interface IAcceptDestinationStatusManager
