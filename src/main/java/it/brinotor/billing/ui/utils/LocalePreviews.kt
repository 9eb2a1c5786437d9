/*
 * Multipreview annotation rendering a composable in four locales, de, fr, it and es, each on a
 * 411x891 dp canvas with background shown.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    locale = "de",
    showBackground = true,
    device = "spec:width=411dp,height=891dp",
)
@Preview(
    locale = "fr",
    showBackground = true,
    device = "spec:width=411dp,height=891dp",
)
@Preview(
    locale = "it",
    showBackground = true,
    device = "spec:width=411dp,height=891dp",
)
@Preview(
    locale = "es",
    showBackground = true,
    device = "spec:width=411dp,height=891dp",
)

annotation class LocalePreviews
