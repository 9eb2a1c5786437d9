package com.garmin.android.apps.ui.samples.buttons

/**
 * The platform a catalogue sample is shown for when it names no other.
 */
const val PlatformDefault: String = "default"

/**
 * Files a sample in the design catalogue: its component, the catalogue section and the sample's
 * title, and the platform it is shown for.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
annotation class GdsSample(
    val component: String,
    val section: String,
    val title: String,
    val platform: String = PlatformDefault,
)
