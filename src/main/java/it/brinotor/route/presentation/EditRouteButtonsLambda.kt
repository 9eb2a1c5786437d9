/*
 * A function object that fills a lazy list with three buttons in a fixed order: Go as the primary
 * button, then Details and Save as secondary ones. The caller passes it wherever a LazyListScope
 * content lambda is expected. Every click handler and enabled flag arrives through the
 * constructor, so changing one means building a new instance.
 */
package it.brinotor.route.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import it.brinotor.posidonia.compose.buttons.PrimarySmallButton
import it.brinotor.posidonia.compose.buttons.SecondarySmallButton
import it.brinotor.singleAppMarineLakesHD.R

/**
 * The row of the route-edit buttons: Go, Details (marked when the route has warnings) and Save,
 * each enabled by its flag.
 */
class EditRouteButtonsLambda(
    private val onGoClick: () -> Unit,
    private val goEnable: Boolean,
    private val detailsBadge: Boolean,
    private val onDetailsClick: () -> Unit,
    private val detailsEnable: Boolean,
    private val onSaveClick: () -> Unit,
    private val saveEnable: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            PrimarySmallButton(onClick = onGoClick, modifier = Modifier, text = stringResource(R.string.go), enabled = goEnable)
        }
        scope.item {
            // The label is read inside the item because stringResource needs a composable context;
            // with the badge on, an English "Details" becomes "Details (!)".
            val details = stringResource(R.string.details)
            SecondarySmallButton(onClick = onDetailsClick, modifier = Modifier, text = if (detailsBadge) "$details (!)" else details, enabled = detailsEnable)
        }
        scope.item {
            SecondarySmallButton(onClick = onSaveClick, modifier = Modifier, text = stringResource(R.string.save), enabled = saveEnable)
        }
    }
}
