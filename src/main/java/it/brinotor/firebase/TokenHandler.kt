/*
 * Declares a marker interface with no members, so implementing it adds no methods.
 */
package it.brinotor.firebase

interface TokenHandler
