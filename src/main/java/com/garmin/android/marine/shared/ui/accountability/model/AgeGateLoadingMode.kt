package com.garmin.android.marine.shared.ui.accountability.model

/** Whether the gate shows a progress page while the check runs, or nothing. */
enum class AgeGateLoadingMode { SHOW_CHECKING_UI, HIDE_GATE_WHILE_CHECKING }
