package com.garmin.android.marine.shared.ui.accountability.presentation

import com.garmin.android.marine.shared.ui.api.SharedUiProvider

/**
 * This class declares no members beyond the SharedUiProvider type.
 */
class AgeGateUiProvider : SharedUiProvider
