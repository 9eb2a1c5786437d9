/*
 * Runs the app's one-time startup work off the main thread and reports the outcome to a listener.
 * startInitializationTask launches a main-thread coroutine that loads the device id and creates
 * .nomedia markers, then hands off to runMainTask on the IO dispatcher. runMainTask checks free
 * space and the token, resets resource folders, installs bundled assets in parallel, and
 * initialises the middleware, plotter and settings. Each exit path stores its outcome through
 * setResult into mResult and lastException. postExecute then delivers them once on the main thread
 * and clears the listener.
 */
package it.brinotor.appinit

import android.os.Looper
import android.os.NetworkOnMainThreadException
import it.brinotor.DeviceIdLoader
import it.brinotor.InitializationListener
import it.brinotor.BrinotorApplication
import it.brinotor.R
import it.brinotor.SplashActivity
import it.brinotor.appcommons.Constants
import it.brinotor.appcommons.Paths
import it.brinotor.applicationtoken.DeviceToken
import it.brinotor.common.Utils
import it.brinotor.mapoptions.MapOptionBasePage
import it.brinotor.nativelib.MapSettings
import it.brinotor.settings.SettingsData
import it.brinotor.settings.SonarLogsUploadSetting
import it.brinotor.settings.TracksUploadSetting
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.tidecorrection.TideCorrectionViewModel
import it.brinotor.utils.FileUtils
import it.brinotor.utils.GRMNLog
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uv.middleware.UVMiddleware

/**
 * Single-use: postExecute nulls the listener, so a second run would report to nobody.
 * tokenRequired decides both whether a missing device token is fetched and what is passed to
 * onBrinotorInit.
 */
