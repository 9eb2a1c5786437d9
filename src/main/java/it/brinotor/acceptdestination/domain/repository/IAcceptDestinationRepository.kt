/*
 * Repository contract implemented by AcceptDestinationRepositoryImpl; it declares no members.
 */
package it.brinotor.acceptdestination.domain.repository

interface IAcceptDestinationRepository
