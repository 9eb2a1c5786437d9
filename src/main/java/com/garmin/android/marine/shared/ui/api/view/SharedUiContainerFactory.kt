/*
 * Declares a public interface with no members for classes to implement.
 */
package com.garmin.android.marine.shared.ui.api.view

public interface SharedUiContainerFactory
