package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.TopBar
import it.brinotor.singleAppMarineLakesHD.R

/** The store's top bar while it loads: its title and a back button. */
@Composable
fun ScaffoldContentLambda(onBack: () -> Unit) {
    TopBar(
        title = stringResource(R.string.subscriptions),
        navigationIconType = NavigationIconType.BACK,
        onNavigationClick = onBack
    )
}
