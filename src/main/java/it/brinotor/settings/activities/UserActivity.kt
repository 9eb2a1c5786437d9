package it.brinotor.settings.activities

import kotlinx.serialization.Serializable

/**
 * No field has a default, so each must appear in the JSON.
 */
@Serializable
data class UserActivity(
    val name: String,
    val localizedLabel: String,
    val imagePath: String,
    val isSelected: Boolean
)
