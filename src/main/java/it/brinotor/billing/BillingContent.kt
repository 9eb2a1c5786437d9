package it.brinotor.billing

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import it.brinotor.application.AppState
import it.brinotor.billing.ui.list.ProductsListScreen
import it.brinotor.billing.ui.utils.LoadingScreen
import it.brinotor.billing.viewmodel.ProductsViewModel
import it.brinotor.posidonia.compose.PosidoniaTheme

/**
 * Content of [BillingActivity]: the loading/error page until the catalogue has arrived, then the
 * store list, where choosing a product buys it through the result handler.
 */
@Composable
fun BillingContent(
    activity: Activity,
    productsViewModel: ProductsViewModel,
    appStateViewModel: AppState,
    entryPoint: EntryPoint,
    selectedChartId: String?,
    resultHandler: BillingResultHandler,
    onOpenUri: (Uri) -> Unit,
) {
    val state by productsViewModel.uiState.collectAsState()
    PosidoniaTheme(false) {
        if (state.isLoading || state.showError) {
            LoadingScreen(
                isLoading = state.isLoading,
                isVisible = true,
                message = state.errorMessage,
                onBack = { activity.finish() },
                onRetry = { productsViewModel.refresh() }
            )
        } else {
            ProductsListScreen(
                modifier = Modifier.fillMaxSize(),
                products = state.storeList.products,
                selectedProductSku = selectedChartId,
                scrollToSelected = selectedChartId != null,
                onProductClick = { resultHandler.onBillingResult(it.mainInfo.productId) },
                showEmptyState = true,
                errorMessage = state.storeList.errorMessage
            )
        }
    }
}
