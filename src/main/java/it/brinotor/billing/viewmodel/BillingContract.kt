/*
 * Defines the billing screen contract. State is one immutable snapshot of the loading, error,
 * list, bar and detail flags. Input lists the user actions the view sends in, and Event is the
 * type for one-off effects. Updates replace State through data-class copy, as the product observer
 * does when it swaps in a refreshed highlighted product.
 */
package it.brinotor.billing.viewmodel

import it.brinotor.billing.model.MySubsListUiState
import it.brinotor.billing.model.ProductsListUiState
import it.brinotor.billing.ui.utils.TabItem
import it.brinotor.billing.utils.ErrorMessage
import it.brinotor.common.UiEvent
import it.brinotor.common.UiInput
import it.brinotor.common.UiState
import unnamed.BuyCallback

class BillingContract {
    /**
     * showTopBar, showBottomBar and isDetailOpened default to true, false and false, and every
     * other property must be passed. selectedList decides which list the product observer
     * refreshes.
     */
    data class State(
        val isLoading: Boolean,
        val showError: Boolean,
        val errorMessage: ErrorMessage?,
        val mySubscriptionsList: MySubsListUiState,
        val storeList: ProductsListUiState,
        val showTopBar: Boolean = true,
        val showBottomBar: Boolean = false,
        val isDetailOpened: Boolean = false,
        val showImageFullScreen: Boolean,
        val selectedList: ProductsViewModel.ProductListType
    ) : UiState {
        /**
         * Lists each constructor property in declaration order, so a property added to State shows
         * up in this text only if it is also added here.
         */
        override fun toString(): String {
            return "State(" +
                    "isLoading=$isLoading, showError=$showError, errorMessage=$errorMessage, " +
                    "mySubscriptionsList=$mySubscriptionsList, storeList=$storeList, " +
                    "showTopBar=$showTopBar, showBottomBar=$showBottomBar, isDetailOpened=$isDetailOpened, " +
                    "showImageFullScreen=$showImageFullScreen, selectedList=$selectedList)"
        }
    }

    sealed class Input : UiInput {
        data class SelectStoreItem(val id: String, val openDetail: Boolean) : Input()
        data class SelectMySubItem(val id: String, val openDetail: Boolean) : Input()

        data class TapOnTab(val tab: TabItem) : Input()

        data class TapOnBuy(val id: String, val callback: BuyCallback) : Input()

        data object GoToStoreList : Input()
        data object GoToMySubsList : Input()
        data object OpenProductDetail : Input()
        data object CloseProductDetail : Input()

        data object TapOnMobileTab : Input()
        data object TapOnMFDTab : Input()

        data class AcceptTOS(val id: String) : Input()
        data class TapOnZoomButton(val enableZoom: Boolean): Input()

        /**
         * list defaults to null, so a back press can be sent without naming a list.
         */
        data class OnBackPressed(val list: ProductsViewModel.ProductListType? = null): Input()
    }

    sealed class Event : UiEvent {
    }

}
