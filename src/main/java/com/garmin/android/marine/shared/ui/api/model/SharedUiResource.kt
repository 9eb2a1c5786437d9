package com.garmin.android.marine.shared.ui.api.model

/** The colours and content slots the app gives a shared screen. */
interface SharedUiResource
