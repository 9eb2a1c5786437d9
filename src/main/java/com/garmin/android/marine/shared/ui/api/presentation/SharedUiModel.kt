package com.garmin.android.marine.shared.ui.api.presentation

/** The model behind a shared screen. */
interface SharedUiModel
