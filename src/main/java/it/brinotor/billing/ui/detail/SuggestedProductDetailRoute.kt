package it.brinotor.billing.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import it.brinotor.billing.model.ProductDetailsUiState
import it.brinotor.billing.navigation.ProductsScreenType
import it.brinotor.billing.ui.utils.ProductDetailButtonUiState
import it.brinotor.billing.ui.utils.ProductDetailNotesUiState
import it.brinotor.billing.utils.BillingLayoutUtils
import it.brinotor.singleAppMarineLakesHD.R

import unnamed.ProductDetailCallback

/**
 * On tablets this draws two panes; otherwise ProductDetailScreen draws the screen. isLoading is
 * used only on the non-tablet path.
 */
@Composable
fun SuggestedProductDetailRoute(modifier: Modifier = Modifier,
                                isOta: Boolean,
                                productDetailsUiState: ProductDetailsUiState,
                                onBackClick: () -> Unit,
                                onBuyClick: (Boolean) -> Unit,
                                onIconClick: (String) -> Unit,
                                isLoading: ProductDetailCallback,
                                isLoadingStateFlow: () -> Unit,
                                utils: BillingLayoutUtils,
                                onShareClick: (ProductDetailShareData) -> Unit,
                                onBeakerSpecies: () -> Unit
) {
    val productDetails = productDetailsUiState.productDetails
    if (utils.deviceInfo.isTablet()) {
        // Two panes: a fixed-width side column next to the expanded details
        Box(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Throws IllegalArgumentException if sidePanelWidth is null, so it must be set
                // whenever deviceInfo reports a tablet.
                val sidePanelWidth = requireNotNull(utils.sidePanelWidth)
                Column(Modifier.width(sidePanelWidth)) {
                    // The cover in the side column gets an empty onBuyClick, so tapping it does
                    // nothing. Buying here goes through the expanded screen.
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = {},
                                navigationIcon = {
                                    IconButton(onClick = onBackClick) {
                                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                                    }
                                }
                            )
                        }
                    ) { padding ->
                        ProductImage(
                            modifier = Modifier.padding(padding),
                            coverHeight = sidePanelWidth,
                            coverUrl = productDetailsUiState.productDetails.mainInfo.coverUrl,
                            onBuyClick = {}
                        )
                    }
                }
                val mainInfo = productDetails.mainInfo
                val buttonUiState = ProductDetailButtonUiState(productDetailsUiState, isLoadingStateFlow, onIconClick, onBeakerSpecies, 2)
                val notesUiState = ProductDetailNotesUiState(
                    screenType = ProductsScreenType.ListWithProductDetails,
                    referringUrl = mainInfo.referringUrl,
                    url = productDetails.url,
                    showShareBtn = mainInfo.showShareButton,
                    showInstallBtn = false,
                    showDeleteBtn = productDetails.isDeletable,
                    downloadRemainingDays = AnnotatedString(stringResource(R.string.TXT_your_first_free_days_STR, -1)),
                    shareLink = productDetails.shareLink()
                )
                // On this path a buy always calls onBuyClick(true). The other branch passes
                // onBuyClick itself, so ProductDetailScreen chooses the flag there.
                ProductDetailsExpandedScreen(
                    null,
                    productDetailsUiState.isPurchasing,
                    mainInfo,
                    productDetailsUiState.formattedPrice,
                    productDetails.productId,
                    sidePanelWidth,
                    { onBuyClick(true) },
                    onIconClick,
                    buttonUiState,
                    notesUiState,
                    true
                )
            }

            // Drawn inside the Box after the Row, so this full-width cover is laid on top of both
            // panes.
            if (isOta) {
                ProductImage(
                    modifier = Modifier.fillMaxWidth().height(utils.coverHeight),
                    coverHeight = utils.coverHeight,
                    coverUrl = productDetails.mainInfo.coverUrl,
                    onBuyClick = { onBuyClick(true) }
                )
            }
        }
    } else {
        ProductDetailScreen(
            modifier,
            productDetailsUiState,
            isOta,
            onBackClick,
            onBuyClick,
            onIconClick,
            isLoading,
            {
                // onBeakerSpecies runs before isLoadingStateFlow. The tablet path instead hands
                // both to ProductDetailButtonUiState separately.
                onBeakerSpecies()
                isLoadingStateFlow()
            },
            utils = utils,
            onShareClick = onShareClick,
        )
    }
}
