package com.garmin.android.apps.ui

/**
 * Used to preview how views look different with different accessibility-related settings:
 * * Different app themes
 * * Different devices
 * * Different font scales
 */
@AppThemePreviews
@DevicePreviews
@FontScalePreviews
annotation class AccessibilityPreviews
