/*
 * Serializable description of one activity: name, localized label, image path and selection state.
 */
package it.brinotor.settings.activities

import kotlinx.serialization.Serializable

@Serializable
data class UserActivity(
    @JvmField val name: String,
    @JvmField val localizedLabel: String,
    @JvmField val imagePath: String,
    @JvmField val isSelected: Boolean
)
