/*
 * Serializable activities notification; both strings default to empty, but @Required still demands
 * them in decoded JSON.
 */
package it.brinotor.settings.activities

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class RepositoryNotification @JvmOverloads constructor(
    val activities: List<UserActivity>,
    @Required val localizedOthers: String = "",
    @Required val othersImagePath: String = "")
