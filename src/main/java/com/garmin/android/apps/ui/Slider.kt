package com.garmin.android.apps.ui

/**
 * Holds no members; the slider composables are top-level functions.
 */
class Slider
