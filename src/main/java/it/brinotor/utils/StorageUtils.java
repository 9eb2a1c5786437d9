/*
 * Moves the app's map data folders between storage locations and keeps the paths stored in the
 * marker database and navigation history in step with the move. Static helpers measure folders,
 * pick a storage root from a saved preference or from where a tiles folder already sits, and
 * decide whether a migration is still pending. FolderOperationsTask does the move in the
 * background: it sums the sizes of the folders that the application's storage migration selects,
 * copies them while counting bytes for a progress dialog, and rewrites the paths in Markers.db and
 * in the history file. It then deletes the source folders only when the counted bytes equal the
 * measured total. Each deletion runs on a single-thread executor whose wait is bounded at six
 * seconds.
 */
package it.brinotor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.talbenor.utils.CircularBuffer;

import it.brinotor.BrinotorApplication;
import it.brinotor.digitalSearch.HistoryEntry;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.ComposeNodeHelper;

public class StorageUtils {

    public enum StorageType {
        INTERNAL_STORAGE,
        SD_CARD,
    }

    /**
     * Called once from onPostExecute: onSuccess when doInBackground returned true, onFailure
     * otherwise.
     */
    public interface FolderOperationResultListener {
        void onSuccess();
        void onFailure();
    }

    /*
     * Updates the extended info of the markers by replacing all the occurrences
     * of previousAbsolutePath with currentAbsolutePath, both URL-encoded and with escaped slashes.
     */
    public static void updateMarkerExtendedInfos(String previousAbsolutePath, String currentAbsolutePath) throws Exception {
        SQLiteDatabase markerDB = null;

        // Resolved through the application context, so no caller context is needed.
        File dbPath = new File(BrinotorApplication.getContext().getDatabasePath("Markers.db").getAbsolutePath());

        try {
            markerDB = SQLiteDatabase.openDatabase(dbPath.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            markerDB.disableWriteAheadLogging();
            markerDB.beginTransaction();

            // URL-encode the old and the new path and replace all "%2F" with lowercase "%2f" since this is how they are stored in the DB
            String oldPathEncoded = URLEncoder.encode(previousAbsolutePath, "UTF-8").replace("%2F", "%2f");
            // For example, "/sdcard/Brinotor" becomes "%2fsdcard%2fBrinotor".
            String newPathEncoded = URLEncoder.encode(currentAbsolutePath, "UTF-8").replace("%2F", "%2f");

            // With no WHERE clause, SQLite's REPLACE rewrites every occurrence of the old path in
            // EXTENDED_INFOS on every row. The paths are bound as arguments, so their characters
            // are never parsed as SQL.
            markerDB.execSQL("UPDATE markers SET " + "EXTENDED_INFOS" + " = REPLACE("
                    + "EXTENDED_INFOS" + ", ?, ?)", new Object[]{oldPathEncoded, newPathEncoded});

            markerDB.setTransactionSuccessful();
            // Ending here commits the encoded-path pass on its own, before the escaped-slash pass
            // begins in a second transaction.
            markerDB.endTransaction();

            markerDB.beginTransaction();
            // Replace all occurrences written with escaped slashes
            oldPathEncoded = previousAbsolutePath.replace("/", "\\/");
            // For example, "/sdcard/Brinotor" becomes "\/sdcard\/Brinotor", which matches text
            // stored with escaped slashes.
            newPathEncoded = currentAbsolutePath.replace("/", "\\/");

            markerDB.execSQL("UPDATE markers SET " + "EXTENDED_INFOS" + " = REPLACE("
                    + "EXTENDED_INFOS" + ", ?, ?)", new Object[]{oldPathEncoded, newPathEncoded});

            markerDB.setTransactionSuccessful();
        } catch (Exception error) {
            GRMNLog.Companion.logException("StorageUtils", error, "Error while updating the external info column ");
            // doInBackground catches this and returns false before anything is deleted.
            throw new Exception("Error while updating the external info column: " + error.toString());
        } finally {
            // Ends whichever transaction is open, committing it only if setTransactionSuccessful
            // ran, and then closes the database.
            if (markerDB != null) {
                markerDB.endTransaction();
                markerDB.close();
            }
        }
    }

    /**
     * True only when the tiles folder under rootPath exists and lists at least one entry.
     */
    public static boolean hasTilesFolder(String rootPath){
        File storageTilesFolder = new File(ComposeNodeHelper.concat(rootPath,  "/Brinotor/BoatingHD/tiles/"));
        return storageTilesFolder.exists() && (storageTilesFolder.listFiles().length > 0);
    }

    /*
     * Returns the folder size in bytes
     */
    public static long folderSize(File directory) {
        // Sums file lengths recursively, and a missing or empty directory adds 0. For example, a
        // 10-byte file plus a subfolder holding a 5-byte file gives 15.
        long size = 0;
        if(!directory.exists())
            return size;

        File[] files = directory.listFiles();
        // listFiles returns null for a plain file or on an I/O error, so such input also yields 0.
        if (files == null || files.length == 0) {
            return size;
        }

        for (File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    size += folderSize(file);
                } else
                    size += file.length();
            }
        }
        return size;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStorageRootPath(Context context) {
        // A non-empty saved root always wins. Only when none is saved does the method fall back to
        // where tiles exist.
        String rootPath = NavSharedPreferencesHelper.getString("ROOT_PATH_KEY", "");
        if (TextUtils.isEmpty(rootPath)) {
            File file = new File(getExternalStoragePath() + "/Brinotor/BoatingHD/tiles");
            if (file.exists() && file.listFiles() != null && file.listFiles().length > 0) {
                // tiles folder already on the external storage
                return getExternalStoragePath();
            }
            // app-specific storage
            File externalFilesDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files directory is used instead.
            return (externalFilesDir != null ? externalFilesDir : context.getFilesDir()).getAbsolutePath();
        }
        return rootPath;
    }

