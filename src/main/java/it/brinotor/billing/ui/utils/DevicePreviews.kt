package it.brinotor.billing.ui.utils

import androidx.compose.ui.tooling.preview.Preview

/**
 * Chi usa la lib deve usare questa annotazione al posto di @Preview
 * per assicurarsi che tutte le viste siano visibili sui tre modelli di riferimento
 */
@Preview(
    device = "spec:shape=Normal,width=360,height=640,unit=dp,dpi=480"
)
/**
 * All three specs use dpi 480, so only the width and height differ between previews.
 */
@Preview(
    device = "spec:shape=Normal,width=673,height=841,unit=dp,dpi=480"
)
@Preview(
    device = "spec:shape=Normal,width=1280,height=800,unit=dp,dpi=480"
)
annotation class DevicePreviews
