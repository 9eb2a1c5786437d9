/*
 * Compose building blocks for the purchase invitation flow. SubscribeNowContent is a full-width
 * footer with a divider above one subscribe button. InvitationListDialog shows a list supplied by
 * the caller as radio choices in a dialog that cannot be dismissed. InvitationTheme hosts
 * StoreFreeTrialScreen inside PosidoniaTheme. Every callback is passed straight through, so the
 * caller decides what subscribing, signing in and selecting do.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import it.brinotor.posidonia.compose.PosidoniaTheme
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.posidonia.compose.divider.Divider
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun SubscribeNowContent(onClick: () -> Unit) {
    // The background sits on a full-width column, so the colour spans the whole width while the
    // button stays centred.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.common_secondary_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Divider()
        PrimaryButton(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.subscribe_now_button),
            onClick = onClick,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvitationListDialog(
    modifiers : ArrayList<Any>,
    onDismiss: () -> Unit,
    onItemClicked: (index: Any) -> Unit
) {
    // Back press and outside taps are both turned off, so the dialog stays open until an item is
    // picked or the caller stops composing it.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // There is one untitled group with one radio item per element, so a list of two
            // elements gives the labels "INDEX 0" and "INDEX 1". Picking an item first passes the
            // element itself, not its index, to onItemClicked and then calls onDismiss.
            BottomSheetDialogContent(
                groups = listOf(
                    RadioChoiceGroup(
                        title = "",
                        radioItems = modifiers.mapIndexed { index, value ->
                            RadioItem(
                                itemLabel = "INDEX $index",
                                onSelectItem = {
                                    onItemClicked(value)
                                    onDismiss()
                                },
                            )
                        },
                        action = ActionTypes.None,
                    ),
                )
            )
        }
    }
}

@Composable
fun InvitationTheme(
    onSubscribe: () -> Unit,
    onSignIn: () -> Unit
) {
    // false is passed to PosidoniaTheme unchanged, and the screen receives a bare Modifier, so its
    // own padding chain starts empty.
    PosidoniaTheme(false) {
        StoreFreeTrialScreen(modifier = Modifier, onSubscribe = onSubscribe, onSignIn = onSignIn)
    }
}
