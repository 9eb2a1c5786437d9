/*
 * Composable that fills all the space it is given with the Gds background colour. It stacks
 * BottomSheet.SheetContent in a column at the top, centred horizontally.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garmin.android.apps.ui.theme.Gds

/**
 * Fills the space with the Gds background and pins the sheet content to the top centre, so the
 * onSurfaceVariant shape stands out against it.
 */
internal val BottomSheetModalSheetContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Gds.colors.surface.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With Top arrangement, any height the content leaves unused stays below it.
        BottomSheet.SheetContent()
    }
}
