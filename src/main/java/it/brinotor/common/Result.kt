/*
 * Either a non-null success value or an error with optional cause.
 */
package it.brinotor.common

sealed class Result<out T> {

    data class Success<out T : Any>(val value: T) : Result<T>()

    data class Error(val cause: Exception?) : Result<Nothing>()

}
