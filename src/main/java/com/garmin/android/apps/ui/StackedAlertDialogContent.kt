/*
 * Wraps a new StackedAlertDialogBody in a material3 surface with a RoundedCornerShapeKt.b(8.0f)
 * shape and the Gds surface container color.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.garmin.android.apps.ui.theme.Gds

internal class StackedAlertDialogContent : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The test is negated against SimpleAlertDialogContent, so B() alone runs when the low two
        // bits of changed are 2 and u() is true.
        if ((changed and 3) != 2 || !composer.u()) {
            SurfaceKt.a(
                null,
                RoundedCornerShapeKt.b(8.0f),
                Gds.colors(composer).surface().container(),
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdaKt.c(
                    -349721798,
                    StackedAlertDialogBody(),
                    composer
                ),
                composer,
                12582912,
                105
            )
        } else {
            composer.B()
        }
    }
}
