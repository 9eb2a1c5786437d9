/*
 * Builds the store's navigation graph, one composable per Destinations object, routed by the
 * simple name of the object's class. Every screen reads the same view model state and turns taps
 * into BillingContract inputs. Store and My subscriptions lead to ReviewTerms with the product id
 * in the route. Accepting there pops the terms and calls onBillingResult, which BillingContent
 * hands to the purchase flow.
 */
package it.brinotor.billing.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import it.brinotor.billing.EntryPoint
import it.brinotor.billing.ui.invitations.TermsAndConditionsScreen
import it.brinotor.billing.ui.list.ChartplotterPurchasePrompt
import it.brinotor.billing.ui.list.ProductsScreenContent
import it.brinotor.billing.ui.list.StoreListScreen
import it.brinotor.billing.ui.utils.LoadingScreen
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.billing.viewmodel.BillingContract
import it.brinotor.billing.viewmodel.ProductsViewModel
import it.brinotor.firebase.AutoRenewableLogger

/** The route of a billing screen in the nav graph. */
internal val Destinations.route: String
    get() = javaClass.simpleName

/**
 * How the list and the detail share the window: side by side on an expanded window, otherwise
 * the detail replaces the list while it is open.
 */
internal fun BillingLayoutUtils.screenType(isDetailOpened: Boolean): ProductsScreenType = when {
    // A large screen always gets the list and the detail together, whether or not a detail is
    // open; otherwise an open detail takes the whole screen.
    windowSizeSpecs.isLargeScreen() -> ProductsScreenType.ListWithProductDetails
    isDetailOpened -> ProductsScreenType.ProductDetails
    else -> ProductsScreenType.List
}

/**
 * The screens of the store: the store list with its product detail, My subscriptions (mobile and
 * chartplotter tabs), the chartplotter invitation, the terms to accept before a purchase, and the
 * loading page. Buying goes through [onBillingResult] once the terms are accepted.
 */
