/*
 * Turns the screen configuration into layout sizes, picks the first store screen from the entry
 * point and shows the store's nav graph with callbacks back to the activity. Links open through
 * onOpenUri and closing finishes the activity. A product chosen for purchase goes to the result
 * handler, which starts the buy.
 */
package it.brinotor.billing

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import it.brinotor.application.AppState
import it.brinotor.billing.navigation.Destinations
import it.brinotor.billing.navigation.ProductsNavGraph
import it.brinotor.billing.navigation.route
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.billing.utils.MfdLink
import it.brinotor.billing.viewmodel.ProductsViewModel
import it.brinotor.firebase.AutoRenewableLogger
import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.window.WindowSize
import it.brinotor.window.utils.WindowSizeSpecs

/**
 * Content of [BillingActivity]: the store's nav graph. The main menu's Subscriptions row opens My
 * subscriptions, the chartplotter invitation its prompt, every other entry point the store list
 * (with the given chart selected); choosing to buy goes through the result handler.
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
    val configuration = LocalConfiguration.current
    // Recomputed only when the configuration changes, such as on rotation.
    val layoutUtils = remember(configuration) {
        val smallest = configuration.smallestScreenWidthDp
        // Thresholds on the smallest width: 599 is Compact, 600 to 839 is Medium, 840 and up is
        // Expanded.
        val windowSize = if (smallest < 600) WindowSize.Compact else if (smallest < 840) WindowSize.Medium else WindowSize.Expanded
        BillingLayoutUtils(WindowSizeSpecs(windowSize, DpSize(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)))
    }
    val start = when (entryPoint) {
        EntryPoint.MAIN_MENU, EntryPoint.DFP_MY_SUBS -> Destinations.MySubscriptions
        EntryPoint.INVITATION_TO_PURCHASE_PLOTTER -> Destinations.PlotterInvitation
        else -> Destinations.Store
    }
    PosidoniaTheme(false) {
        // A null chart id becomes empty, which the Store screen treats as no selection, so it
        // shows the list. onPlotterSelected ignores its page id and always opens the same My
        // subscriptions link.
        ProductsNavGraph(
            modifier = Modifier.fillMaxSize(),
            startDestination = start.route,
            entryPoint = entryPoint,
            viewModel = productsViewModel,
            onStoreSelected = { onOpenUri(Uri.parse(it)) },
            onPlotterSelected = { onOpenUri(Uri.parse(MfdLink.BRINOTOR_MY_SUBSCRIPTIONS.getUrl())) },
            onClose = { activity.finish() },
            onBillingResult = { resultHandler.onBillingResult(it) },
            storeId = selectedChartId.orEmpty(),
            openProductDetail = false,
            logger = AutoRenewableLogger(),
            layoutUtils = layoutUtils
        )
    }
}
