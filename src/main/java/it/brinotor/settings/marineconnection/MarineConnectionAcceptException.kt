/*
 * Message-less Exception subtype, caught and told apart by type alone.
 */
package it.brinotor.settings.marineconnection

class MarineConnectionAcceptException : Exception()
