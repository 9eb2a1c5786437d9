/*
 * Maps a language code to one of the supported app languages.
 */
package it.brinotor.language

/**
 * The languages the app speaks, with the locale code sent to the servers; any other device
 * language falls back to English.
 */
enum class AppLanguage(val locale: String) {
    EN("en"),
    IT("it"),
    FR("fr"),
    ES("es"),
    DE("de");

    companion object {
        /**
         * Matching ignores case, so "IT" gives IT. A null code or a tag such as "en-US" matches
         * nothing and gives EN.
         */
        fun fromLanguageCode(code: String?): AppLanguage =
            entries.firstOrNull { it.locale.equals(code, ignoreCase = true) } ?: EN
    }
}
