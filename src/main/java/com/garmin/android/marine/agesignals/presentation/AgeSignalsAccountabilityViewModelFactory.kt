/*
 * Creates the accountability view model for a ViewModelProvider, accepts that class or any
 * supertype of it, and throws IllegalArgumentException naming any other requested class.
 */
package com.garmin.android.marine.agesignals.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AgeSignalsAccountabilityViewModelFactory(): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AgeSignalsAccountabilityViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AgeSignalsAccountabilityViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
