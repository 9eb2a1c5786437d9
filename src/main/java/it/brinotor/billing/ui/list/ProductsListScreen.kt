/*
 * Renders purchasable products in Compose as a tabbed pager, where each page shows a product grid
 * or, when that page's list is empty, a message or a chartplotter purchase prompt.
 * ProductsListWithTab owns the tab row and pager. A tab click animates the pager, and the page
 * that becomes current is reported back through interactWithTab. Each page passes its product list
 * to ProductsListScreen, which picks between the grid, TitledMessage and
 * ChartplotterPurchasePrompt, and can scroll once to the selected product. TabIndicator draws the
 * underline beneath the selected tab.
 */
package it.brinotor.billing.ui.list

import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import it.brinotor.billing.model.MySubsListUiState
import it.brinotor.billing.model.ProductItemUiState
import it.brinotor.billing.ui.utils.TabItem
import it.brinotor.billing.utils.ErrorMessage
import it.brinotor.billing.utils.MfdLink
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.text.ClickableLink
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.coroutines.launch

/**
 * Full-screen, centred prompt with a message, a buy button and a link to the subscriptions page;
 * the Dividers between them take the background colour, so they act as blank gaps rather than
 * visible lines.
 */
@Composable
fun ChartplotterPurchasePrompt(
    onBuyNow: ((TabItem) -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                colorResource(R.color.common_primary_background),
                shape = RectangleShape
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.no_chartplotter_yet),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = colorResource(R.color.primary_font_color),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        Divider(
            thickness = 8.dp,
            color = colorResource(R.color.common_primary_background)
        )

        // The button always requests the MFD tab; when onBuyNow is null it still shows but does
        // nothing on click.
        PrimaryButton(
            text = stringResource(R.string.buy_now),
            onClick = { onBuyNow?.invoke(TabItem.MFD) }
        )

        Divider(
            thickness = 16.dp, color = colorResource(R.color.common_primary_background)
        )

        // The shown text is the missing-purchase string with the check-here string formatted into
        // it, and the subscriptions URL from MfdLink is passed as the tag.
        ClickableLink(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            link = stringResource(
                R.string.missing_purchase_chartplotter_sub, stringResource(R.string.check_here)
            ),
            linkText = "MFD_WEBSITE",
            tag = MfdLink.BRINOTOR_MY_SUBSCRIPTIONS.getUrl()
        )
    }
}

/**
 * Centred message block: when titleId is null, only the message is shown, with no title and no
 * divider.
 */
