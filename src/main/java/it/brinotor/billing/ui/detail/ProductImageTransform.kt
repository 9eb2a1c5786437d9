/*
 * Turns pinch and drag gestures into updates of the caller's shared scale and offset state, which
 * the viewer's graphics layer then draws.
 */
package it.brinotor.billing.ui.detail

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

internal class ProductImageTransform(
    val scale: MutableFloatState,
    val offset: MutableState<Offset>,
    val imageSize: MutableState<IntSize>
) :
    PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        detectTransformGestures { _, pan, zoom, _ ->
            scale.floatValue = (scale.floatValue * zoom)
            offset.value = offset.value.plus(pan)
        }
    }

}
