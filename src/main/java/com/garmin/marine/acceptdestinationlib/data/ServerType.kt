/*
 * Chooses the endpoint of the destination-resolve service.
 */
package com.garmin.marine.acceptdestinationlib.data

/**
 * The destination-resolve service the app talks to. The system property `acceptdestination.url` points both at
 * another server (the local stand-in in stubs/).
 */
enum class ServerType(private val defaultUrl: String) {
    Test("https://destination-resolve-test.example/resolve"),
    Production("https://destination-resolve.example/resolve");

    /**
     * Read on every access, so the property overrides both constants and a change takes effect on
     * the next read. When it is unset, each constant's own URL applies.
     */
    val url: String get() = System.getProperty("acceptdestination.url") ?: defaultUrl
}
