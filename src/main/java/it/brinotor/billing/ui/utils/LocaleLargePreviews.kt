/*
 * A composable marked with this multipreview annotation renders five times, once per locale (de,
 * en, fr, it, es), all on the same 1280x800 dp, 240 dpi canvas with background drawn.
 */
package it.brinotor.billing.ui.utils

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    locale = "de",
    showBackground = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    locale = "en",
    showBackground = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    locale = "fr",
    showBackground = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    locale = "it",
    showBackground = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    locale = "es",
    showBackground = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)

annotation class LocaleLargePreviews
