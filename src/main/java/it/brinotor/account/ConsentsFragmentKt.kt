/*
 * Draws the consent list. ConsentList keeps its own state copy of the given statuses and renders
 * one ConsentRow per entry: a checkbox beside linked text taken from the status type. Toggling a
 * box replaces that entry in the copy and passes the changed status to the caller. JvmName fixes
 * the JVM class name of these top-level functions.
 */
@file:JvmName("ConsentsFragmentKt")

package it.brinotor.account

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics

import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.text.ClickableLinkWithResource
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun ConsentRow(status: ConsentStatus, callback: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // checked comes only from status.isChecked, so the box shows a change only once the caller
        // passes in an updated status.
        Checkbox(
            checked = status.isChecked,
            onCheckedChange = {
                callback.invoke(it)
            },
            modifier = Modifier.semantics(mergeDescendants = false) {},
            colors = CheckboxDefaults.colors(
                uncheckedColor = MaterialTheme.colorScheme.onBackground,
                checkedColor = MaterialTheme.colorScheme.secondary
            )
        )
        HorizontalSpacer(width = 8f)
        ClickableLinkWithResource(
            modifier = Modifier.align(Alignment.CenterVertically),
            style = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.primary_font_color),
                fontSize = status.type.fontSize),
            textId = status.type.text,
            linkText = status.type.clickableLinkText,
            tag = status.type.name,
            link = status.type.url
        )
    }
}

@Composable
fun ConsentList(list: List<ConsentStatus>, callback: (ConsentStatus) -> Unit) {
    // The copy is remembered once, so later changes to list are not shown. Because it is a state
    // list, setting an index recomposes the rows.
    val consentList = remember { mutableStateListOf<ConsentStatus>().apply { addAll(list) } }
    PosidoniaTheme(false) {
        consentList.forEachIndexed { i, consent ->
            ConsentRow(status = consent) { isChecked ->
                consentList[i] = consent.copy(isChecked = isChecked)
                callback.invoke(consentList[i])
            }
        }
    }
}
