/*
 * Provides ready-made button composables that take theme tokens from Gds and pass them to shared
 * builders. Each solid variant reads a container color and a content color. It wraps them in
 * ButtonDefaults.buttonColors, using half-alpha copies for the disabled state, and calls
 * SolidColorButton with a fixed label. The tertiary variant calls TextColorButton instead, with
 * caption style and 16dp padding. The nested Utility object adds a smaller secondary button and a
 * wrapper that reorders its parameters.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * Stateless namespace object, so call sites read Button.primaryButton(...) and similar.
 */
object Button {

    /**
     * A primary action button.
     */
    @Composable
    fun primaryButton(
        modifier: Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ){
        // Color.copy(alpha = 0.5f) sets alpha rather than scaling it: an opaque token becomes 50%
        // opaque, and a token already at 0.3 becomes 0.5, not 0.15.
        val containerColor = Gds.colors.accent.primary
        val contentColor = Gds.colors.content.onPrimary
        // built but not handed to the button, which gets no leading content
        val leadingContent: @Composable () -> Unit = {
            ButtonPreview(Gds.colors.content.onPrimary, enabled)
        }
        SolidColorButton(
            content = null,
            text = "Primary Action",
            modifier = modifier,
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = containerColor.copy(alpha = 0.5f),
                disabledContentColor = contentColor.copy(alpha = 0.5f)
            ),
            onClick = onClick,
            color = Gds.colors.content.primaryIcon
        )
    }


    /**
     * A secondary action button.
     */
    @Composable
    fun secondaryButton(
        modifier: Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) {
        val containerColor = Gds.colors.fill.button.secondary
        val contentColor = Gds.colors.content.onSecondary
        // Unlike primaryButton, this call does not pass content, so SolidColorButton's default for
        // it is used.
        SolidColorButton(
            text = "Secondary Action",
            modifier = modifier,
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = containerColor.copy(alpha = 0.5f),
                disabledContentColor = contentColor.copy(alpha = 0.5f)
            ),
            onClick = onClick,
            color = Gds.colors.content.onSecondary
        )
    }


    /**
     * A tertiary, text-only button.
     */
    @Composable
    fun tertiaryButton(
        modifier: Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) {
        // The arguments are positional, so their order must match TextColorButton's parameters. No
        // label text or ButtonColors are passed here.
        TextColorButton(
            modifier,
            enabled,
            DefaultType.captionStyle,
            Gds.colors.content.tertiary,
            PaddingValues(16.dp),
            onClick
        )
    }


    /**
     * A danger action button.
     */
    @Composable
    fun dangerButton(
        modifier: Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) {
        // The danger variant reuses the onPrimary content token and also passes it as the separate
        // color argument.
        val containerColor = Gds.colors.fill.button.danger
        val contentColor = Gds.colors.content.onPrimary
        SolidColorButton(
            text = "Danger Action",
            modifier = modifier,
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = containerColor.copy(alpha = 0.5f),
                disabledContentColor = contentColor.copy(alpha = 0.5f)
            ),
            onClick = onClick,
            color = contentColor
        )
    }


    object Utility {
        @Composable
        fun secondarySmall(
            modifier: Modifier,
            onClick: () -> Unit,
            enabled: Boolean,
        ) {
            val containerColor = Gds.colors.fill.button.secondary
            val contentColor = Gds.colors.content.onSecondary
            val colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = containerColor.copy(alpha = 0.5f),
                disabledContentColor = contentColor.copy(alpha = 0.5f)
            )

            // 16dp at the sides and 8dp at top and bottom, tighter vertically than the 16dp on
            // every side used by tertiaryButton.
            val contentPadding = PaddingValues(
                horizontal = 16.dp, vertical = 8.dp
            )

            // Positional call: the first five arguments line up with the named ones used earlier
            // (content, text, modifier, enabled, colors), followed by padding, onClick, color and
            // text style.
            SolidColorButton(
                null,
                "Secondary Small",
                modifier,
                enabled,
                colors,
                contentPadding,
                onClick,
                Gds.colors.content.onSecondary,
                DefaultType.smallLabelStyle
            )
        }

        @Composable
        fun secondarySmallWithDefaults(
            modifier: Modifier,
            enabled: Boolean = true,
            onClick: () -> Unit
        ) {
            // Reorders the arguments and defaults enabled to true so that onClick comes last,
            // which lets callers pass it as a trailing lambda. secondarySmall itself ends with
            // enabled, so callers cannot do that there.
            secondarySmall(modifier, onClick, enabled)
        }

    }
}
