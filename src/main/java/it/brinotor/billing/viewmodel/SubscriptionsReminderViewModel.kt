/*
 * Builds a subscription-expiry reminder holding a store id, name, remaining days and two flags,
 * and publishes it as LiveData. The first purchases emission triggers updateReminder only when it
 * is non-empty. Later emissions trigger it only while reminderEnabled is true. updateReminder
 * reads active and expired products only when connected, picks one product, and either rewrites or
 * copies the state. Logout re-enables reminders and clears both flags but keeps the id, name and
 * days.
 */
package it.brinotor.billing.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import it.brinotor.account.AccountManager
import it.brinotor.account.abstractlayer.AbstractAccountManager
import it.brinotor.billing.repositories.ProductsRepository
import it.brinotor.billing.usecase.daysUntilDate
import it.brinotor.billing.usecase.parseIsoDate
import it.brinotor.sharedata.ConnectivityRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionsReminderViewModel(
    private val productsRepository: ProductsRepository,
    private val connectivityRepository: ConnectivityRepositoryImpl
) : ViewModel() {

    /**
     * Starts with no product, no day count and both flags false.
     */
    val uiState = MutableStateFlow(ReminderUIState(null, null, null, false, false))

    val uiStateLiveData = uiState.asLiveData()

    private var reminderEnabled = true


    private val loginListener = object : AbstractAccountManager.AccountManagerCallbacks {
        override fun onLogin(userAccount: String) {
        }

        override fun onLogout() {
            reminderEnabled = true
            uiState.update { currentState ->
                ReminderUIState(
                    currentState.id,
                    currentState.name,
                    currentState.remainingDays,
                    false,
                    false
                )
            }
        }

        override fun onLoginFailed(userAccount: String) {}
    }

    init {
        AccountManager.getInstance()
        AbstractAccountManager.addCallbacks(loginListener)

        viewModelScope.launch {
            val purchases = productsRepository.observePurchases()
            // The initial value skips the reminderEnabled check and is ignored when empty.
            val start = purchases.first()
            if (start.isNotEmpty())
                updateReminder()

            purchases.collect {
                if (reminderEnabled)
                    updateReminder()
            }
        }
    }

    /**
     * Reminder is calculated as follows:
     * if there are active products, the manually renewed one closest to expiring within 30 days,
     * otherwise the most recently expired purchased product.
     */
    private fun updateReminder() {
        if (connectivityRepository.isConnected()) {
            val products = productsRepository.getAllMobileActiveProducts()
            // Manual renewals are active products with auto-renew off that are not legacy.
            val manualRenews = products.filter { !it.autoRenewSelected && !it.legacyProduct }
            // The branch depends on whether any active products exist, not on manualRenews. If
            // every active product auto-renews, manualRenews is empty, the result is null, and the
            // state is not updated.
            val closestExpiration = if (products.isEmpty()) {
                // With no active products, the latest expDate wins and its day count is kept with
                // no range check.
                productsRepository.getAllMobileExpiredProducts()
                    .sortedByDescending { parseIsoDate(it.expDate) }
                    .firstOrNull()
                    ?.let { product ->
                        val days = daysUntilDate(product.expDate)
                        product to days
                    }
            } else {
                manualRenews
                    .sortedBy { parseIsoDate(it.expDate) }
                    .firstOrNull()
                    ?.let { product ->
                        val days = daysUntilDate(product.expDate)
                        // The window is inclusive: 0 and 30 days pass, while 31 gives null and
                        // leaves any earlier reminder in place.
                        if (days in 0..30) {
                            product to days
                        } else null
                    }
            }
            // A null result skips the update, so the previous state persists.
            closestExpiration?.also {
                uiState.update { currentState ->
                    if (products.isEmpty()) {
                        // In the expired case the whole state is replaced with both flags true.
                        // The active case copies instead, keeping the second flag from the current
                        // state.
                        ReminderUIState(it.first.storeID, it.first.name, it.second, true, true)
                    } else {
                        currentState.copy(
                            id = it.first.storeID,
                            name = it.first.name,
                            remainingDays = it.second,
                            showReminder = true
                        )
                    }
                }
            }
        }

    }


    /**
     * Unregisters the login listener so its callbacks stop touching this ViewModel's state.
     */
    override fun onCleared() {
        AbstractAccountManager.removeCallbacks(loginListener)
        super.onCleared()
    }

    protected fun finalize() {
        AccountManager.getInstance()
        AbstractAccountManager.removeCallbacks(loginListener)
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds this ViewModel from the two given
         * repositories.
         */
        fun provideFactory(
            productsRepository: ProductsRepository,
            connectivityRepository: ConnectivityRepositoryImpl
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SubscriptionsReminderViewModel(
                    productsRepository,
                    connectivityRepository
                ) as T
            }
        }
    }


}
