/*
 * Declares an empty ProgressIndicator class with no members or behavior.
 */
package com.garmin.android.apps.ui

class ProgressIndicator
