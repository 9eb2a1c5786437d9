/*
 * Holds the state of the store and of My subscriptions in one StateFlow. refresh marks the state
 * as loading and asks the products use case for the catalogue. The answer comes back through
 * onProductsResult, which sorts it into the store list and the mobile and MFD tabs, or sets an
 * error. handleInput turns each BillingContract input into a new copy of the state built from one
 * snapshot, and item selections also launch a detail fetch. The init block starts observing
 * products as soon as the view model exists.
 */
package it.brinotor.billing.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.brinotor.billing.ProductsViewModelContract
import it.brinotor.billing.model.MySubsListUiState
import it.brinotor.billing.model.ProductDetails
import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.model.ProductItemUiState
import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.model.ProductsListUiState
import it.brinotor.billing.ui.utils.TabItem
import it.brinotor.billing.usecase.ProductsListSortingUseCaseImpl
import it.brinotor.billing.usecase.ProductsListUseCase
import it.brinotor.billing.utils.ErrorMessage
import it.brinotor.billing.utils.sortProducts
import it.brinotor.common.Result
import it.brinotor.common.UiState
import it.brinotor.sharedata.ConnectivityRepositoryImpl
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ProductsUpdateHandler

/**
 * State holder of the subscription store and My subscriptions: fetches the catalogue through the
 * products use case, sorts it with the sorting use case and turns BillingContract inputs into
 * state.
 */
