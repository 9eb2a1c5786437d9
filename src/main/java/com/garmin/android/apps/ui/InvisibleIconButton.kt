/*
 * Builds its Box from one modifier chain whose order matters: alpha first, then clickable, then
 * minimumInteractiveComponentSize.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A composable icon button with no parameters, built on a single fixed modifier chain.
 */
class InvisibleIconButton {
    /**
     * Called as instance() with no state or arguments. The disabled clickable still gives the node
     * Role.Button semantics, and its zero-radius ripple never shows.
     */
    @Composable
    operator fun invoke() {
        // The button is fully transparent and has clicks disabled. minimumInteractiveComponentSize
        // still reserves touch-target space in the layout.
        val buttonModifier = Modifier
            .alpha(0f)
            .clickable(
                interactionSource = null,
                indication = ripple(bounded = false, radius = 0.dp),
                enabled = false,
                role = Role.Button,
                onClick = {}
            )
            .minimumInteractiveComponentSize()

        // alpha(0f) comes first in the chain, so it hides everything the Box draws, children
        // included. Under the default 48 dp minimum, even a 0 dp Box measures 48 by 48 dp.
        Box(modifier = buttonModifier) {
            Modifier.size(0.dp).align(Alignment.Center)
                .applyIf(ifCase = IconButtonStyle.ELEVATED == null, invoke = IconButtonShadowModifierFunction())
            // nothing to draw: this path always fails with a null dereference
            throw NullPointerException()
        }
    }
}
