/*
 * Builds the logging screen as a scrolling column: a top bar whose back icon closes the fragment,
 * the upload button, and a spinner while an upload runs. A tap sets isUploading before asking the
 * engine to upload, so the next recomposition disables the button and shows the spinner. Nothing
 * here sets isUploading back to false; resetting it is up to the code that owns the state.
 */
package it.brinotor.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.TopBar
import it.brinotor.posidonia.compose.buttons.PrimaryButton
import it.brinotor.singleAppMarineLakesHD.R
import uv.middleware.UVMiddleware

/**
 * The logging page: a button that sends the app's logs; the engine reports the result to the
 * callback. The button is off while an upload runs.
 */
@Composable
fun AlarmsMenuScreenBlock(
    scrollState: ScrollState,
    fragment: LoggingMenuFragment,
    callback: LoggingMenuCallback,
    isUploading: MutableState<Boolean>
) {
    Column(Modifier.fillMaxSize().verticalScroll(scrollState), horizontalAlignment = Alignment.CenterHorizontally) {
        TopBar(stringResource(R.string.logging), null, NavigationIconType.BACK, { fragment.closeScreen() })
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = !isUploading.value,
            text = stringResource(R.string.upload_logs),
        ) {
            // Set first, so that a second tap cannot start another upload while this one runs.
            isUploading.value = true
            UVMiddleware.UploadLogs(callback)
        }
        if (isUploading.value) CircularProgressIndicator()
    }
}
