package com.garmin.android.marine.shared.ui.accountability.presentation
