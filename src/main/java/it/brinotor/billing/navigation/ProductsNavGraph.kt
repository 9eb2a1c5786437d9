/*
 * Builds the Compose navigation host for the billing product screens and adds a back helper. The
 * composable creates one controller and collects the view model state. It may forward an
 * open-detail input, then passes all of these to productsNavGraphBuilder. popBackStackOrInvoke
 * runs an action when no screen lies below.
 */
package it.brinotor.billing.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import it.brinotor.billing.EntryPoint
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.billing.viewmodel.BillingContract
import it.brinotor.billing.viewmodel.ProductsViewModel
import it.brinotor.firebase.AutoRenewableLogger
import it.brinotor.singleAppMarineLakesHD.R

/**
 * The callbacks, store id, entry point, logger and layout helper reach the graph builder
 * unchanged.
 */
@Composable
internal fun ProductsNavGraph(
    modifier: Modifier,
    startDestination: String,
    entryPoint: EntryPoint,
    viewModel: ProductsViewModel,
    onStoreSelected: ((pageId: String) -> Unit),
    onPlotterSelected: ((pageId: String) -> Unit),
    onClose: (() -> Unit),
    onBillingResult: ((pageId: String) -> Unit),
    storeId: String,
    openProductDetail: Boolean,
    logger: AutoRenewableLogger,
    layoutUtils: BillingLayoutUtils,
) {
    // The same controller is kept across recompositions and shared with the graph builder.
    val navController = rememberNavController()
    // The State object is passed rather than its value, so destinations read the latest UI state
    // when they recompose.
    val state = viewModel.uiState.collectAsState()
    // This check runs during composition, so the input is sent again on every recomposition while
    // the flag stays true.
    if (openProductDetail) {
        viewModel.handleInput(BillingContract.Input.OpenProductDetail)
    }
    // Background comes before the bar paddings, so its colour also fills the area behind the
    // system bars.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier
            .background(colorResource(R.color.common_primary_background), RectangleShape)
            .navigationBarsPadding()
            .statusBarsPadding(),
        builder = productsNavGraphBuilder(
        layoutUtils = layoutUtils,
        onClose = onClose,
        state = state,
        navController = navController,
        viewModel =viewModel,
        onStoreSelected = onStoreSelected,
        onPlotterSelected =onPlotterSelected,
        logger = logger,
        storeId =storeId,
        entryPoint= entryPoint,
        onBillingResult = onBillingResult
    )
    )

}
fun popBackStackOrInvoke(navController: NavHostController, action: () -> Unit) {
    // Pops when a destination lies below the current one, otherwise navigates up and runs the action
    val popped =
        navController.previousBackStackEntry?.also { navController.popBackStack() }
    // popped is the entry itself, so this branch runs only when nothing lay below, whatever
    // popBackStack returned.
    popped ?: run {
        navController.navigateUp()
        action()
    }
}
