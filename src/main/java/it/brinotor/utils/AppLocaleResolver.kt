package it.brinotor.utils

import android.os.LocaleList

/**
 * Resolves the app locale from the system locale.
 *
 * Supported locales: en_GB, fr_FR, es_ES, de_DE, it_IT
 * If the system locale is not supported, defaults to en_GB.
 */
object AppLocaleResolver {

    /**
     * Supported locales (underscore separator).
     */
    private val supportedLocales = setOf("en_GB", "fr_FR", "es_ES", "de_DE", "it_IT")

    /**
     * Maps locale codes (with hyphen or single language code) to a locale with underscore separator.
     */
    private val localeAliases = mapOf<String, String>(
        // English
        "en" to "en_GB",
        "en-GB" to "en_GB",
        "en-US" to "en_GB",
        "en-AU" to "en_GB",
        "en-CA" to "en_GB",
        "en-IE" to "en_GB",
        "en-NZ" to "en_GB",
        "en-ZA" to "en_GB",
        "en-HK" to "en_GB",
        "en-IN" to "en_GB",
        "en-MY" to "en_GB",
        "en-PH" to "en_GB",
        "en-SG" to "en_GB",
        // French
        "fr" to "fr_FR",
        "fr-FR" to "fr_FR",
        "fr-BE" to "fr_FR",
        "fr-CH" to "fr_FR",
        // Spanish
        "es" to "es_ES",
        "es-ES" to "es_ES",
        "es-AR" to "es_ES",
        "es-CL" to "es_ES",
        "es-MX" to "es_ES",
        // German
        "de" to "de_DE",
        "de-DE" to "de_DE",
        "de-AT" to "de_DE",
        "de-CH" to "de_DE",
        // Italian
        "it" to "it_IT",
        "it-IT" to "it_IT",
        // Danish
        "da" to "da_DK",
        "da-DK" to "da_DK",
        // Dutch
        "nl" to "nl_NL",
        "nl-NL" to "nl_NL",
        "nl-BE" to "nl_NL",
        // Finnish
        "fi" to "fi_FI",
        "fi-FI" to "fi_FI",
        // Swedish
        "sv" to "sv_SE",
        "sv-SE" to "sv_SE",
        // Norwegian
        "no" to "no_NO",
        "nb" to "no_NO",
        "nn" to "no_NO",
        "no-NO" to "no_NO",
        "nb-NO" to "no_NO",
        "nn-NO" to "no_NO",
        // Portuguese
        "pt" to "pt_PT",
        "pt-PT" to "pt_PT",
        "pt-BR" to "pt_BR",
        // Bulgarian
        "bg" to "bg_BG",
        "bg-BG" to "bg_BG",
        // Czech
        "cs" to "cs_CZ",
        "cs-CZ" to "cs_CZ",
        // Greek
        "el" to "el_GR",
        "el-GR" to "el_GR",
        // Estonian
        "et" to "et_EE",
        "et-EE" to "et_EE",
        // Croatian
        "hr" to "hr_HR",
        "hr-HR" to "hr_HR",
        // Hungarian
        "hu" to "hu_HU",
        "hu-HU" to "hu_HU",
        // Lithuanian
        "lt" to "lt_LT",
        "lt-LT" to "lt_LT",
        // Latvian
        "lv" to "lv_LV",
        "lv-LV" to "lv_LV",
        // Polish
        "pl" to "pl_PL",
        "pl-PL" to "pl_PL",
        // Romanian
        "ro" to "ro_RO",
        "ro-RO" to "ro_RO",
        // Slovak
        "sk" to "sk_SK",
        "sk-SK" to "sk_SK",
        // Slovenian
        "sl" to "sl_SI",
        "sl-SI" to "sl_SI",
        // Russian
        "ru" to "ru_RU",
        "ru-RU" to "ru_RU",
        // Japanese
        "ja" to "ja_JP",
        "ja-JP" to "ja_JP",
        // Korean
        "ko" to "ko",
        "ko-KR" to "ko",
        // Indonesian
        "id" to "id_ID",
        "id-ID" to "id_ID",
        "in" to "id_ID",
        "in-ID" to "id_ID",
        // Thai
        "th" to "th_TH",
        "th-TH" to "th_TH",
        // Turkish
        "tr" to "tr_TR",
        "tr-TR" to "tr_TR",
        // Chinese Simplified
        "zh" to "zh_CN",
        "zh-CN" to "zh_CN",
        "zh-Hans" to "zh_CN",
        "zh-Hans-CN" to "zh_CN",
        "zh-SG" to "zh_CN",
        "zh-Hans-SG" to "zh_CN",
        // Chinese Traditional
        "zh-TW" to "zh_TW",
        "zh-Hant" to "zh_TW",
        "zh-Hant-TW" to "zh_TW",
        "zh-HK" to "zh_TW",
        "zh-Hant-HK" to "zh_TW",
        "zh-MO" to "zh_TW",
        "zh-Hant-MO" to "zh_TW"
    )

    /**
     * Resolves app locale from the first entry of the system LocaleList.
     *
     * @return locale string in format "xx-XX" (e.g. "en-GB", "it-IT").
     */
    @JvmStatic
    fun resolveAppLocale(): String {
        // Every entry is collected, but only the first one decides the result.
        val locales = mutableListOf<String>()
        val localeList = LocaleList.getDefault()
        for (i in 0 until localeList.size()) {
            val loc = localeList.get(i)
            // A null entry becomes "", which splits into no parts and so resolves to "en".
            locales.add(loc?.toLanguageTag() ?: "")
        }

        // An empty LocaleList also resolves to en-GB, in the hyphen form the method always
        // returns.
        val preferred = locales.firstOrNull() ?: return "en-GB"

        // Normalize: underscores to hyphens, split by hyphen, discard empty parts
        val parts = preferred.replace("_", "-").split("-").filter { it.isNotEmpty() }
        val language = if (parts.isEmpty()) {
            "en"
        } else {
            parts.first().lowercase()
        }
        // Case is normalised so tags match the alias keys. For example, "zh-hant-tw" becomes
        // "zh-Hant-TW".
        val fullLocale = if (parts.size == 1) {
            language
        } else {
            buildList {
                add(language)
                for (i in 1 until parts.size) {
                    val part = parts[i]
                    when {
                        // Two- or three-character parts are uppercased as regions. Four-character
                        // parts are title-cased as scripts. Longer parts are kept as they are.
                        part.length == 2 || part.length == 3 -> add(part.uppercase())
                        part.length == 4 -> add(part.substring(0, 1).uppercase() + part.substring(1).lowercase())
                        else -> add(part)
                    }
                }
            }.joinToString("-")
        }

        // 1. Full normalized locale → mapped locale if supported
        localeAliases[fullLocale]?.let { mapped ->
            if (mapped in supportedLocales) return mapped.replace("_", "-")
        }

        // 2. Language only, or language-script when the second part is a script
        val baseParts = fullLocale.split("-").filter { it.isNotEmpty() }
        // Dropping the region lets unlisted variants still match. For example, "fr-CA" has no
        // alias, so "fr" is tried and gives "fr-FR".
        val candidate = baseParts.getOrNull(0)?.let { lang ->
            if (baseParts.size >= 2 && baseParts[1].length == 4) "$lang-${baseParts[1]}" else lang
        } ?: "en"
        // The result is always one of the five supported locales. Any unsupported mapping becomes
        // en_GB.
        val locale = localeAliases[candidate]?.takeIf { it in supportedLocales } ?: "en_GB"
        return locale.replace("_", "-")
    }
}
