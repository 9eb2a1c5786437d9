/*
 * Type is an empty interface with no members to implement.
 */
package com.garmin.android.apps.ui.theme

interface Type