class ProductsViewModel(
    internal val getProductsListUseCase: ProductsListUseCase,
    private val sortingUseCase: ProductsListSortingUseCaseImpl,
    private val connectivityRepository: ConnectivityRepositoryImpl
) : ViewModel(), ProductsViewModelContract {

    /** Which list the detail pane belongs to. */
    enum class ProductListType { STORE, MY_SUBS }

    /**
     * The state starts out loading, with the store list selected and no error, so screens show a
     * spinner until the first catalogue answer.
     */
    internal val mutableState = MutableStateFlow(
        BillingContract.State(
            isLoading = true,
            showError = false,
            errorMessage = null,
            mySubscriptionsList = MySubsListUiState(),
            storeList = ProductsListUiState(),
            showImageFullScreen = false,
            selectedList = ProductListType.STORE
        )
    )
    val uiState: StateFlow<BillingContract.State> = mutableState.asStateFlow()
    /**
     * This is the same flow typed as the common UiState, so both properties always emit the same
     * values.
     */
    val state: StateFlow<UiState> = uiState

    /**
     * Reads the latest value on each access. handleInput copies it once into a local, so every
     * branch builds from a single snapshot.
     */
    private val currentState get() = mutableState.value

    init {
        viewModelScope.launch { observeProductsOnStart() }
    }

    /** Fetches the catalogue again; the answer arrives through onProductsResult. */
    override fun refresh() {
        // Loading is set before the fetch is launched, so the spinner shows at once;
        // onProductsResult clears it.
        mutableState.value = currentState.copy(isLoading = true)
        viewModelScope.launch { getProductsListUseCase.getProducts(ProductsUpdateHandler(this@ProductsViewModel, 9)) }
    }

    /** The catalogue answer: sorted into the store list and the two My subscriptions tabs. */
    fun onProductsResult(result: Result<List<ProductModel>>) {
        if (result is Result.Success) {
            // When sortProducts gives null, this returns early and the state stays as it was.
            val sorted = result.value.sortProducts(sortingUseCase) ?: return
            val state = currentState
            // The store shows the mobile products still for sale, and My subscriptions keeps the
            // bought mobile products and the MFD products in their tabs. The copies keep the
            // selection and any highlighted product.
            mutableState.value = state.copy(
                isLoading = false,
                showError = false,
                errorMessage = null,
                storeList = state.storeList.copy(products = sorted.mobilePurchasableProducts),
                mySubscriptionsList = state.mySubscriptionsList.copy(
                    mobileProducts = state.mySubscriptionsList.mobileProducts.copy(products = sorted.mobilePurchasedProducts),
                    mfdProducts = state.mySubscriptionsList.mfdProducts.copy(products = sorted.mfdProducts)
                )
            )
        } else {
            // Any result that is not a success picks its text by connectivity: when connected it
            // is the general error, otherwise the no-internet alert. Both appear under the error
            // title.
            val message = if (connectivityRepository.isConnected()) R.string.general_error_message
            else R.string.alert_no_internet_connection
            mutableState.value = currentState.copy(
                isLoading = false, showError = true, errorMessage = ErrorMessage(R.string.error, message)
            )
        }
    }

    override fun handleInput(input: BillingContract.Input) {
        val state = currentState
        // TapOnBuy leaves the state alone and hands the purchase outcome to the caller's callback.
        // AcceptTOS buys the same way, with a callback that ignores the outcome.
        when (input) {
            is BillingContract.Input.SelectStoreItem -> {
                // When the id is not in the store list, item is null and the detail gets a
                // placeholder that holds only the id.
                val item = state.storeList.products.firstOrNull { it.mainInfo.productId == input.id }
                // The open flag is set on the whole state and on the store list alike.
                mutableState.value = state.copy(
                    selectedList = ProductListType.STORE,
                    isDetailOpened = input.openDetail,
                    storeList = state.storeList.copy(
                        highlightedProduct = item.toDetailsUiState(input.id), isDetailOpened = input.openDetail
                    )
                )
                // The detail fetch is launched only after the highlight is set, so the list's own
                // data is in place before the fetch starts.
                viewModelScope.launch { fetchProductDetailsById(input.id) }
            }

            is BillingContract.Input.SelectMySubItem -> {
                val subs = state.mySubscriptionsList
                val item = subs.getProductsForTab().firstOrNull { it.mainInfo.productId == input.id }
                val highlighted = item.toDetailsUiState(input.id)
                // The highlight goes to whichever tab is selected: MOBILE writes mobileProducts,
                // and any other tab writes mfdProducts.
                mutableState.value = state.copy(
                    selectedList = ProductListType.MY_SUBS,
                    isDetailOpened = input.openDetail,
                    mySubscriptionsList = if (subs.selectedTab == TabItem.MOBILE) {
                        subs.copy(mobileProducts = subs.mobileProducts.copy(highlightedProduct = highlighted), isDetailOpened = input.openDetail)
                    } else {
                        subs.copy(mfdProducts = subs.mfdProducts.copy(highlightedProduct = highlighted), isDetailOpened = input.openDetail)
                    }
                )
                viewModelScope.launch { fetchProductDetailsById(input.id) }
            }

            is BillingContract.Input.TapOnTab -> mutableState.value =
                state.copy(mySubscriptionsList = state.mySubscriptionsList.copy(selectedTab = input.tab))

            // Both tab taps forward to TapOnTab, so the tab change lives in one branch.
            BillingContract.Input.TapOnMobileTab -> handleInput(BillingContract.Input.TapOnTab(TabItem.MOBILE))
            BillingContract.Input.TapOnMFDTab -> handleInput(BillingContract.Input.TapOnTab(TabItem.MFD))

            is BillingContract.Input.TapOnBuy ->
                getProductsListUseCase.buyProduct(input.id) { success -> input.callback.onResult(success) }

            // Switching lists also closes the detail pane.
            BillingContract.Input.GoToStoreList -> mutableState.value =
                state.copy(selectedList = ProductListType.STORE, isDetailOpened = false)

            BillingContract.Input.GoToMySubsList -> mutableState.value =
                state.copy(selectedList = ProductListType.MY_SUBS, isDetailOpened = false)

            BillingContract.Input.OpenProductDetail -> mutableState.value = state.copy(isDetailOpened = true)
            // Closing the detail also drops the full-screen image, so reopening the detail starts
            // unzoomed.
            BillingContract.Input.CloseProductDetail -> mutableState.value =
                state.copy(isDetailOpened = false, showImageFullScreen = false)

            is BillingContract.Input.AcceptTOS -> handleInput(BillingContract.Input.TapOnBuy(input.id) { })

            is BillingContract.Input.TapOnZoomButton -> mutableState.value =
                state.copy(showImageFullScreen = input.enableZoom)

            is BillingContract.Input.OnBackPressed -> mutableState.value = if (state.showImageFullScreen) {
                // Back closes the full-screen image first, and a second back closes the detail. A
                // zoomed detail therefore needs two presses to reach the list.
                state.copy(showImageFullScreen = false)
            } else {
                state.copy(isDetailOpened = false)
            }
        }
    }

    /**
     * A found item lends its main info and its legacy flag, and only a legacy item turns on
     * showNewSubscriptionModel. A null item gives a bare ProductMainInfo that holds just the id.
     */
    private fun ProductItemUiState?.toDetailsUiState(id: String) = ProductDetailsUiState(
        productDetails = if (this == null) ProductDetails(productMainInfo = it.brinotor.billing.model.ProductMainInfo(productId = id))
        else ProductDetails(productMainInfo = mainInfo, isLegacy = isLegacy),
        showNewSubscriptionModel = this?.isLegacy == true
    )
}
