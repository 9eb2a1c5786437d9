package com.garmin.android.marine.shared.ui.accountability.model

/** What the user did on the age gate. */
enum class AgeGateUiAction { EXIT, EXIT_LONG_CLICK, LEARN_MORE, OPEN_PLAY_STORE, RETRY, SECONDARY_BUTTON }
