/*
 * Error passed to the callback when the token request yields no usable response.
 */
package it.brinotor.nativelib.auth

internal class SSOUtilsFailureException : Exception()
