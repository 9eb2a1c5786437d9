/*
 * Suspending helper; passing a null rect asks for the requester's whole bounds to be shown.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun BringIntoViewRequester.scrollIntoView() {
    bringIntoView(null)
}
