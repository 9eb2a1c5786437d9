package com.garmin.android.marine.shared.ui.accountability.model

/** Why the age gate is shown. */
enum class AgeGateStatus { AGE_INFORMATION_UNAVAILABLE, APPROVAL_REQUIRED, CHECKING, CHILD_BLOCKED, CONSENT_DENIED, FAILURE }
