/*
 * Holds the current app language, taken at construction from the default locale's language code.
 * Every registered listener is told each time the value is assigned.
 */
package it.brinotor.language

import java.util.Locale
import kotlin.properties.Delegates

class LanguageHandlerImpl : LanguageHandler {

    /**
     * A set, so adding the same listener twice still notifies it once.
     */
    private val listeners = mutableSetOf<LanguageChangeListener>()
    /**
     * Observable fires on every assignment, even when the new value equals the old one, so each
     * resetLanguage call notifies all listeners.
     */
    private var _language : AppLanguage by Delegates.observable(AppLanguage.fromLanguageCode(Locale.getDefault().language)) { property,
        oldValue, newValue ->
        listeners.forEach { listener ->
            listener.onLanguageChanged(newValue)
        }
    }

    override fun addListener(listener: LanguageChangeListener) {
        listeners.add(listener)
    }

    override fun getLanguage(): AppLanguage {
        return _language
    }

    override fun resetLanguage() {
        _language = AppLanguage.fromLanguageCode(Locale.getDefault().language)
    }

    override fun removeListener(listener: LanguageChangeListener) {
        listeners.remove(listener)
    }
}
