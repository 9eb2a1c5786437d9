package it.brinotor.settings.alarms.domain.api

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper

/**
 * Reads the strings from the application's resources.
 */
class StringRetrieverImpl : IStringRetriever {
    override fun getString(resId: Int): String = NavSharedPreferencesHelper.getContext().getString(resId)
}
