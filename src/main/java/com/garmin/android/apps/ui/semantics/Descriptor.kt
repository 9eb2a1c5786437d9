package com.garmin.android.apps.ui.semantics

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableMap

actual class Descriptor(internal val entries: ImmutableMap<String, String>) {
    actual class Builder actual constructor(descriptor: Descriptor?) {
        private val entries: MutableMap<String, String> = mutableMapOf()

        /**
         * Starts as a copy of the given descriptor's entries, or empty when it is null.
         */
        init {
            descriptor?.let { entries.putAll(it.entries) }
        }

        actual fun build(): Descriptor {
            // Snapshots the entries, so later builder changes never reach a built Descriptor.
            return Descriptor(entries.toImmutableMap())
        }
    }

    actual companion object {
    }

    /**
     * Returns null when the key is absent.
     */
    actual fun lookup(key: String): String? {
        return entries[key]
    }
}
