package com.garmin.android.marine.shared.ui.api.view
