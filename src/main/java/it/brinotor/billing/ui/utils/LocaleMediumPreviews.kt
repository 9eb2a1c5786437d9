/*
 * Works like the large variant, rendering five previews in de, en, fr, it and es, but on a 673x841
 * dp canvas with no dpi specified, background shown.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    locale = "de",
    showBackground = true,
    device = "spec:width=673dp,height=841dp",
)
@Preview(
    locale = "en",
    showBackground = true,
    device = "spec:width=673dp,height=841dp",
)
@Preview(
    locale = "fr",
    showBackground = true,
    device = "spec:width=673dp,height=841dp",
)
@Preview(
    locale = "it",
    showBackground = true,
    device = "spec:width=673dp,height=841dp",
)
@Preview(
    locale = "es",
    showBackground = true,
    device = "spec:width=673dp,height=841dp",
)
annotation class LocaleMediumPreviews
