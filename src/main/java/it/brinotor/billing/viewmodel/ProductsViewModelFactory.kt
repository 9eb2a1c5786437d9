/*
 * Builds ProductsViewModel instances for ViewModelProvider from the three dependencies passed to
 * its constructor.
 */
package it.brinotor.billing.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.billing.usecase.ProductsListSortingUseCaseImpl
import it.brinotor.billing.usecase.ProductsListUseCase
import it.brinotor.sharedata.ConnectivityRepositoryImpl

class ProductsViewModelFactory(
    private val useCase: ProductsListUseCase,
    private val sortingUseCase: ProductsListSortingUseCaseImpl,
    private val connectivityRepository: ConnectivityRepositoryImpl
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: each call returns a new ProductsViewModel cast unchecked to T, so a
     * request for another class is not rejected here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ProductsViewModel(useCase, sortingUseCase, connectivityRepository) as T
    }
}
