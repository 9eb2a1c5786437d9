/*
 * Declares AccDelegateInterface, an empty interface with no members.
 */
package it.brinotor.quickInfo.acc

interface AccDelegateInterface
