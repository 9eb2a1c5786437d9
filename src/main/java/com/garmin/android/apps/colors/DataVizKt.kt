package com.garmin.android.apps.colors
