/*
 * Renders a screen where the user reviews the privacy policy, the terms and conditions and an
 * optional EULA, then ticks a checkbox to accept them. TermsAndConditionsScreen wraps
 * TermsAndConditionsContent in a Scaffold with a back arrow but does not own the acceptance
 * itself: the checkbox shows the caller's isAccepted and reports each toggle through
 * onAcceptedChange. The EULA URL passes from the screen into the content, which decides whether
 * the EULA entry is a link. The screen also keeps local flags for a progress overlay and an alert
 * dialog.
 */
package it.brinotor.billing.ui.invitations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import it.brinotor.dialog.ComposeAlertDialog
import it.brinotor.posidonia.compose.divider.HorizontalSpacer
import it.brinotor.posidonia.compose.progress.CircularProgressIndicator
import it.brinotor.posidonia.compose.text.ClickableLink
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Back navigation is left entirely to onBack, and the arrow icon has no content description.
 */
@Composable
fun TermsAndConditionsScreen(
    modifier: Modifier = Modifier,
    isAccepted: Boolean,
    onAcceptedChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    eulaUrl: String?,
) {
    // Both flags are held with remember, so they survive recomposition but reset when the
    // composable leaves the composition or the activity is recreated. Destructuring gives the
    // current value and its setter.
    val (loading, setLoading) = remember {
        mutableStateOf(false)
    }
    val (showDialog, setShowDialog) = remember {
        mutableStateOf(false)
    }
    Box(modifier = modifier) {
        Scaffold(
            modifier = Modifier,
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            },
            content = { paddings ->
                Column(
                    modifier = Modifier
                        .padding(paddings)
                ) {
                    TermsAndConditionsContent(eulaUrl = eulaUrl)

                    // The checkbox is controlled: it draws isAccepted and never flips itself. A
                    // tick only sticks once the caller passes the new value back in through
                    // isAccepted.
                    Checkbox(
                        checked = isAccepted,
                        onCheckedChange = {
                            setLoading(true)
                            onAcceptedChange(it)
                            setLoading(false)
                        })
                }
            }
        )
    }

    if (loading) {
        // The overlay fills the available size with a 70% opaque black backdrop behind the
        // indicator.
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
        )
    }

    if (showDialog) {
        // Dismissing the dialog clears showDialog, which removes the dialog on the next
        // recomposition.
        ComposeAlertDialog {
            setShowDialog(false)
        }
    }
}

/**
 * Stacks a title, a description, three legal entries and a closing confirmation line from top to
 * bottom in a padded, full-width column. Every text uses the primary font colour resource.
 */
@Composable
fun TermsAndConditionsContent(modifier: Modifier = Modifier, eulaUrl: String?) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val text = stringResource(id = R.string.review_the_terms_title)
        Text(
            text = text,
            modifier = Modifier.padding(bottom = 4.dp),
            color = colorResource(R.color.primary_font_color),
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.h5
        )
        val description = stringResource(id = R.string.review_the_terms_description)
        Text(
            text = description,
            modifier = Modifier.padding(bottom = 4.dp),
            color = colorResource(R.color.primary_font_color),
            style = MaterialTheme.typography.body1
        )

        HorizontalSpacer(8f)

        val privacyPolicy = TOSLink.PRIVACY_POLICY

        // Each link takes its label from the enum entry's string resource, passes the entry's tag,
        // and gets its URL from getUrl called with no argument.
        ClickableLink(
            modifier = Modifier,
            link = stringResource(id = privacyPolicy.text),
            linkText = privacyPolicy.tag,
            tag = privacyPolicy.getUrl()
        )

        HorizontalSpacer(8f)

        val termsAndConditions = TOSLink.TERMS_AND_CONDITIONS

        ClickableLink(
            modifier = Modifier,
            link = stringResource(id = termsAndConditions.text),
            linkText = termsAndConditions.tag,
            tag = termsAndConditions.getUrl()
        )

        HorizontalSpacer(8f)

        // Without a EULA url the EULA entry is shown as plain text
        if (!eulaUrl.isNullOrEmpty()) {
            val eula = TOSLink.EULA
            // Unlike the other two entries, the EULA's URL is built by passing the caller's
            // eulaUrl to getUrl.
            ClickableLink(
                modifier = Modifier,
                link = stringResource(id = eula.text),
                linkText = eula.tag,
                tag = eula.getUrl(eulaUrl)
            )
        } else {
            val eula = TOSLink.EULA
            Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = stringResource(id = eula.text),
                color = colorResource(R.color.primary_font_color),
                style = MaterialTheme.typography.body1
            )
        }

        // The wider gap sets the legal entries apart from the closing confirmation text.
        HorizontalSpacer(16f)

        Text(
            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
            text = stringResource(R.string.review_the_terms_read_confirmation),
            color = colorResource(R.color.primary_font_color),
            style = MaterialTheme.typography.body1
        )
    }
}
