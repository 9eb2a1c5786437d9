/*
 * Contract for any source that suspends to build a HeaderDataModel.
 */
package it.brinotor.common.header

interface HeaderDataRepository {
    suspend fun getData(): HeaderDataModel
}
