/*
 * Declares module-internal string keys whose values equal their own names, plus distinct integer
 * type codes running from -1 to 5.
 */
@file:JvmName("ToggleFragmentKt")

package it.brinotor.account

internal const val TOGGLE_FRAGMENT_TYPE_KEY = "TOGGLE_FRAGMENT_TYPE_KEY"
/**
 * At -1 this lies outside the 0 to 5 range of the other type codes, so it never equals any of
 * them.
 */
internal const val UNKNOWN_TYPE = -1
internal const val PROMOTIONAL_CONTENT_TYPE = 0
internal const val UDS_TYPE = 1
internal const val TRACK_TYPE = 2
internal const val SONAR_TRACK_TYPE = 3
internal const val CRASH_TYPE = 4
internal const val SHARE_LIVE_LOCATION_TYPE = 5

internal const val TOGGLE_FRAGMENT_TITLE_KEY = "TOGGLE_FRAGMENT_TITLE_KEY"

internal const val TOGGLE_FRAGMENT_CONTENT_KEY = "TOGGLE_FRAGMENT_CONTENT_KEY"

internal const val TOGGLE_FRAGMENT_CHECKED_KEY = "TOGGLE_FRAGMENT_CHECKED_KEY"
