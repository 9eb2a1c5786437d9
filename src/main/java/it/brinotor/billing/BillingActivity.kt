/*
 * Hosts the billing screen by reading the entry point and an optional selected chart id from its
 * launch intent. It builds the products view model from the application's products repository and
 * passes it, with a lazily created result handler, to the BillingContent composable. The handler
 * reaches the view model and the purchase launcher through its overrides. Both the handler and the
 * launcher can end the activity with RESULT_OK. Content is set only once application
 * initialization has started; otherwise handleAppNotInitialized takes over. Stopping the screen
 * resets the shared menu page to MAIN.
 */
package it.brinotor.billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.runtime.rememberCoroutineScope

import com.evvetro.core.internal.CoreActivity

import it.brinotor.BrinotorApplication
import it.brinotor.application.AppState
import it.brinotor.application.MenuPage
import it.brinotor.billing.model.Platform
import it.brinotor.billing.usecase.ProductsListSortingUseCaseImpl
import it.brinotor.billing.usecase.ProductsListUseCaseImpl
import it.brinotor.billing.usecase.SortOrder
import it.brinotor.billing.usecase.entryPointSortOrders
import it.brinotor.billing.viewmodel.ProductsViewModel
import it.brinotor.billing.viewmodel.ProductsViewModelFactory
import it.brinotor.common.OrientationUtils
import it.brinotor.sharedata.ConnectivityRepositoryImpl

import kotlinx.coroutines.launch

class BillingActivity : CoreActivity() {

    companion object {
        /**
         * With a non-null launcher, the caller gets the RESULT_OK set before finish; with null,
         * the activity is started with no result callback.
         */
        fun start(
            activity: Activity,
            entryPoint: EntryPoint,
            selectedChartId: String?,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            val intent = Intent(activity, BillingActivity::class.java)
            // These keys must match the ones read back by the entryPoint and selectedChartId
            // getters below.
            intent.putExtra("ENTRY_POINT", entryPoint)
            intent.putExtra("SELECTED_ID", selectedChartId)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        }
        fun startForEntryPoint(
            activity: Activity,
            entryPoint: EntryPoint,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            // For callers with no preselected chart, so the SELECTED_ID extra is stored as null.
            start(activity, entryPoint, null, launcher)
        }

    }

    /**
     * The factory runs only when the view model is first created, reading entryPoint from the
     * intent at that moment; an entry point with no entry in entryPointSortOrders sorts with
     * SortOrder.DEFAULT.
     */
    private val productsViewModel: ProductsViewModel by viewModels {
        val repository = BrinotorApplication.instance.getProductsRepository()
        ProductsViewModelFactory(
            ProductsListUseCaseImpl(repository),
            ProductsListSortingUseCaseImpl(repository, BrinotorApplication.getRegionsFilter(),
                entryPointSortOrders[entryPoint] ?: SortOrder.DEFAULT),
            ConnectivityRepositoryImpl()
        )
    }
    /**
     * Lazy, so the intent is read for entryPoint only on first use rather than while the activity
     * is being constructed.
     */
    private val purchaseLauncher by lazy {
        object : BillingPurchaseLauncher(this, entryPoint) {

            override fun onPurchaseResultReceived(result: PurchaseResult) {
                // Google Play purchases always close the screen with RESULT_OK; for other
                // platforms the screen closes only when the result asks for it, and otherwise
                // stays open.
                if (result.isFinishActivityRequested || result.productPlatform == Platform.GOOGLE_PLAY) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    private val resultHandler by lazy {
        // BillingContent receives this handler, which gets the same view model and purchase
        // launcher instances that this activity holds.
        object : BillingResultHandler(this, entryPoint) {
            override fun onProductsViewModelRequested(): ProductsViewModelContract = productsViewModel

            override fun onPurchaseLauncherRequested(): BillingPurchaseLauncher = purchaseLauncher

            override fun onResultDelivered() {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Evaluated on every access; a missing extra or one of another type falls back to MAIN_MENU.
     */
    private val entryPoint: EntryPoint
        get() = intent.getSerializableExtra("ENTRY_POINT") as? EntryPoint
            ?: EntryPoint.MAIN_MENU

    /**
     * Null when the activity was opened through startForEntryPoint.
     */
    private val selectedChartId: String?
        get() = intent.getStringExtra("SELECTED_ID")

    private val appStateViewModel: AppState by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If app initialization has not started, no content is set and handleAppNotInitialized
        // takes over.
        if (!BrinotorApplication.initStarted) {
            handleAppNotInitialized()
        } else {
            OrientationUtils.applyOrientation(this)
            setContent {
                val coroutineScope = rememberCoroutineScope()
                BillingContent(
                    activity = this,
                    productsViewModel = productsViewModel,
                    appStateViewModel = appStateViewModel,
                    entryPoint = entryPoint,
                    selectedChartId = selectedChartId,
                    resultHandler = resultHandler,
                    onOpenUri = { uri ->
                        // Opens the link only if some app can handle it
                        coroutineScope.launch {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // resolveActivity returns null when no installed app handles
                            // ACTION_VIEW for this uri, and calling startActivity in that case
                            // would throw ActivityNotFoundException.
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            }
                        }
                    },
                    )
            }
        }
    }

    override fun onStop() {
        // Runs whenever the screen leaves view, including after the finish calls above, so the
        // shared menu page returns to MAIN.
        appStateViewModel.setMenuPage(MenuPage.MAIN)
        super.onStop()
    }
}
