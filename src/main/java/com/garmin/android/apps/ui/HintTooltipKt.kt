package com.garmin.android.apps.ui
