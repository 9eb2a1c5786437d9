package com.garmin.android.apps.ui.semantics

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableMap

class Descriptor(internal val entries: ImmutableMap<String, String>) {
    class Builder(descriptor: Descriptor?) {
        /** The entries being built; a null value leaves its key out. */
        val properties: MutableMap<String?, String?> = mutableMapOf()

        /**
         * Starts as a copy of the given descriptor's entries, or empty when it is null.
         */
        init {
            descriptor?.let { properties.putAll(it.entries) }
        }

        fun build(): Descriptor {
            // Snapshots the entries, so later builder changes never reach a built Descriptor.
            val entries = mutableMapOf<String, String>()
            for ((key, value) in properties) if (key != null && value != null) entries[key] = value
            return Descriptor(entries.toImmutableMap())
        }
    }

    companion object {
    }

    /** The entries, read by key; an absent key gives null. */
    val properties: Map<out String?, String?> get() = entries

    val attributes: Map<out String?, String?> get() = entries

    operator fun get(key: String): String? = lookup(key)

    /**
     * Returns null when the key is absent.
     */
    fun lookup(key: String): String? {
        return entries[key]
    }

    /** A copy whose "data" and "metadata" entries hold the values found under the given keys. */
    fun copyWithDataAndMetadata(dataKey: String?, dataUserInputRequirementKey: String?): Descriptor =
        Builder(this).apply {
            properties["data"] = entries[dataKey]
            properties["metadata"] = entries[dataUserInputRequirementKey]
        }.build()
}
