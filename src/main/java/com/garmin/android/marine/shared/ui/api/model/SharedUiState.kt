package com.garmin.android.marine.shared.ui.api.model

/** What a shared screen shows. */
interface SharedUiState
