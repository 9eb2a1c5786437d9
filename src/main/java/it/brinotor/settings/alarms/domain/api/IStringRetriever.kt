/*
 * Abstracts resolving a string resource identifier to its text.
 */
package it.brinotor.settings.alarms.domain.api

import androidx.annotation.StringRes

interface IStringRetriever {
    fun getString(@StringRes resId: Int): String
}
