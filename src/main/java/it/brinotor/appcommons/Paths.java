/*
 * Builds the app's storage paths as static strings, computed once when the class loads. The first
 * static block picks fixedStorage, the root for rootPath, dataPath and photosPath. Most other
 * paths hang off boatingHdPath under the storage root from StorageUtils. Resource paths sit in an
 * app-private res folder and can be redirected to the cache directory. ensureDirectory and
 * checkAndCreateResourcesFolders create those resource folders on disk and report failures through
 * initErrorMessage or the log.
 */
package it.brinotor.appcommons;

import android.content.Context;

import it.brinotor.BrinotorApplication;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Paths {
    public static String fixedStorage;

    static {
        // On an install start, root and migrated root are saved as the same directory and the
        // migration and legacy-environment preferences are written, so a later start outside
        // install start finds the saved root.
        if (BrinotorApplication.startType == BrinotorApplication.StartType.eInstallStart) {
            File dir = BrinotorApplication.getContext().getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files directory is used instead.
            String dirPath = (dir != null) ? dir.getAbsolutePath() : BrinotorApplication.getContext().getFilesDir().getAbsolutePath();
            NavSharedPreferencesHelper.putString("ROOT_PATH_KEY", dirPath);
            // in install start root and migrated root paths are the same.
            NavSharedPreferencesHelper.putString("MIGRATED_ROOT_PATH_KEY", dirPath);
            fixedStorage = dirPath;
            NavSharedPreferencesHelper.putInt(1, "MIGRATION_KEY");
            NavSharedPreferencesHelper.putBoolean("IS_LEGACY_ENVIRONMENT", true);
        } else {
            String path = NavSharedPreferencesHelper.getString("MIGRATED_ROOT_PATH_KEY", null);
            // With no saved migrated root, the external storage path from StorageUtils becomes the
            // root.
            if (path == null) {
                fixedStorage = StorageUtils.getExternalStoragePath();
            } else {
                fixedStorage = path;
            }
        }
    }

    /**
     * These initializers run after the static block above, in textual order, so fixedStorage is
     * set when rootPath is built; if the block ran later, rootPath would start with "null".
     */
    public static final File storageDir = new File(StorageUtils.getStorageRootPath(BrinotorApplication.getContext()));
    public static final String storagePath = storageDir.getAbsolutePath();
    public static final String rootPath = fixedStorage + "/Brinotor";
    public static final String dataPath = rootPath + "/data";
    public static final String photosPath = rootPath + "/BrinotorPhotos";
    /**
     * Built from storageDir rather than fixedStorage, so this tree and the rootPath tree can sit
     * under different directories.
     */
    public static final String boatingHdPath = storagePath + "/Brinotor/BoatingHD";
    public static final String faviconsPath = boatingHdPath + "/favicons";
    public static final String iconsPath = dataPath + "/icons";
    public static final String kmzPath = dataPath + "/kmz";
    public static final String tmpPhotosPath = dataPath + "/tmpPhotos";
    public static final String userItemsPath = boatingHdPath + "/userItems";
    public static final String firstDownloadMarker = boatingHdPath + "/.firstDownload";
    public static final String firstStartMarker = boatingHdPath + "/.firstStartMarker";
    public static final String mbmTilesPath = boatingHdPath + "/tiles/MBM/";
    public static final String embeddedBasemapsPath = boatingHdPath + "/embedded_basemaps/";
    public static final String loggerPath = boatingHdPath + "/Logger";
    public static final String tilesPath = boatingHdPath + "/tiles/";
    public static final String overlayPath = tilesPath + "Overlay";
    public static final String plotterRegionsPath = tilesPath + "/PlotterRegions/";
    public static final String tmpPath = boatingHdPath + "/tmp/";
    public static final String imagePath = tilesPath + "image";
    public static final String lscPath = tilesPath + "lsc";
    public static final String planiPath = boatingHdPath + "/plani";
    public static final String udsDebugPath = boatingHdPath + "/udsDebug/";
    public static final String zippedPath = boatingHdPath + "/zipped/";
    public static final String ugcPath = boatingHdPath + "/UGC";
    public static final String ugcCachePath = ugcPath + "/cache/";
    public static final String ugcXmlPath = ugcPath + "/xml/";
    public static final String plotterLinkPath = tilesPath + "/PlotterLink";
    public static final String timeZoneDbPath = tilesPath + "MSL/TimeZoneDb/";
    public static final String uvCachePath = boatingHdPath + "/uv/cache";
    public static final String uvConfigPath = boatingHdPath + "/uv/config";
    public static final String uvUserPath = boatingHdPath + "/uv/user";
    public static final String uvDataPath = boatingHdPath + "/uv/data";
    /** basemaps.zip holds the embedded basemaps and their version.txt. */
    public static final String basemapRootPath = embeddedBasemapsPath;
    public static final String basemapFilesPath = embeddedBasemapsPath;
    /** Where a recorded track is copied and zipped before it is shared. */
    public static final String subpathTouristNtf = tmpPath + "TouristNtf";
    public static final String newsStandPath = boatingHdPath + "/newsstand";
    public static final String articlesPath = newsStandPath + "/articles";
    public static final String logoCachePath = newsStandPath + "/logos";
    public static final String goldmapsPath = tilesPath + "GoldMaps";
    public static final String skimapsPath = tilesPath + "SkiMaps";
    public static final String tempmapsPath = tilesPath + "TempMaps";
    /**
     * Not final, because resetResourcePathsToCache reassigns them; the second static block gives
     * them their first values.
     */
    public static String resourcesPath;
    public static String trackResPath;
    public static String bitmapsResPath;
    public static String texturesResPath;
    public static String fontsResPath;
    public static final String storePath = boatingHdPath + "/store/";
    public static final String acdbPath = tilesPath + "ACC/data/acdb";
    public static final String dbBackupPath = boatingHdPath + "/dbBackup";
    public static final String boatingHdBase = boatingHdPath;
    /**
     * Final, yet assigned in the static block below; resetResourcePathsToCache leaves it under the
     * original res folder.
     */
    public static final String iconsCachePath;
    public static final String zippedDirPath = boatingHdBase + "/zipped/";
    public static final String boatingHdDir = boatingHdBase;

    static {
        StringBuilder sb = new StringBuilder();
        Context context = BrinotorApplication.getContext();
        File externalDir = context.getExternalFilesDir(null);
        File baseDir = (externalDir != null) ? externalDir : context.getFilesDir();
        // Tries the external files dir, then the internal files dir, then the cache dir; an
        // external dir of /x/files gives resourcesPath /x/files/res/.
        File targetDir = (baseDir != null) ? baseDir : context.getCacheDir();
        sb.append(targetDir.getAbsolutePath()).append("/res/");
        resourcesPath = sb.toString();
        trackResPath = resourcesPath + "track/";
        bitmapsResPath = resourcesPath + "bitmaps/";
        texturesResPath = resourcesPath + "textures/";
        fontsResPath = resourcesPath + "fonts";
        iconsCachePath = resourcesPath + "iconsCache";
        GRMNLog.Companion.info("Paths", "fixedStorage  : " + fixedStorage);
        GRMNLog.Companion.info("Paths", "rootPath      : " + rootPath);
        GRMNLog.Companion.info("Paths", "dataPath      : " + dataPath);
        GRMNLog.Companion.info("Paths", "photosPath    : " + photosPath);
        // The memory log path is only logged here and is not kept in a field.
        GRMNLog.Companion.info("Paths", "memoryLogPath : " + rootPath + "/MemoryLog/");
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static String getBoatingHdPath() {
        return boatingHdPath;
    }

    public static String getTimeZoneDbPath() {
        return timeZoneDbPath;
    }

    public static String getResourcesPath() {
        return resourcesPath;
    }

    public static String getBitmapsResPath() {
        return bitmapsResPath;
    }

    public static String getTexturesResPath() {
        return texturesResPath;
    }

    public static String getFontsResPath() {
        return fontsResPath;
    }

    public static String boatingHdPathFor(String rootPath) {
        // Same layout as boatingHdPath for any root: "/sdcard" gives
        // "/sdcard/Brinotor/BoatingHD".
        return rootPath + "/Brinotor/BoatingHD";
    }

    /**
     * Static and synchronized, so calls lock the Paths class and two callers cannot interleave the
     * check, delete and create steps on the same path.
     */
    public static synchronized boolean ensureDirectory(File dir) {
        Throwable error = null;
        String step = "";
        try {
            Path path = dir.toPath();
            // step records the stage reached, so the error text names where the failure happened.
            step = "checking directory";
            if (Files.isDirectory(path)) {
                return true;
            }
            // Reaching here means the path is not a directory; a plain file of that name is
            // removed so the directory can be created in its place.
            step = "deleting";
            Files.deleteIfExists(path);
            step = "creating";
            Files.createDirectories(path);
        } catch (Exception e) {
            error = e;
        }
        if (error != null) {
            // Gives text such as "java.nio.file.AccessDeniedException creating-> message: /x/res";
            // the absolute path appears only when the exception has no message.
            String message = error.getClass().getName() + " " + step + "-> " +
                    ((error.getMessage() != null) ? "message: " + error.getMessage()
                            : dir.getAbsolutePath() + " message: NA");
            BrinotorApplication.initErrorMessage = message;
            return false;
        }
        return true;
    }

    public static void resetResourcePathsToCache() {
        // Only the five resource paths move to the cache dir's res folder, and no folder is
        // created here; checkAndCreateResourcesFolders does that.
        resourcesPath = BrinotorApplication.getContext().getCacheDir().getAbsolutePath() + "/res/";
        trackResPath = resourcesPath + "track/";
        bitmapsResPath = resourcesPath + "bitmaps/";
        texturesResPath = resourcesPath + "textures/";
        fontsResPath = resourcesPath + "fonts";
    }

    public static boolean checkAndCreateResourcesFolders() {
        // resourcesPath comes first so the parent exists before its children, though
        // createDirectories would also create missing parents.
        List<File> folders = new ArrayList<>();
        folders.add(new File(resourcesPath));
        folders.add(new File(bitmapsResPath));
        folders.add(new File(trackResPath));
        folders.add(new File(texturesResPath));
        folders.add(new File(fontsResPath));
        for (File folder : folders) {
            try {
                // Stops at the first folder that fails and returns false; the failure detail from
                // ensureDirectory stays in initErrorMessage, while only the folder name is logged.
                if (!ensureDirectory(folder)) {
                    GRMNLog.Companion.error("Paths", "checkAndCreateResourcesFolder: error creating folder " + folder.getName());
                    return false;
                }
            } catch (Exception e) {
                GRMNLog.Companion.exception("Paths", e, "checkAndCreateResourcesFolder: exception while creating folder " + folder.getName());
                return false;
            }
        }
        return true;
    }
}