internal fun productsNavGraphBuilder(
    layoutUtils: BillingLayoutUtils,
    onClose: () -> Unit,
    state: State<BillingContract.State>,
    navController: NavHostController,
    viewModel: ProductsViewModel,
    onStoreSelected: (pageId: String) -> Unit,
    onPlotterSelected: (pageId: String) -> Unit,
    logger: AutoRenewableLogger,
    storeId: String,
    entryPoint: EntryPoint,
    onBillingResult: (pageId: String) -> Unit
): NavGraphBuilder.() -> Unit = {
    composable(Destinations.Store.route) {
        // Runs when the screen enters composition and again only if storeId changes: a given id
        // opens that product, an empty one shows the list.
        LaunchedEffect(storeId) {
            if (storeId.isNotEmpty()) viewModel.selectStoreItemAction(storeId)
            else viewModel.goToStoreListAction(layoutUtils)
        }
        // Reading state.value here makes the screen recompose when the view model publishes a new
        // state.
        val current = state.value
        // onBuyNow opens the terms for the highlighted product, so the route becomes ReviewTerms/
        // followed by that product's id.
        StoreListScreen(
            state = current.storeList,
            isLoading = current.isLoading,
            error = current.errorMessage,
            showImageDetails = current.showImageFullScreen,
            onSelect = { viewModel.handleInput(BillingContract.Input.SelectStoreItem(it.productId, true)) },
            onBack = { viewModel.handleInput(BillingContract.Input.CloseProductDetail) },
            onShowImageDetails = { viewModel.handleInput(BillingContract.Input.TapOnZoomButton(it)) },
            onHighlight = { viewModel.handleInput(BillingContract.Input.SelectStoreItem(it.productId, false)) },
            onClose = { popBackStackOrInvoke(navController, onClose) },
            onImageClick = { viewModel.handleInput(BillingContract.Input.TapOnZoomButton(true)) },
            onBackToList = { viewModel.handleInput(BillingContract.Input.CloseProductDetail) },
            layout = layoutUtils,
            screenType = layoutUtils.screenType(current.isDetailOpened),
            onHowToRedeem = onStoreSelected,
            onBuyNow = {
                val id = current.storeList.highlightedProduct.productDetails.productMainInfo.productId
                navController.navigate(Destinations.ReviewTerms.route + "/" + id)
            }
        )
    }
    composable(Destinations.MySubscriptions.route) {
        // Loads the My subscriptions list each time this destination enters composition.
        LaunchedEffect(Unit) { viewModel.goToMySubsListAction(layoutUtils) }
        val current = state.value
        // Both buy callbacks open the terms for the product selected in My subscriptions.
        val buy = { navController.navigate(Destinations.ReviewTerms.route + "/" + current.mySubscriptionsList.selectedProductId) }
        // While loading or after an error, the loading page stands in for the whole screen.
        if (current.isLoading || current.showError) {
            StoreLoadingScreen(current, viewModel, onClose)
        } else {
            // The detail counts as open only while the My subscriptions list is the selected one.
            ProductsScreenContent(
                uiState = current.mySubscriptionsList,
                hasActiveSubs = current.showImageFullScreen,
                onBackBtn = { viewModel.handleInput(BillingContract.Input.TapOnTab(it)) },
                onProductDetailSelect = { viewModel.handleInput(BillingContract.Input.SelectMySubItem(it.productId, false)) },
                onProductDetailBuy = buy,
                onTabClick = { viewModel.handleInput(BillingContract.Input.TapOnTab(it)) },
                onShowProductImage = { viewModel.handleInput(BillingContract.Input.TapOnZoomButton(it)) },
                onSubscribeClick = { navController.navigate(Destinations.Store.route) },
                onSelectProductFromList = { viewModel.handleInput(BillingContract.Input.SelectMySubItem(it.productId, true)) },
                onBack = onClose,
                onProductDetailSubscribe = buy,
                onErrorDismiss = onStoreSelected,
                billingLayoutUtils = layoutUtils,
                onProductDetailBack = { viewModel.handleInput(BillingContract.Input.CloseProductDetail) },
                screenType = layoutUtils.screenType(
                    current.isDetailOpened && current.selectedList == ProductsViewModel.ProductListType.MY_SUBS
                ),
                onNewSubscriptionDismiss = { },
                onRefresh = { viewModel.refresh() }
            )
        }
    }
    composable(Destinations.PlotterInvitation.route) {
        // The argument passed on is it.name; BillingContent's callback ignores it and opens its
        // fixed link.
        ChartplotterPurchasePrompt(onBuyNow = { onPlotterSelected(it.name) })
    }
    composable(Destinations.ReviewTerms.route + "/{id}") { entry ->
        val id = entry.arguments?.getString("id").orEmpty()
        // A missing id argument becomes an empty string. The terms show the EULA of the store
        // list's highlighted product, even when reached from My subscriptions, and an empty EULA
        // link is passed as null.
        val current = state.value
        TermsAndConditionsScreen(
            isAccepted = false,
            onAcceptedChange = { accepted ->
                if (accepted) {
                    // The terms page is popped before onBillingResult, so it isn't left on the
                    // stack during the purchase; a false value does nothing.
                    navController.popBackStack()
                    onBillingResult(id)
                }
            },
            onBack = { navController.popBackStack() },
            eulaUrl = current.storeList.highlightedProduct.productDetails.eula.ifEmpty { null }
        )
    }
    composable(Destinations.Loading.route) {
        // Shares the loading page that My subscriptions shows while loading.
        StoreLoadingScreen(state.value, viewModel, onClose)
    }
}

/** The loading page, or its error with a retry that reloads the products. */
@Composable
private fun StoreLoadingScreen(current: BillingContract.State, viewModel: ProductsViewModel, onClose: () -> Unit) {
    // Always visible here; retry reloads through refresh, and back runs onClose.
    LoadingScreen(
        isLoading = current.isLoading,
        isVisible = true,
        message = current.errorMessage,
        onBack = onClose,
        onRetry = { viewModel.refresh() }
    )
}
