/*
 * Wraps SimpleAlertDialogBody in a material3 surface with a RoundedCornerShapeKt.b(8.0f) shape and
 * the Gds surface container color, passing every text and callback through unchanged;
 * messageTitleDescription reaches the body as titleDescription.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.garmin.android.apps.ui.theme.Gds

internal class SimpleAlertDialogContent(
    private val title: String,
    private val messageTitleDescription: String?,
    private val message: String?,
    private val messageDescription: String?,
    private val buttonText: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and composer.u() returns true, only B() runs;
        // otherwise the shape and color are read again and the surface is emitted.
        if ((changed and 3) == 2 && composer.u()) {
            composer.B()
        } else {
            val shape = RoundedCornerShapeKt.b(8.0f)
            val color = Gds.colors(composer).surface().container()
            SurfaceKt.a(
                null,
                shape,
                color,
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdaKt.c(
                    -124653142,
                    SimpleAlertDialogBody(
                        title = title,
                        titleDescription = messageTitleDescription,
                        message = message,
                        messageDescription = messageDescription,
                        buttonText = buttonText,
                        onDismiss = onDismiss,
                        onConfirm = onConfirm
                    ),
                    composer
                ),
                composer,
                12582912,
                105
            )
        }
    }
}
