/*
 * The single client-id header sent with the subscription page, kept in insertion order by the
 * linked map.
 */
package it.brinotor.ui.newplottersync

val defaultHeaders =     linkedMapOf( "X-Brinotor-Client-Id" to "YOUR_CLIENT_ID")
