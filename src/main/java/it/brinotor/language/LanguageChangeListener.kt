/*
 * Declares the callback a language handler invokes with the new language value.
 */
package it.brinotor.language

interface LanguageChangeListener {
    fun onLanguageChanged(language : AppLanguage)
}
