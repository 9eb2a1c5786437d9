/*
 * Transforms a success value with transform; an error passes through with its cause unchanged.
 */
package it.brinotor.common

inline fun <T : Any, U : Any> Result<T>.mapValue(transform: (T) -> U): Result<U> {
    return when (this) {
        is Result.Success ->
            Result.Success(transform.invoke(value))
        is Result.Error ->
            Result.Error(cause)
    }
}
