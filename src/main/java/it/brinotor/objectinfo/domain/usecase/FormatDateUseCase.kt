/*
 * Declares an internal class with no constructor parameters, members or behaviour.
 */
package it.brinotor.objectinfo.domain.usecase

internal class FormatDateUseCase
