/*
 * Declares listener registration, reading the current language, and resetting it.
 */
package it.brinotor.language

interface LanguageHandler {

    fun addListener(listener: LanguageChangeListener)

    fun getLanguage(): AppLanguage

    fun resetLanguage()

    fun removeListener(listener: LanguageChangeListener)
}
