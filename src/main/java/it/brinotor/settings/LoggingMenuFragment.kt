/*
 * A fragment whose view is a ComposeView showing the logging menu. It keeps an "upload in
 * progress" flag as Compose state. The flag starts from UVMiddleware.IsLogUploading() and is then
 * updated by a status callback. That callback is wrapped in a LoggingMenuCallback and handed, with
 * the flag, to AlarmsMenuScreenBlock. Final upload outcomes are also shown to the user as long
 * toasts.
 */
package it.brinotor.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.posidonia.compose.PosidoniaTheme
import uv.middleware.UVMiddleware

class LoggingMenuFragment : AppMenuFragment() {
    @Composable
    fun renderContent() {
        val scrollState = rememberScrollState()

        // remember means the middleware is queried only on the first composition; later changes
        // reach the flag only through the callback below.
        val isUploading = remember {
            mutableStateOf(
                UVMiddleware.IsLogUploading()
            )
        }
        val context = LocalContext.current

        // Updates the upload state and reports the result of a log upload
        val callback: (UploadStatus) -> Unit = remember(this, context) {
            {
                // Only eBUSY marks an upload as running; every other status, including failures,
                // clears the flag.
                val nextValue = when (it) {
                    UploadStatus.eIDLE -> false
                    UploadStatus.eBUSY -> true
                    UploadStatus.eNOTHING_TO_UPLOAD -> false
                    UploadStatus.eOFFLINE -> false
                    UploadStatus.eFAILURE -> false
                    UploadStatus.eSUCCESS -> false
                }
                isUploading.value = nextValue

                // eIDLE and eBUSY map to empty text, so they show no toast.
                val toastText = with(context) {
                    when (it) {
                        UploadStatus.eIDLE -> ""
                        UploadStatus.eBUSY -> ""
                        UploadStatus.eNOTHING_TO_UPLOAD -> getString(R.string.upload_log_nothing_to_upload)
                        UploadStatus.eOFFLINE -> getString(R.string.upload_log_no_network_connection)
                        UploadStatus.eFAILURE -> getString(R.string.upload_log_error)
                        UploadStatus.eSUCCESS -> getString(R.string.upload_log_success)
                    }
                }

                if (!toastText.isNullOrEmpty()) {
                    Toast.makeText(
                        context,
                        toastText,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // A new wrapper is built on each composition, but it wraps the same remembered lambda
        // while the fragment and context stay the same.
        val loggingMenuCallback = LoggingMenuCallback(callback)

        PosidoniaTheme(false) {
            AlarmsMenuScreenBlock(scrollState, this, loggingMenuCallback, isUploading)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The content is composed from renderContent once the view is attached, using the
        // fragment's context.
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                renderContent()
            }
        }

        return composeView
    }
}
