/*
 * Process-wide settings and helpers held in one companion object and exposed to Java through
 * @JvmField and @JvmStatic. Mutable flags such as connectionState are plain fields that other code
 * sets and these methods read back. The device id stays null until initDeviceId succeeds, and both
 * of its accessors lock the companion. The language value is fixed when the companion is first
 * initialized, while getCategoryName reads the default locale on every call, so the two can differ
 * after a locale change.
 */
package it.brinotor.appcommons

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.DeviceIdLoader
import it.brinotor.BrinotorConfig
import it.brinotor.utils.GRMNLog
import java.util.Locale

class Constants {
    companion object{
        /**
         * Set by other code. It starts as UNKNOWN, so isActiveOnline, isConnectionActiveAndOffline
         * and isConnectionGone all return false until it is assigned.
         */
        @JvmField
        var connectionState: ConnectionState = ConnectionState.UNKNOWN

        /** Lets Java reach the companion as a static field. */
        @JvmField
        val companion: Companion = this

        const val WEATHER_SERVER = "https://weather.example"
        const val WEATHER_BACKUP_SERVER = "https://weather-backup.example"

        /** Flags of the ski download service. */
        @JvmField
        var DOWLOAD_SKI_RESORT: Boolean = false
        @JvmField
        var SKI_CHART_ALERT_SHOWN: Boolean = false

        /** Mirrors the chart engine's automatic download switch, set with it by NMainView. */
        @JvmField
        var autoDownloadEnabled: Boolean = true

        /**
         * Returns the field above, so Java callers that use the field and callers that use this
         * method see the same value.
         */
        @JvmStatic
        fun isAutoDownloadEnabled(): Boolean = autoDownloadEnabled

        /** 1 on a large screen (smallest width 600 dp or more), else 0. */
        @JvmStatic
        val isTablet: Int
            get() = if (NavSharedPreferencesHelper.getContext().resources.configuration.smallestScreenWidthDp >= 600) 1 else 0

        /** True when the installed app is a debuggable build. */
        @JvmStatic
        fun isDebug(): Boolean =
            (NavSharedPreferencesHelper.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        /** This app is the marine (boating) application type. */
        @JvmStatic
        fun isBoating(): Boolean = true

        /**
         * Each state check compares against the single shared connectionState, so at most one of
         * the three checks can be true at a time.
         */
        @JvmStatic
        fun isConnectionActiveAndOffline(): Boolean = connectionState == ConnectionState.ACTIVE_AND_OFFLINE

        @JvmStatic
        fun isConnectionGone(): Boolean = connectionState == ConnectionState.CONNECTION_GONE

        /** Error paths that name no exception: the log line carries the caller's stack. */
        @JvmStatic
        fun logException() {
            // The Throwable is created only to record where logException was called from; it is
            // passed to the logger and never thrown.
            GRMNLog.e("Constants", Throwable("logException"), "Exception caught")
        }

        @JvmStatic
        fun reportError() {
            // Follows the same pattern as logException; the two are told apart in the log by the
            // Throwable message.
            GRMNLog.e("Constants", Throwable("reportError"), "Error reported")
        }

        @JvmStatic
        fun checkLogging() {
            GRMNLog.w("Constants", "I/O error; see the stack above")
        }
        private var deviceId: String? = null

        /**
         * This val has no initializer, so the init block below must assign it exactly once.
         */
        val language: String

        @JvmField
        var ready: Boolean = false

        @JvmStatic
        fun isActiveOnline(): Boolean
        {
            return connectionState == ConnectionState.ACTIVE_ONLINE
        }
        
        @JvmStatic
        fun isNotStore(): Boolean
        {
            // The check is a case-sensitive substring test: any base URL without "store" gives
            // true, and so does one that contains only "Store" with a capital letter.
            val urlStore = BrinotorConfig.getBaseUrl()
            return !urlStore.contains("store")
        }

        @Synchronized
        @JvmStatic
        fun getDeviceId(): String?
        {

            // Returns null until a call to initDeviceId has succeeded; a later call that fails
            // leaves the earlier id in place.
            return deviceId
        }

        @Synchronized
        @JvmStatic
        @Throws(DeviceIdLoader.DeviceIDException::class)
        fun initDeviceId(context: Context)
        {
            // If DeviceIdLoader throws, both the assignment and the log line are skipped and the
            // exception reaches the caller; @Throws lets Java callers catch or declare it.
            deviceId = DeviceIdLoader.getDeviceId(context)
            GRMNLog.d("InitializationController", "Device ID: " + getDeviceId())
        }

        @JvmStatic
        fun getAppVersion(context: Context): String
        {
            // Stays empty when the package is not found or has no versionName, so the method
            // returns "" instead of throwing.
            var strVersion = ""

            try
            {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName = pInfo.versionName
                strVersion = versionName ?: ""
            }
            catch (ignored: PackageManager.NameNotFoundException) {}

            // Drops everything from the first underscore onward, so "3.2.0_beta" becomes "3.2.0"
            // and "_x" becomes an empty string.
            if (strVersion.contains("_"))
            {
                return strVersion.substring(0, strVersion.indexOf("_"))
            }

            return strVersion
        }


        init
        {

            var lang = Locale.getDefault().language

            // An empty code falls back to "en". The when below keeps every other code unchanged,
            // whether or not it is listed, so "pt" stays "pt".
            if (lang == null || lang == "")
            {
                lang = "en"
            }

            language = when (lang)
            {
                "en", "it", "fr", "de", "no", "dl", "es" -> lang
                else -> lang
            }

        }
        
        /**
         * Picks a label table from the current default locale's language on each call, then maps
         * the category number. Italian, French, Spanish and German have their own tables, and
         * every other language uses English.
         */
        @JvmStatic
        fun getCategoryName(category: Int): String
        {
            when (Locale.getDefault().language)
            {
                Locale.ITALIAN.language ->
                {
                    // In every table, 8 maps to "All", and any number that is not listed, such as
                    // 7, 9 or a negative value, falls through to the else label, here "Porto".
                    return when (category)
                    {
                        0 -> "Marina e ormeggi"
                        1 -> "Maree"
                        2 -> "Correnti"
                        3 -> "Rifugio"
                        4 -> "Comprensorio"
                        5 -> "Parco"
                        6 -> "Laghi"
                        8 -> "All"
                        10 -> "Ristoranti e bar"
                        11 -> "Impianto di risalita"
                        12 -> "Negozi"
                        13 -> "Rivenditori"
                        14 -> "Riparazioni"
                        else -> "Porto"
                    }
                }
                Locale.FRENCH.language ->
                {
                    return when (category)
                    {
                        0 -> "Marinas et mouillages"
                        1 -> "Marées"
                        2 -> "Courants"
                        3 -> "Refuge"
                        4 -> "Station de ski"
                        5 -> "Park"
                        6 -> "Lacs"
                        8 -> "All"
                        10 -> "Restaurants et bars"
                        11 -> "Remontée"
                        12 -> "Magasins"
                        13 -> "Revendeurs"
                        14 -> "Réparations"
                        else -> "Port"
                    }
                }
                "es" ->
                {
                    // Spanish is matched on the literal "es" because java.util.Locale has no
                    // Spanish constant.
                    return when (category)
                    {
                        0 -> "Marinas y amarraderos"
                        1 -> "Mareas"
                        2 -> "Corrientes"
                        3 -> "Refugio"
                        4 -> "Estación de esquí"
                        5 -> "Park"
                        6 -> "Lago"
                        8 -> "All"
                        10 -> "Restaurantes y\u00a0bares"
                        11 -> "Remonte"
                        12 -> "Tiendas"
                        13 -> "Distribuidores"
                        14 -> "Reparaciones"
                        else -> "Port"
                    }
                }
                Locale.GERMAN.language ->
                {
                    return when (category)
                    {
                        0 -> "Marinas und Liegeplätze"
                        1 -> "Gezeiten"
                        2 -> "Strömungen"
                        3 -> "Hütte"
                        4 -> "Skigebiet"
                        5 -> "Park"
                        6 -> "Seen"
                        8 -> "All"
                        10 -> "Restaurants und Bars"
                        11 -> "Skilift"
                        12 -> "Läden"
                        13 -> "Händler"
                        14 -> "Reparaturzentren"
                        else -> "Port"
                    }
                }
                else ->
                {
                    return when (category)
                    {
                        0 -> "Marinas & Moorings"
                        1 -> "Tides"
                        2 -> "Currents"
                        3 -> "Refuge"
                        4 -> "Resort"
                        5 -> "Park"
                        6 -> "Lakes"
                        8 -> "All"
                        10 -> "Restaurants & Bars"
                        11 -> "Lift"
                        12 -> "Shops"
                        13 -> "Dealers"
                        14 -> "Repairs"
                        else -> "Port"
                    }
                }
            }
        }

    }
}