    /*
     * Rewrites the navhistory object file found in currentURL, replacing the encoded previousURL
     * with the encoded currentURL in the url of every history entry.
     */
    public static void rewriteHistoryUrls(String previousURL, String currentURL) {
        try {
            // The file is read from the new location, so this must run after the folder has been
            // copied there.
            File leftSwipeBitmapsLocation = new File(currentURL, "navhistory");
            String oldPathEncoded = URLEncoder.encode(previousURL, "UTF-8");
            String newPathEncoded = URLEncoder.encode(currentURL, "UTF-8").replace("%2F", "%2f");
            // Both paths take the stored form, for example "/a/b" becomes "%2fa%2fb", so plain
            // string replacement can match them inside each URL.
            oldPathEncoded = oldPathEncoded.replace("%2F", "%2f");

            FileInputStream fis = new FileInputStream(leftSwipeBitmapsLocation);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The file must hold a serialized CircularBuffer of HistoryEntry, or the cast or the
            // read throws and the catch below handles it.
            CircularBuffer<HistoryEntry> historyItems = (CircularBuffer<HistoryEntry>) ois.readObject();

            // A null or empty buffer leaves the file untouched.
            if(historyItems != null && !historyItems.isEmpty()) {
                Iterator<HistoryEntry> it = historyItems.iterator();

                List<HistoryEntry> returnList = new ArrayList<HistoryEntry>();
                while (it.hasNext()) {
                    HistoryEntry historyEntry = it.next();
                    String replace = historyEntry.url.replace(oldPathEncoded, newPathEncoded);
                    historyEntry.url = replace;
                    returnList.add(historyEntry);
                }

                // Entries were collected in iteration order, so refilling keeps the history in its
                // original order.
                historyItems.clear();
                historyItems.addAll(returnList);
                // Overwrites the same navhistory file that was just read.
                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(
                        new File(currentURL, "navhistory")));
                oos.writeObject(historyItems);
                oos.close();
            }

        } catch (Exception e) {
            // Every failure, a missing file included, is logged and swallowed, so the caller's
            // migration goes on.
            GRMNLog.Companion.error("StorageUtils", "Exc rewriting history:" + e.toString());
        }
    }

    public static boolean needsOptimization(Context context) {
        // A legacy environment never needs optimization.
        boolean isLegacy = NavSharedPreferencesHelper.getBoolean("IS_LEGACY_ENVIRONMENT", false);
        if (isLegacy) {
            return false;
        }
        File file = new File(getExternalStoragePath() + "/Brinotor/BoatingHD/tiles/");
        // Only tiles already present on shared external storage can need moving.
        if (file.exists() && file.listFiles() != null && file.listFiles().length > 0) {
            boolean internalNavExist = false;
            File internalPath = context.getExternalFilesDir(null);
            if (internalPath == null) {
                internalPath = context.getFilesDir();
            }
            File navInternalPath = new File(internalPath.getAbsolutePath() + "/Brinotor/BoatingHD/tiles/");
            if (navInternalPath.exists()) {
                if (navInternalPath.listFiles().length > 0) {
                    internalNavExist = true;
                }
            }
            //migration has not been completed yet...
            if (!NavSharedPreferencesHelper.getBoolean("optimization_done", false)
                    && (!internalNavExist)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the source folder, the external Brinotor folder, or both into their new locations
     * and rewrites the stored paths. The originals are deleted only after every measured byte was
     * copied.
     */
    public static class FolderOperationsTask extends NavAsyncTask<Void, Integer, Boolean> {
        public final String sourcePath;
        public final String destinationPath;
        public final FolderOperationResultListener listener;
        /**
         * Set in doInBackground before any copy, and used as the divisor for progress percentages.
         */
        public long totalBytes;
        /**
         * Accumulates across every copyRecursive call of one run, and is compared with totalBytes
         * to decide whether the sources may be deleted.
         */
        public long bytesCopied;
        public final ProgressDialog progressDialog;
        /**
         * Last percentage pushed to the dialog, kept so repeated values are skipped.
         */
        public int lastProgress;

        public FolderOperationsTask(Context context, String sourcePath, String destinationPath, FolderOperationResultListener listener) {
            new WeakReference<Context>(context);

            // The dialog's default maximum of 100 matches the percentages that copyRecursive
            // publishes.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.TXT_Please_wait_while_data_is_being_transferred_DOT_STR));

            this.sourcePath = sourcePath;
            this.destinationPath = destinationPath;
            this.listener = listener;
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            try {
                File sourceFolder = new File(sourcePath);
                File savedOnInternalSourceFolder = new File(getExternalStoragePath() + "/Brinotor");
                // Resets the counters so a second run starts from zero.
                bytesCopied = 0;
                lastProgress = 0;
                totalBytes = 0;
                // Only the folders selected by the migration flags are measured. For example, a
                // 300 MB source and a 20 MB Brinotor folder give 320 MB.
                if(BrinotorApplication.instance.getStorageMigration().shouldMoveSourceFolder())
                    totalBytes = totalBytes + folderSize(sourceFolder);
                if(BrinotorApplication.instance.getStorageMigration().shouldMoveExternalBrinotorFolder())
                    totalBytes = totalBytes + folderSize(savedOnInternalSourceFolder);

                // Nothing to move ends in onFailure, and this also keeps totalBytes from being
                // zero when copyRecursive divides by it.
                if(totalBytes == 0)
                    return false;
                if(BrinotorApplication.instance.getStorageMigration().shouldMoveSourceFolder()) {
                    File destinationFolder = new File(destinationPath);
                    copyRecursive(sourceFolder, destinationFolder);
                }
                if(BrinotorApplication.instance.getStorageMigration().shouldMoveExternalBrinotorFolder()) {
                    File internalPath = BrinotorApplication.getContext().getExternalFilesDir(null);
                    if (internalPath == null) {
                        internalPath = BrinotorApplication.getContext().getFilesDir();
                    }
                    // Mirrors the fallback in getStorageRootPath: app-specific external storage
                    // first, then internal files.
                    File destinationFolder = new File(internalPath.getAbsolutePath() + "/Brinotor");
                    copyRecursive(savedOnInternalSourceFolder, destinationFolder);

                    // These files lie outside both measured folders, so they add nothing to
                    // totalBytes.
                    File udidSource = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/.conf-1530411948.udid");
                    File udidDestination = new File(internalPath.getAbsolutePath() + "/.conf-1530411948.udid");
                    // The two dot-files are copied next to the Brinotor folder. Each source is
                    // deleted only if its copy now exists.
                    FileUtils.copyFile(udidSource, udidDestination);

                    File hddiSource = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/.conf-425226366.sys");
                    File hddiDestination = new File(internalPath.getAbsolutePath() + "/.conf-425226366.sys");
                    FileUtils.copyFile(hddiSource, hddiDestination);

                    if(udidDestination.exists()) {
                        udidSource.delete();
                    }

                    if(hddiDestination.exists()) {
                        hddiSource.delete();
                    }
                }

                // Marker paths are rewritten before any source is deleted. A failure here returns
                // false and leaves the originals in place.
                try {
                    String externalFileInitialPath = getExternalStoragePath() + "/Brinotor";
                    if(BrinotorApplication.instance.getStorageMigration().shouldMoveSourceFolder()) {
                        updateMarkerExtendedInfos(sourcePath, destinationPath);
                        // After the first update, markers point at destinationPath, so that
                        // becomes the path the second update replaces. The chain is sourcePath,
                        // then destinationPath, then the app-storage "/Brinotor" folder.
                        externalFileInitialPath = destinationPath;
                    }

                    if(BrinotorApplication.instance.getStorageMigration().shouldMoveExternalBrinotorFolder()) {
                        File internalPath = BrinotorApplication.getContext().getExternalFilesDir(null);
                        String internalFileDestinationPath = "";
                        if (internalPath != null) {
                            internalFileDestinationPath = internalPath.getAbsolutePath() + "/Brinotor";
                        } else {
                            internalFileDestinationPath = BrinotorApplication.getContext().getFilesDir().getAbsolutePath() + "/Brinotor";
                        }
                        // Replaces either the original external "/Brinotor" path or
                        // destinationPath, depending on whether the first update ran.
                        updateMarkerExtendedInfos(externalFileInitialPath, internalFileDestinationPath);
                    }
                } catch (Exception e) {
                    GRMNLog.Companion.error("StorageUtils", "Cannot change database");
                    return false;
                }

                // Always uses sourcePath and destinationPath, whichever folders were moved.
                rewriteHistoryUrls(sourcePath, destinationPath);

                boolean successfulOperation = false;

                // If any file changed size between measuring and copying, the counts differ and
                // the sources are kept. For example, measuring 320 MB but copying 319 MB returns
                // false.
                if (totalBytes == bytesCopied) {
                    successfulOperation = true;
                } else {
                    GRMNLog.Companion.error("StorageUtils","Failed to copy the entire folder!");
                    return false;
                }

                if(successfulOperation) {
                    try {
                        if(BrinotorApplication.instance.getStorageMigration().shouldMoveSourceFolder())
                            deleteFolderWithTimeout(sourceFolder);
                        if(BrinotorApplication.instance.getStorageMigration().shouldMoveExternalBrinotorFolder())
                            deleteFolderWithTimeout(savedOnInternalSourceFolder);
                    } catch (Exception e) {
                        GRMNLog.Companion.logException("StorageUtils", e, "Clean up failure:" + e.toString());
                    }
                }

            } catch (IOException exc) {
                GRMNLog.Companion.error("StorageUtils", "Failed to copy the entire folder! IOException: " + exc);
                return false;
            }

            return true;
        }

        @Override
        public final void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public final void onProgressUpdate(Integer... values) {
            // copyRecursive publishes once per 1 KB chunk, so most calls repeat the previous
            // percentage, and only changes reach the dialog.
            if (lastProgress != values[0]) {
                lastProgress = values[0];
                progressDialog.setProgress(lastProgress);
            }
        }

        @Override
        public final void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Dismiss errors are ignored so the listener is still told the result.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }

            if (listener != null) {
                if (result) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }

        public final void copyRecursive(File src, File dst) throws IOException {
            if (src.isDirectory()) {
                // mkdirs also creates missing parents. Its result is only logged, and a failed
                // directory shows up later as an IOException when its files are opened.
                if (!dst.exists()) {
                    GRMNLog.Companion.error("StorageUtils", "Dir: " + dst.getPath() + " dir made? " + dst.mkdirs());
                }
                // list returns null on an I/O error. That directory is then skipped and adds
                // nothing to bytesCopied.
                String files[] = src.list();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File srcFile = new File(src, files[i]);
                        File destFile = new File(dst, files[i]);
                        copyRecursive(srcFile, destFile);
                    }
                }
            } else {
                InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dst);

                byte[] buf = new byte[1024];
                int count;

                // The loop stops at end of stream, where read returns -1.
                while ((count = in.read(buf)) > 0) {
                    bytesCopied += count;
                    out.write(buf, 0, count);
                    // The multiplication is done in long before dividing. For example, 512 KB
                    // copied of 2048 KB gives (524288*100)/2097152 = 25.
                    publishProgress((int)((bytesCopied * 100) / totalBytes));
                }

                in.close();
                out.close();
            }
        }
    }

    public static void deleteFolderWithTimeout(final File folder){
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                GRMNLog.Companion.debug("StorageUtils","tryDeleteFolderWithTimeOut - run");
                try{
                    FileUtils.deleteRecursively(folder);
                }catch (Exception e){
                    GRMNLog.Companion.error("StorageUtils", "Cannot delete folder");
                }
            }
        };

        // A single worker runs the one deletion, so the calling thread can bound its wait.
        final ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.execute(deleteRunnable);
        // shutdown accepts no new tasks but lets the queued deletion finish, which
        // awaitTermination then waits for.
        executorService.shutdown();
        try {
            // if the timeout occurs, awaitTermination returns false
            if (executorService.awaitTermination(6000, TimeUnit.MILLISECONDS) == false) {
                GRMNLog.Companion.error("StorageUtils", "tryDeleteFolderWithTimeOut Time out error");
            } else {
                GRMNLog.Companion.debug("StorageUtils", "tryDeleteFolderWithTimeOut deleted data whithin timeout");
            }
        } catch (InterruptedException e) {
            GRMNLog.Companion.error("StorageUtils", "tryDeleteFolderWithTimeOut has been interrupted!!!");
        }
    }
}
