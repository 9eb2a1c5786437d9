/*
 * Decides whether a free-trial offer should be shown and publishes that flag as LiveData. The flag
 * starts false and is recomputed from the products repository on every purchases-flow emission and
 * on every login, but only while the connectivity repository reports a connection. Logout forces
 * it to false with no connectivity check. The account listener is registered in init and removed
 * again in onCleared and finalize.
 */
package it.brinotor.billing.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import it.brinotor.account.AccountManager
import it.brinotor.account.abstractlayer.AbstractAccountManager
import it.brinotor.billing.repositories.ProductsRepository
import it.brinotor.sharedata.ConnectivityRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StoreFreeTrialViewerViewModel(
    private val productsRepository: ProductsRepository,
    private val connectivityRepository: ConnectivityRepositoryImpl
) : ViewModel() {

    /**
     * Kept private, so updateState and the logout callback are the only writers; asLiveData
     * collects this flow only while the LiveData has active observers.
     */
    private val uiState = MutableStateFlow(StoreFreeTrialUIState(isOfferActive = false))

    val uiStateLiveData = uiState.asLiveData()


    private val loginListener = object : AbstractAccountManager.AccountManagerCallbacks {
        override fun onLogin(userAccount: String) {
            updateState()
        }

        // Clears the offer at once, even offline, unlike updateState which skips offline calls.
        override fun onLogout() {
            uiState.update { currentState ->
                currentState.copy(isOfferActive = false)
            }
        }

        override fun onLoginFailed(userAccount: String) {}
    }

    init {
        AccountManager.getInstance()
        AbstractAccountManager.addCallbacks(loginListener)

        // The emitted value is ignored and the repository is queried again. Collection is tied to
        // viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            productsRepository.observePurchases().collect {
                updateState()
            }
        }

    }

    /**
     * When offline the state is left untouched, so the UI keeps its last value rather than falling
     * back to false.
     */
    private fun updateState() {
        if (connectivityRepository.isConnected()) {
            uiState.update {
                // The offer shows only while nothing was ever bought.
                it.copy(isOfferActive = !productsRepository.isAnyProductPurchased())
            }
        }
    }

    override fun onCleared() {
        AccountManager.getInstance()
        AbstractAccountManager.removeCallbacks(loginListener)
        super.onCleared()
    }

    protected fun finalize() {
        AccountManager.getInstance()
        AbstractAccountManager.removeCallbacks(loginListener)

    }

    companion object {
        /**
         * The returned factory ignores modelClass and always builds this ViewModel, so the
         * unchecked cast only holds when this class is requested.
         */
        fun provideFactory(
            productsRepository: ProductsRepository,
            connectivityRepository: ConnectivityRepositoryImpl
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StoreFreeTrialViewerViewModel(
                    productsRepository,
                    connectivityRepository
                ) as T
            }
        }
    }

}