@Composable
fun TitledMessage(
    modifier: Modifier = Modifier, @StringRes titleId: Int?, @StringRes messageId: Int
) {
    Column(
        modifier = modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        titleId?.let { titleId ->
            Text(
                text = stringResource(titleId),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorResource(R.color.primary_font_color),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )

            // No colour is given here, so this divider uses the theme default instead of the
            // background-coloured spacers used in the purchase prompt.
            Divider(
                thickness = 8.dp,
            )
        }

        Text(
            text = stringResource(messageId),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = colorResource(R.color.primary_font_color),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Chooses what one page shows: if the list is empty and showEmptyState is set, it shows the error
 * message when one is given, otherwise the purchase prompt. In every other case it shows a grid
 * with gridColumns fixed columns, which is empty when the list is empty and showEmptyState is
 * false. The modifier is applied only to the grid.
 */
@Composable
fun ProductsListScreen(
    modifier: Modifier,
    products: List<ProductItemUiState>,
    selectedProductSku: String? = null,
    gridColumns: Int = 1,
    scrollToSelected: Boolean,
    onProductClick: ((ProductItemUiState) -> Unit)? = null,
    onDetailsClick: ((ProductItemUiState) -> Unit)? = null,
    onBuyNow: ((TabItem) -> Unit)? = null,
    showEmptyState: Boolean = false,
    errorMessage: ErrorMessage? = null
) {
    val gridState = rememberLazyGridState()
    // This is -1 when no product's id equals selectedProductSku; for example, ids [a, b, c] with
    // "b" selected give 1.
    val selectedIndex = products.indexOfFirst { it.mainInfo.productId == selectedProductSku }

    if (scrollToSelected && selectedIndex != -1) {
        // Keyed on Unit, so the scroll runs once when the effect enters composition. A later
        // change of selectedIndex does not scroll again unless the condition above first turns
        // false and then true.
        LaunchedEffect(Unit) {
            gridState.scrollToItem(selectedIndex)
        }
    }

    if (products.isEmpty() && showEmptyState) {
        errorMessage?.let {
            TitledMessage(
                titleId = it.titleId, messageId = it.messageId
            )
        } ?: ChartplotterPurchasePrompt(onBuyNow = onBuyNow)
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(gridColumns), modifier = modifier, state = gridState
        ) {
            // A product is marked selected only when scrollToSelected is true, even if its id
            // matches.
            items(products) { product ->
                ProductItem(
                    product = product,
                    isSelected = scrollToSelected && product.mainInfo.productId == selectedProductSku,
                    onClick = { onProductClick?.invoke(product) },
                    onDetailsClick = { onDetailsClick?.invoke(product) },
                )
            }
        }
    }
}

/**
 * Stacks a tab row, a divider and a pager whose pages are ProductsListScreen instances. The tab
 * row and pager share pagerState, so the pager's current page drives the highlighted tab and
 * indicator, and tab clicks move the pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductsListWithTab(
    modifier: Modifier,
    showTabs: Boolean = false,
    state: MySubsListUiState,
    pagerState: PagerState,
    gridColumns: Int = 1,
    scrollToSelected: Boolean,
    interactWithTab: (TabItem) -> Unit,
    onProductClick: ((ProductItemUiState) -> Unit)? = null,
    onBuyNow: (TabItem) -> Unit,
    onDetailsClick: ((ProductItemUiState) -> Unit)? = null
) {
    val scope = rememberCoroutineScope()
    val selectedPage = pagerState.currentPage
    // showTabs changes only these paddings (32/16 dp with tabs, 8/8 dp without); the tab row is
    // composed either way.
    val paddingTop = if (showTabs) 32f else 8f
    val paddingBottom = if (showTabs) 16f else 8f

    Column(
        modifier = modifier
    ) {
        TabRow(
            selectedTabIndex = selectedPage,
            modifier = Modifier.heightIn(min = 48.dp),
            containerColor = colorResource(R.color.common_secondary_background),
            contentColor = colorResource(R.color.common_blue),
            indicator = { tabPositions ->
                TabIndicator(tabPositions, selectedPage)
            }) {
            // Tabs follow TabItem declaration order, so tab index i targets pager page i, and each
            // label is the enum constant's name.
            TabItem.values().forEachIndexed { index, title ->
                Tab(
                    selected = selectedPage == index,
                    text = {
                        Text(text = title.name)
                    },
                    onClick = {
                        scope.launch {
                            // animateScrollToPage suspends, so it runs in the coroutine scope
                            // remembered by this composable rather than inside the click callback.
                            pagerState.animateScrollToPage(index)
                        }
                    })
            }
        }

        Divider(
            color = colorResource(R.color.common_primary_background)
        )
        // The pager may compose neighbouring pages too; because the effect is keyed on
        // currentPage, each composed page re-checks whenever the page changes, and only the
        // current one reports.
        HorizontalPager(state = pagerState) { page ->
            // Reports the shown page as the active tab
            LaunchedEffect(pagerState.currentPage) {
                if (page == pagerState.currentPage) {
                    // Page 0 maps to MOBILE and every other page to MFD, which matches the product
                    // list each page is given below.
                    interactWithTab(if (page == 0) TabItem.MOBILE else TabItem.MFD)
                }
            }
            // showEmptyState is always true here, so an empty page shows the shared errorMessage,
            // if there is one, or the purchase prompt.
            ProductsListScreen(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = paddingTop.dp, bottom = paddingBottom.dp),
                products = if (page == 0) state.mobileProducts.products else state.mfdProducts.products,
                selectedProductSku = state.selectedProductId,
                gridColumns = gridColumns,
                scrollToSelected = scrollToSelected,
                onProductClick = onProductClick,
                onDetailsClick = onDetailsClick,
                onBuyNow = onBuyNow,
                showEmptyState = true,
                errorMessage = state.errorMessage
            )
        }
    }
}

/**
 * Layers three bars at the bottom-left of the tab row: a full-width 1 dp line, a faint blue 1 dp
 * line above it, and a 2 dp blue bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabIndicator(tabPositions: List<TabPosition>, selectedTab: Int) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    colorResource(R.color.common_secondary_background), shape = RectangleShape
                )
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    colorResource(R.color.common_blue).copy(alpha = 0.1f),
                    shape = RectangleShape
                ),
        )
        // The blue bar is offset and sized to the selected tab's position; selectedTab must be a
        // valid index into tabPositions, or the lookup throws.
        TabRowDefaults.Indicator(
            modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedTab]) },
            height = 2.dp,
            color = colorResource(R.color.common_blue)
        )
    }
}
