/*
 * Logger marker interface; it declares no members for implementers.
 */
package it.brinotor.utils

interface Logger
