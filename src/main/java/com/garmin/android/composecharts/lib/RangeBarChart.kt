package com.garmin.android.composecharts.lib