internal class InitializationController(
    private val tokenRequired: Boolean,
    private val splashCallback: SplashActivity.SplashActivityInterface,
    private var listener: InitializationListener?,
) {
    /**
     * Set only on the EXCEPTION paths and passed with the result to the listener; postExecute
     * clears it after delivery.
     */
    internal var lastException: IOException? = null
    private val logTag = InitializationController::class.simpleName ?: "InitializationController"
    /**
     * Written only through setResult, and read by postExecute after runMainTask returns. Every
     * return path inside runMainTask assigns it before it is read.
     */
    private lateinit var mResult: InitializationTaskResult
    /**
     * Assigned by startInitializationTask; the DeviceIDException handler cancels it from inside
     * the coroutine it refers to.
     */
    private lateinit var job: Job
    private val noMediaFileName = ".nomedia"
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes, about 25 MiB; a storage directory reporting, say,
     * 20,000,000 usable bytes fails the start-up check.
     */
    private val minFreeSpace: Long = 25 * 1024 * 1024

    /**
     * Every early exit uses return@withContext setResult(...), which only leaves the IO block. The
     * real return value is the final setResult(mResult), so mResult is what the caller sees.
     */
    private suspend fun runMainTask(): InitializationTaskResult {
        GRMNLog.debug(logTag, "Main task")
        val startTime = System.currentTimeMillis()

        withContext(Dispatchers.IO) {
            try {
                val context = BrinotorApplication.getContext()
                // Prefers app-specific external storage and falls back to internal files, then
                // cache; the space check is made on whichever of these exists.
                val storageDir = context.getExternalFilesDir(null) ?: context.filesDir ?: context.cacheDir
                val availableSpace = storageDir.usableSpace
                if (availableSpace < minFreeSpace) {
                    // Caught just below so low storage becomes an EXCEPTION result with the
                    // exception in lastException, instead of a crash.
                    throw NotEnoughFreeSpaceException("", availableSpace, minFreeSpace, 0L)
                }
            } catch (e: NotEnoughFreeSpaceException) {
                lastException = e
                return@withContext setResult(InitializationTaskResult.EXCEPTION)
            }

            // A fetch happens only when no token exists and tokenRequired is true; otherwise the
            // token step is skipped entirely.
            if (!DeviceToken.hasToken() && tokenRequired) {
                val deviceToken = DeviceToken.getInstance()
                // The token refresh is a blocking network operation
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    GRMNLog.error("DeviceToken", "Attempting to perform blocking operation from Main thread")
                    throw NetworkOnMainThreadException()
                }
                deviceToken.refreshToken(null)
            }
            // Remote configuration is loaded after the token step, so any token obtained above is
            // already in place.
            BrinotorApplication.getRemoteConfiguration().load()

            // First delete the files in /res
            val deleteFolderRes = File(Paths.getBoatingHdPath() + "/res")
            if (deleteFolderRes.exists() && deleteFolderRes.isDirectory) {
                // list() can return null on an I/O error, which the safe call turns into a no-op.
                // Only direct children are deleted, and File.delete() fails on non-empty
                // subfolders, which is then only logged.
                deleteFolderRes.list()?.forEach {
                    GRMNLog.debug(logTag, "deleting:$it")
                    val deleted = File(deleteFolderRes, it).delete()
                    if (!deleted)
                        GRMNLog.error(logTag, "Error occurred deleting resource file, method delete() returned false")
                }
            }
            // The folders the resource installs below write into; the cache holds them when the
            // storage refuses them.
            if (!Paths.checkAndCreateResourcesFolders()) {
                Paths.resetResourcePathsToCache()
                Paths.checkAndCreateResourcesFolders()
            }

            try {
                // Copies the bundled certificate bundle into internal files. A failure is only
                // logged and does not stop start-up.
                FileUtils.copyAssetFile(
                    BrinotorApplication.getContext(),
                    "ca-bundle.crt",
                    "ca-bundle.crt",
                    BrinotorApplication.getContext().filesDir.absolutePath
                )
            } catch (e: IOException) {
                GRMNLog.exception(logTag, e, "IOException while copying ca-bundle file: $e")
            }

            val initMiddleware = BrinotorApplication.initUVMiddleware()
            // A failed middleware init ends the task as TAMPERED before any asset install or
            // plotter setup starts.
            if (!initMiddleware) {
                return@withContext setResult(InitializationTaskResult.TAMPERED)
            }
            // These async blocks are children of the withContext scope. They run alongside
            // onBrinotorInit and the setup below, and withContext does not return until they
            // finish, even on the EXCEPTION return below.
            val installResources = listOf(
                async {
                    installFonts()
                },
                async {
                    // Textures and the NMEA device list share one job, so nmea_devices.json is
                    // copied into the resources path only after installTextures returns.
                    installTextures()
                    try {
                        FileUtils.copyAssetFile(
                            BrinotorApplication.getContext(),
                            "nmea_devices.json",
                            "nmea_devices.json",
                            Paths.getResourcesPath()
                        )
                    } catch (e: IOException) {
                        GRMNLog.exception(logTag, e, "IOException while copying nmea_devices file: $e")
                    }
                },
                async {
                    installTideCurrentBitmaps()
                },
                async {
                    installWeatherBitmaps()
                },
                async {
                    installBuoysBitmaps()
                },
                async {
                    installTimezoneDatabase()
                },
                async {
                    // The tide correction model is initialised in parallel with the asset
                    // installs; its completion is awaited together with them.
                    TideCorrectionViewModel.INSTANCE.initialize()
                }
            )
            // Only an IOException from the splash callback is turned into an EXCEPTION result;
            // other exceptions propagate out of the coroutine.
            try {
                splashCallback.onBrinotorInit(tokenRequired)
            } catch (e: IOException) {
                GRMNLog.error(logTag, "Exception $e in onBrinotorInit")
                lastException = e
                return@withContext setResult(InitializationTaskResult.EXCEPTION)
            }

            BrinotorApplication.getEventLogger().start()
            val settingsData = SettingsData.getInstance()
            // When SettingsData has no instance, the middleware is not told the water level
            // correction state at this point.
            settingsData?.let {
                val isWaterLevelCorrectionEnabled = settingsData.isWaterLevelCorrection
                GRMNLog.debug(logTag, "Notifying middleware of water level correction, which status is $isWaterLevelCorrectionEnabled")
                UVMiddleware.setWaterLevelStatus(isWaterLevelCorrectionEnabled)
            }
            BrinotorApplication.initPlotter()

            GRMNLog.debug(
                logTag,
                "InitializationController first step done after ${System.currentTimeMillis() - startTime} milliseconds"
            )

            // Waits for every parallel install; an exception thrown inside any async block is
            // rethrown here.
            installResources.forEach { it.await() }
            // Both upload settings default to enabled when their preference keys have never been
            // written.
            TracksUploadSetting().applyTracksUpload(NavSharedPreferencesHelper.getBoolean("SHARE_TRACKS_KEY", true))
            SonarLogsUploadSetting().applySonarLogsUpload(NavSharedPreferencesHelper.getBoolean("SHARE_SONAR_LOGS_KEY", true))
            // Storage optimisation runs when either optimisation or migration is flagged; both
            // flags share the same optimize() call.
            BrinotorApplication.getInstance().getStorageOptimizationManager().let {
                if (it.isOptimizationNeeded || it.isMigrationNeeded) {
                    it.storageHandler.optimize()
                }
            }
            // Only on a first-install start, the map presentation defaults from the device locale:
            // country "US" (any case) gives NOAA, any other country, including an empty one, gives
            // IALA.
            if (BrinotorApplication.getStartType() == BrinotorApplication.StartType.eInstallStart) {
                if (Locale.getDefault().country.equals("us", ignoreCase = true))
                    MapSettings.SetPresentationType(MapOptionBasePage.PresentationMode.NOAA.index)
                else
                    MapSettings.SetPresentationType(MapOptionBasePage.PresentationMode.IALA.index)
            }
            GRMNLog.info(logTag, "Starting check for assets")
            // Runs every installer again in sequence. Each compares checksums again, and with
            // appUpdated set it unzips again.
            installFonts()
            installTextures()
            installTideCurrentBitmaps()
            installWeatherBitmaps()
            installBuoysBitmaps()
            installTimezoneDatabase()
            GRMNLog.debug(logTag, "InitializationController completed after ${System.currentTimeMillis() - startTime} milliseconds")
            // The screens opened later (menus, settings, inbox) check this before building their views.
            BrinotorApplication.initialized = true
            return@withContext setResult(InitializationTaskResult.SUCCESS)
        }
        return setResult(mResult)
    }

    /**
     * Installs the tide & current icons
     */
    private fun installTideCurrentBitmaps() {
        val fileName = "tcicon.zip"
        var webFile: InputStream? = null
        try {
            // The first stream is consumed by computeMd5; installing needs a fresh stream, opened
            // again below.
            webFile = BrinotorApplication.getContext().resources.assets.open(fileName)
            val md5sumAsset = Utils.computeMd5(webFile)
            // After an app update the stored checksum is removed, so the install below runs even
            // when the zip's checksum is unchanged.
            if (BrinotorApplication.appUpdated) {
                Utils.deleteMd5File(fileName, Paths.getBitmapsResPath())
            }
            val md5sum_inst = Utils.readInstalledMd5(fileName, Paths.getBitmapsResPath())
            // For example, with appUpdated false, an asset checksum "A" and an installed "A" skips
            // the install, while installed "B" or none reinstalls. A null asset checksum never
            // triggers it.
            if (BrinotorApplication.appUpdated || (md5sumAsset != null && md5sumAsset != md5sum_inst)) {
                GRMNLog.debug(logTag, "Installing Tide Current Bitmaps")
                webFile = BrinotorApplication.getContext().resources.assets.open(fileName)
                // The checksum file is written only when unzipping reports success, so a failed
                // extraction is retried on the next start.
                if (FileUtils.unzipStream(webFile, Paths.getBitmapsResPath(), true)) {
                    Utils.writeMd5File(fileName, Paths.getBitmapsResPath(), md5sumAsset)
                    GRMNLog.debug(logTag, "Tide Current Bitmaps installed and md5 file written")
                }
            } else {
                GRMNLog.debug(logTag, "Tide Current Bitmaps already installed")
            }
        } catch (exc: Exception) {
            GRMNLog.error(logTag, exc.message ?: exc.toString())
        }
        webFile?.close()
    }

    /**
     * Installs the buoy icons
     */
    private fun installBuoysBitmaps() {

        // Large screens get the tablet zip. Both variants keep their checksum under their own file
        // name in the same bitmaps folder.
        val fileName =  if(BrinotorApplication.isLargeScreen()) "buoysIconsTablet.zip" else "buoysIcons.zip"
        var webFile : InputStream? = null
        try {
            webFile = BrinotorApplication.getContext().resources.assets.open(fileName)
            val md5sumAsset : String? = Utils.computeMd5(webFile)
            if(BrinotorApplication.appUpdated){
                Utils.deleteMd5File(  fileName,Paths.getBitmapsResPath())
            }
            val md5sum_inst : String? =   Utils.readInstalledMd5(  fileName,Paths.getBitmapsResPath())
            // Same rule as the tide icons: forced after an app update, otherwise only when the
            // asset checksum is known and differs from the installed one.
            if(BrinotorApplication.appUpdated ||  (md5sumAsset != null && md5sumAsset != md5sum_inst) ){
                GRMNLog.debug(logTag, "Installing buoys Bitmaps")
                webFile = BrinotorApplication.getContext().assets.open(fileName)
                BrinotorApplication.getContext().applicationContext
                if(FileUtils.unzipStream(webFile, Paths.getBitmapsResPath(),true)) {
                    Utils.writeMd5File(fileName, Paths.getBitmapsResPath(), md5sumAsset)
                    GRMNLog.debug(logTag, "Buoys Bitmap installed and md5 file written")
                }
            }else{
                GRMNLog.debug(logTag, "Buoys Bitmaps already installed")
            }
        }catch (exc : Exception){
            GRMNLog.error(logTag, exc.message ?: exc.toString())
        }
        webFile?.close()
    }

    /**
     * Installs the weather  icons
     */
    private fun installWeatherBitmaps() {

        val fileName =    "weatherIcons.zip"
        var webFile : InputStream? = null
        try {
            // Follows the same checksum-gated install as the other bitmap zips, into the shared
            // bitmaps resource folder.
            webFile = BrinotorApplication.getContext().assets.open(fileName)
            val md5sumAsset : String? = Utils.computeMd5(webFile)
            if(BrinotorApplication.appUpdated){
                Utils.deleteMd5File(  fileName,Paths.getBitmapsResPath())
            }
            val md5sum_inst : String? =   Utils.readInstalledMd5(  fileName,Paths.getBitmapsResPath())
            if(BrinotorApplication.appUpdated ||  (md5sumAsset != null && md5sumAsset != md5sum_inst) ){
                GRMNLog.debug(logTag, "Installing weather Bitmaps")
                webFile = BrinotorApplication.getContext().assets.open(fileName)
                if(FileUtils.unzipStream(webFile,Paths.getBitmapsResPath(),true)) {
                    Utils.writeMd5File(fileName, Paths.getBitmapsResPath(), md5sumAsset)
                    GRMNLog.debug(logTag, "Weather Bitmaps installed and md5 file written")
                }
            }else{
                GRMNLog.debug(logTag, "Weather Bitmaps already installed")
            }
        }catch (exc : Exception){
            GRMNLog.error(logTag, exc.message ?: exc.toString())
        }
        webFile?.close()
    }

    /**
     * Delivers the result once, then drops the listener and the exception so a later call reports
     * nothing and holds no stale reference.
     */
    private fun postExecute(result: InitializationTaskResult) {
        GRMNLog.debug(logTag, "postExecute")
        listener?.onInitializationComplete(result, lastException)
        listener = null
        lastException = null
        GRMNLog.debug(logTag, "InitializationTask completed with result: $result")
    }

    /**
     * Unlike the zip installers, this one uses a preference flag plus a non-empty folder check
     * instead of an md5 file.
     */
    private fun installTimezoneDatabase() {
        val deleteFolderTimezonedb =
            File(Paths.getBoatingHdPath() + "/timezonedb/")
        // Removes the timezonedb folder under the boating path each time. This is a separate
        // folder from getTimeZoneDbPath, whose contents decide the skip below.
        if (deleteFolderTimezonedb.exists() && deleteFolderTimezonedb.isDirectory) {
            FileUtils.deleteRecursively(deleteFolderTimezonedb)
        }

        try {
            val timeZoneClient = Paths.getTimeZoneDbPath()
            val listFiles = try {
                // listFiles() returns null when the path is not a readable directory, and that is
                // treated like an empty folder.
                File(timeZoneClient).listFiles()
            } catch (e: Exception) {
                null
            }
            // The copy is skipped only when both the folder has files and the flag is true. A
            // cleared flag or an emptied folder both cause a fresh copy of Q1.GMP.
            if (listFiles != null && listFiles.isNotEmpty() && NavSharedPreferencesHelper.getBoolean("timezone_extracted", false)) {
                GRMNLog.debug(logTag, "Timezone database already installed")
            } else {
                GRMNLog.debug(logTag, "Installing timezone database")
                FileUtils.copyAssetFile(BrinotorApplication.getContext(), "Q1.GMP", "Q1.GMP", Paths.getTimeZoneDbPath())
                NavSharedPreferencesHelper.putBoolean("timezone_extracted", true)
            }
        } catch (e: IOException) {
            // On a failed copy the flag is cleared so the next run retries the install.
            NavSharedPreferencesHelper.putBoolean("timezone_extracted", false)
        }
    }

    /**
     * Installs the fonts
     */
    private fun installFonts() {
        val fileName = "fonts.zip"
        var webFile: InputStream? = null
        try {
            webFile = BrinotorApplication.getContext().assets.open(fileName)
            // Fonts keep their checksum file in the fonts folder rather than the bitmaps one, but
            // otherwise follow the same install rule.
            val md5sumAsset = Utils.computeMd5(webFile)
            if (BrinotorApplication.appUpdated) {
                Utils.deleteMd5File(fileName, Paths.getFontsResPath())
            }
            val md5sum_inst = Utils.readInstalledMd5(fileName, Paths.getFontsResPath())
            if (BrinotorApplication.appUpdated || (md5sumAsset != null && md5sumAsset != md5sum_inst)) {
                GRMNLog.debug(logTag, "Installing Fonts")
                webFile = BrinotorApplication.getContext().assets.open(fileName)
                if (FileUtils.unzipStream(webFile, Paths.getFontsResPath(), true)) {
                    Utils.writeMd5File(fileName, Paths.getFontsResPath(), md5sumAsset)
                    GRMNLog.debug(logTag, "Fonts installed and md5 file written")
                }
            } else {
                GRMNLog.debug(logTag, "Fonts already installed")
            }
        } catch (exc: Exception) {
            GRMNLog.error(logTag, exc.message ?: exc.toString())
        }
        webFile?.close()
    }

    /**
     * Sole writer of mResult; returns its argument so callers can use it directly as their return
     * value.
     */
    private fun setResult(result: InitializationTaskResult): InitializationTaskResult {
        GRMNLog.debug(logTag, "setResult with ${result.name} received")
        this.mResult = result
        return result
    }

    /**
     * Everything before the first withContext runs on the main thread; runMainTask then moves to
     * IO, and postExecute comes back to Main.
     */
    fun startInitializationTask() {
        job = CoroutineScope(Dispatchers.Main).launch {
            GRMNLog.debug(logTag, "PreExecute ")
            try {
                Constants.initDeviceId(BrinotorApplication.getContext())
            } catch (exception: DeviceIdLoader.DeviceIDException) {
                GRMNLog.exception(logTag, exception, "Exception in onPreExecute $exception")
                // Cancelling its own job takes effect at the next suspension point, the
                // withContext below. The .nomedia steps still run, while runMainTask and the final
                // postExecute are not reached, so only CANCELED is reported.
                job.cancel()
                postExecute(InitializationTaskResult.CANCELED)
            }
            // One .nomedia marker goes in the root path and one in the app storage directory. Each
            // is created only if missing, and a failure is only logged.
            var noMediaFile = File(Paths.getRootPath(), noMediaFileName)
            if (!noMediaFile.exists())
                try {
                    val createdOk = noMediaFile.createNewFile()
                    if (!createdOk)
                        GRMNLog.error(logTag, "IOExc on creating .nomedia in root path: createNewFile() return false")
                } catch (ex: IOException) {
                    GRMNLog.error(logTag, "IOExc on creating .nomedia in root path: $ex")
                }

            val context = BrinotorApplication.getContext()
            // Uses the same storage fallback order as the free-space check in runMainTask.
            noMediaFile = File(
                context.getExternalFilesDir(null) ?: context.filesDir ?: context.cacheDir,
                noMediaFileName
            )
            if (!noMediaFile.exists())
                try {
                    val createdOk = noMediaFile.createNewFile()
                    if (!createdOk)
                        GRMNLog.error(logTag, "IOExc on creating .nomedia in root path: createNewFile() return false")
                } catch (ex: IOException) {
                    GRMNLog.error(logTag, "IOExc on creating .nomedia in root path: $ex")
                }

            withContext(Dispatchers.IO) {
                runMainTask()
            }

            withContext(Dispatchers.Main) {
                // mResult is already set here, because every path out of runMainTask goes through
                // setResult.
                postExecute(mResult)
            }
        }
    }

    /**
     * Installs the textures
     */
    private fun installTextures() {
        val fileName = "textures.zip"

        var webFile: InputStream? = null
        // Unlike the other installers, a failed open is caught here and the whole install is
        // skipped when webFile stays null.
        try {
            webFile = BrinotorApplication.getContext().assets.open(fileName)
        } catch (exc: IOException) {
            GRMNLog.exception(logTag, exc, "IOException:$exc")
        }
        if (webFile != null) {

            val md5sumAsset =
                Utils.computeMd5(webFile)
            // The installed checksum is read before an app update deletes its file; the appUpdated
            // condition forces the install regardless.
            val md5sumInst =
                Utils.readInstalledMd5(fileName, Paths.getTexturesResPath())
            if (BrinotorApplication.appUpdated) {
                Utils.deleteMd5File(fileName, Paths.getTexturesResPath())
            }
            if (BrinotorApplication.appUpdated || (md5sumAsset != null && md5sumAsset != md5sumInst)) {
                GRMNLog.debug(logTag, "Installing Textures")
                var install = true
                try {
                    val texturesStream = BrinotorApplication.getContext().assets.open(fileName)
                    // Extraction passes the last argument as true first. If that reports failure,
                    // it retries on a new stream with the last argument false.
                    if (!FileUtils.unzipStream(texturesStream, Paths.getTexturesResPath(), true)) {
                        // On failure, extraction is retried on a newly opened stream with the last
                        // argument false.
                        GRMNLog.warning(logTag, "Failed extracting textures, retrying...")
                        texturesStream.close()
                        // use closes the retry stream; its unzip result decides whether the grid
                        // files are copied and the checksum recorded.
                        install = BrinotorApplication.getContext().assets.open(fileName).use {
                            FileUtils.unzipStream(it, Paths.getTexturesResPath(), false)
                        }
                    }
                } catch (exc: Exception) {
                    GRMNLog.exception(logTag, exc, "Exception while extracting textures: $exc")
                    install = false
                }
                // The checksum file is written only after both the unzip and the grid directory
                // copy succeed, so a partial install is redone on the next start.
                if (install) {
                    try{
                        // The grid asset directory name comes from a string resource, so it can
                        // change without touching this code.
                        val GridPath =  BrinotorApplication.getContext().getString(R.string.GRID_FILE)
                        FileUtils.copyAssetDirectory(
                            BrinotorApplication.getContext(),
                            GridPath,
                            Paths.getTexturesResPath()
                        )
                    } catch (exc: Exception) {
                        GRMNLog.exception(logTag, exc, "Exception while extracting textures: $exc")
                        install = false
                    }
                    if(install) {
                        Utils.writeMd5File(fileName, Paths.getTexturesResPath(), md5sumAsset)
                        GRMNLog.debug(logTag, "Textures installed and md5 file written")
                    } else {
                        GRMNLog.error(logTag, "Textures not installed!!")
                    }
                } else {
                    GRMNLog.error(logTag, "Textures not installed!!")
                }

            } else {
                GRMNLog.debug(logTag, "Textures already installed")
            }

        }
        webFile?.close()
    }

}
