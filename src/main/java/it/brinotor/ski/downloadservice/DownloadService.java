/*
 * Android service that downloads ski-resort map archives listed in two JSON catalogues, one for
 * gold 3D maps and one for plain charts. A DOWNLOADCHARTSACTION start command launches a
 * DownloaderThread. That thread checks connectivity and the device token, fetches both catalogues
 * and keeps only entries whose last_update differs from the value stored in shared preferences. It
 * then either downloads at once, or broadcasts the total size and polls the ThreeStateObject
 * singleton for the user's answer. Downloading uses five WorkerDownloader threads that share one
 * queue, the progress counters and the globalError flag, all guarded by sync, and everything is
 * reported through local broadcasts.
 */
package it.brinotor.ski.downloadservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;
import it.brinotor.BrinotorService;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import galberio.navnetwork.NavRemoteConfigurationController;

/**
 * onCreate must run before onStartCommand, because the worker threads use mPreferences and lock on
 * sync, and both are created there.
 */
public class DownloadService extends BrinotorService {
    /**
     * Action strings for the local broadcasts sent below; receivers have to register for these
     * exact values.
     */
    public static final String DOWNLOADENDEDBROADCAST = "DOWNLOADENDED";
    public static final String DOWNLOADPROGRESSBROADCAST = "NAVDOWNLOADPROGRESS";
    public static final String DOWNLOADERROR = "DOWNLOADERROR";
    public static final String DOWNLOADCHARTSACTION = "DOWNLOADCHARTSACTION";

    /**
     * Percent value computed by the workers from the shared byte counters.
     */
    public static final String EXTRA_PROGRESS = "progress";
    /**
     * Preference keys. The two LASTDOWNLOADTIME keys are prefixes: the resort name is appended,
     * giving one stored last_update per resort and map kind.
     */
    public static final String POPUPSHOWNSP = "pop up show shared preferences";
    public static final String LASTDOWNLOADTIMEGOLD = "LASTDOWNLOADTIMEG";
    public static final String LASTDOWNLOADTIMECHARTS = "LASTDOWNLOADTIMEC";
    /**
     * Set to true only after a successful process run. While it is still false, offline or parse
     * failures broadcast DOWNLOADERROR and run never shows the size prompt.
     */
    public static final String FIRSTDOWNLOADDONE = "FIRSTDOWNLOADSTARTED";
    public static final String DOWNLOADERRORSKIRESORT = "DOWNLOADERRORSKIRESORT";
    public static final String DOWNLOADFROMGREENBUTTON = "DOWNLOADFROMGREENBUTTON";

    /**
     * ISREADYTODOWNLOAD carries the summed catalogue sizes under EXTRA_SIZE_BYTE as a double.
     */
    public static final String ISREADYTODOWNLOAD = "ISREADYTODOWNLOAD";
    public static final String RECOVERDOWNLOADAFTERERROR = "RECOVERDOWNLOADAFTERERROR";
    public static final String EXTRA_SIZE_BYTE ="size_byte";

    /**
     * Remote-config key for the update interval, and the preference key for the millisecond time
     * of the last successful run.
     */
    public static final String KEY_FOR_SKI_TIME_UPDATE = "ski_update_interval";
    public static final String LAST_SKI_UPDATE_DATE = "last_update_date";
    /**
     * Written true when the user cancels the prompt and false after a successful download.
     */
    public static final String SHOW_DOWNLOAD_BUTTON_SP = "show_download_button_SP";
    /**
     * -1000 means no interval has been read yet, and isTimeToshownAlert then returns false. The
     * value is used as seconds: it is multiplied by 1000 and added to a millisecond timestamp.
     */
    public long mSkiUpdateIntervalDay = -1000;





    /**
     * Several instances share one Vector of items. Each one takes items from the head under sync
     * until the queue is empty or globalError is set.
     */
    private class WorkerDownloader extends Thread{
        private Vector<DownloadItem> items;
        private String token;

        public WorkerDownloader(Vector<DownloadItem> items, String token){
            this.items=items;
            this.token=token;
        }
        @Override
        public void run(){
            // Removing under sync keeps two workers from taking the same item. After an error, a
            // worker stops before its next item, but other workers finish the item they are
            // already downloading.
            while(true){
                DownloadItem currentItem = null;
                synchronized (sync){
                    if (items.size()>0)
                        currentItem= items.remove(0);
                }
                if (currentItem==null)
                    break;
                if (globalError)
                    break;
                downloadItem(currentItem);
            }
        }

        /**
         * Builds the resort URL, streams the response into a temp file, unzips it and stores the
         * item's last_update. Any exception sets globalError and returns false.
         */
        private boolean downloadItem(DownloadItem currentItem){
            String versionName = "";


            // Keeps the text before the first space of the app version string, so "3.2.1 beta"
            // gives "3.2.1".
            String currentVersion = Constants.getAppVersion(getApplicationContext());
            String splittedVersion[] = currentVersion.split(" ");
            String version;
            if (splittedVersion.length > 0) {
                version = splittedVersion[0];
                versionName = version;
            }

            String url="";
            String queryString;
            // gold3d selects the app name sent to the server, and the resort name becomes a path
            // segment.
            if (currentItem.gold3d){
                queryString = "/ski/" +currentItem.name+ "/?appname=BoatingHDGold3D&amp;appversion="+ versionName+"&amp;token=" + token+"&amp;language=en";
            } else {
                queryString = "/ski/" +currentItem.name+ "/?appname=BoatingHD&amp;appversion="+versionName+"&amp;token=" + token+"&amp;language=en";
            }

            url = BrinotorConfig.getBaseUrl() + queryString;
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            try {
                HttpResponse result = httpclient.execute(httpget);

                byte[] buffer = new byte[4096];
                // Gold temp files get a ".gold" suffix, so a gold item and a chart item with the
                // same name do not write to the same temp file.
                File f = new File(Paths.tempmapsPath, currentItem.gold3d ? currentItem.name + ".gold" : currentItem.name);
                // A name such as "../x" resolves outside tempmapsPath. It throws, which sets
                // globalError, so nothing is written outside the folder.
                if (!isInsideFolder(new File(String.valueOf(Paths.tempmapsPath)), f)) {
                    throw new IOException("Invalid resort name: " + currentItem.name);
                }
                FileOutputStream fos = new FileOutputStream(f);
                InputStream in = result.getEntity().getContent();
                // Bytes are counted locally and added to the shared total only after more than
                // 10000 have built up, which keeps locking and broadcasts infrequent. Example:
                // totalToDownload 200000 and totalDownloaded 50000 give 25 percent.
                int read = in.read(buffer);
                int unreportedBytes = 0;
                while (read > 0) {
                    unreportedBytes+=read;
                    if (unreportedBytes> 10000){
                        synchronized(sync){
                            totalDownloaded += unreportedBytes;
                            int percent = (int) (((float)totalDownloaded / (float)totalToDownload)*100);
                            if (!globalError){
                                sendDownloadProgressBroadcast(percent);
                            }
                        }
                        unreportedBytes=0;
                    }
                    fos.write(buffer, 0, read);
                    read = in.read(buffer);
                }
                // Adds the last partial batch, so that the final total includes the tail of the
                // file.
                if (unreportedBytes > 0){
                    synchronized(sync){
                        totalDownloaded += unreportedBytes;
                        int percent = (int) (((float)totalDownloaded / (float)totalToDownload)*100);
                        if (!globalError){
                            sendDownloadProgressBroadcast(percent);
                        }
                    }
                }

                // Both streams are closed before unzipping, so the temp file is complete on disk.
                in.close();

                fos.flush();
                fos.close();


                // Gold archives unzip into goldmapsPath. Chart archives unzip into skimapsPath,
                // and the matching .nv2 file is registered with the nav manager: a name "alps.zip"
                // gives skimapsPath/alps.nv2.
                if(currentItem.gold3d){
                    FileUtils.unzipStream(new FileInputStream(f), Paths.goldmapsPath, true);
                }else{
                    FileUtils.unzipStream(new FileInputStream(f), Paths.skimapsPath, true);
                    String chartPath = new File(Paths.skimapsPath, f.getName().replace(".zip", ".nv2")).getAbsolutePath();
                    BrinotorApplication.getAppConfig().getNavManager().navAddChart(chartPath);
                }
                // The temp archive is removed only after a successful unzip.
                f.delete();

                // The server's last_update is stored only after a full success. getItemsToDownload
                // then skips the item until the server reports a different value. Gold items keep
                // theirs under a key of their own, so a chart of the same name does not overwrite it.
                mPreferences.edit().putString((currentItem.gold3d ? LASTDOWNLOADTIMEGOLD : LASTDOWNLOADTIMECHARTS)+currentItem.name, currentItem.last_update).commit();

            } catch (Exception e) {
                // No last_update is stored on failure, so the item is listed again on the next
                // run. Other workers stop taking new items, and process broadcasts the error.
                globalError=true;
                return false;
            }


            return true;
        }

        /**
         * Compares canonical paths with a trailing separator, so for base "/maps/temp" a file in
         * "/maps/tempX" does not match the prefix.
         */
        private boolean isInsideFolder(File base, File file) throws IOException {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        }

    }

    /**
     * One catalogue entry. size comes from the JSON "size" field and feeds both the progress
     * percentage and the prompt total.
     */
    private static class DownloadItem{
        public String name;
        public String last_update;
        public boolean gold3d;
        public int size;

    }


    /**
     * Only one DownloaderThread runs at a time. onStartCommand starts a new one only when this is
     * null or the previous thread has finished.
     */
    private DownloaderThread mThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // All preference keys declared above are read from and written to this file.
        mPreferences = getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", MODE_PRIVATE);
        sync = new Object();
    }

    /**
     * Shared with the worker threads. totalToDownload is set before any worker starts,
     * totalDownloaded changes only under sync, and globalError is written by workers and read by
     * process after the joins.
     */
    private Object sync;
    private int totalToDownload;
    private int totalDownloaded;
    private boolean globalError;


    @SuppressLint("NewApi")
    private void sendDownloadProgressBroadcast(int progress) {
        // Broadcasts go through LocalBroadcastManager, so only receivers inside this app process
        // get them.
        Intent progressIntent = new Intent(DOWNLOADPROGRESSBROADCAST);
        progressIntent.putExtra(EXTRA_PROGRESS, progress);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
    }
    @SuppressLint("NewApi")
    private void sendDownloadEndBroadcast() {
        Intent progressIntent = new Intent(DOWNLOADENDEDBROADCAST);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
    }

    @SuppressLint("NewApi")
    private void sendDownloadErrorBroadcast() {
        Intent progressIntent = new Intent(DOWNLOADERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
    }
    @SuppressLint("NewApi")
    private void sendDownloadFromGreenButton() {
        Intent progressIntent = new Intent(DOWNLOADFROMGREENBUTTON);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
    }

    @SuppressLint("NewApi")
    private void sendIsReadyToStartDownload(int size) {
        Intent progressIntent = new Intent(ISREADYTODOWNLOAD);
        progressIntent.putExtra(EXTRA_SIZE_BYTE, (double) size);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
}

    @SuppressLint("NewApi")
    private void sendRecoverDownloadAfterError() {
        Intent progressIntent = new Intent(RECOVERDOWNLOADAFTERERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
    }


    private SharedPreferences mPreferences;


    /**
     * Only DOWNLOADCHARTSACTION starts work, and other actions are ignored. START_REDELIVER_INTENT
     * asks the system to redeliver the last intent if the service is restarted.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ( intent.getAction()!= null
                && intent.getAction().equals(DOWNLOADCHARTSACTION)
                && (mThread == null || !mThread.isAlive())){
            mThread = new DownloaderThread();
            mThread.start();
        }
        return START_REDELIVER_INTENT;
    }


    /**
     * Decides whether and how to download, then calls process.
     */
    private class DownloaderThread extends Thread{
        @SuppressWarnings("deprecation")
        @Override
        public void run(){


            // These fields belong to the service and outlive a run, so they are reset at the start
            // of each run.
            totalDownloaded = 0;
            totalToDownload = 0;
            globalError = false;
            boolean showPopUp = mPreferences.getBoolean(POPUPSHOWNSP, false);
            Log.e("DOWNLOAD THREAD", "STARTED");

            boolean firstDownloade=mPreferences.getBoolean(FIRSTDOWNLOADDONE, false);

            // After a first successful download, being offline or having an invalid token ends the
            // run silently. Before that, the UI gets DOWNLOADERROR.
            if (!isOnline() || !DeviceToken.getInstance().isTokenValid()) {
                if (!firstDownloade)
                    sendDownloadErrorBroadcast();
                return;
            }
            String versionName = "";


            String currentVersion = Constants.getAppVersion(getApplicationContext());
            String splittedVersion[] = currentVersion.split(" ");
            String version;
            if (splittedVersion.length > 0) {
                version = splittedVersion[0];
                versionName = version;
            }
            // The two catalogue URLs differ only in the app name and carry no resort path.
            String urlGold = BrinotorConfig.getBaseUrl()+"/ski/?appname=BoatingHDGold3D&amp;appversion="+versionName+"&amp;token=" + DeviceToken.getInstance().getToken()+"&amp;language=en";
            String urlCharts = BrinotorConfig.getBaseUrl()+"/ski/?appname=BoatingHD&amp;appversion="+versionName+"&amp;token=" + DeviceToken.getInstance().getToken()+"&amp;language=en";
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpgetGold = new HttpGet(urlGold);
            HttpGet httpgetCharts = new HttpGet(urlCharts);
            String resultGold="";
            String resultCharts="";
            HttpResponse response;
            // Each body is read line by line and concatenated without line breaks. An exception is
            // only logged, so a failed body stays empty and is caught by the next check.
            try
            {

                response = httpclient.execute(httpgetGold);
                InputStream instream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                String line = reader.readLine();
                while (line != null)
                {
                    resultGold += line;
                    line = reader.readLine();
                }
                instream.close();

                response = httpclient.execute(httpgetCharts);
                instream = response.getEntity().getContent();
                reader = new BufferedReader(new InputStreamReader(instream));
                line = reader.readLine();
                while (line != null)
                {
                    resultCharts += line;
                    line = reader.readLine();
                }
                instream.close();
            } catch (Exception e){
                Log.w("DOWNLOADER", e.toString());
            }
            Log.e("DOWNLOAD THREAD", "STARTED");
            if ((resultGold == "") || (resultCharts == "")){
                if (!firstDownloade)
                    sendDownloadErrorBroadcast();
                return;
            }
            Vector<DownloadItem> items;
            JSONObject jo_chart=null;
            JSONObject jo_gold=null;
            try {
                jo_chart = new JSONObject(resultCharts);
                jo_gold = new JSONObject(resultGold);
            } catch (Exception e){
                if (!firstDownloade)
                    sendDownloadErrorBroadcast();
                return;
            }
            items = getItemsToDownload(jo_chart,jo_gold);


            // Defaults to true when no outcome has been recorded yet, so a missing value counts as
            // needing recovery.
            boolean recoverAfterError = mPreferences.getBoolean(DOWNLOADERRORSKIRESORT, true);

            // Downloads without prompting when the alert interval has not passed and a popup was
            // shown, when no first download has finished, when the list is empty, or when the
            // alert flag is set. With an empty list, processItems returns at once, yet process
            // still records success and broadcasts DOWNLOADENDED.
            if ((!isTimeToshownAlert() && showPopUp) || !firstDownloade || items.size() <= 0 || Constants.SKI_CHART_ALERT_SHOWN) {
                if (Constants.SKI_CHART_ALERT_SHOWN) {
                    //l'utente ha premuto il tastino verde e siamo nuovamente qua.
                    if (Constants.DOWLOAD_SKI_RESORT && (items.size() > 0)) {
                        Log.d("DownloadService", "Download from Green Button");
                        Constants.DOWLOAD_SKI_RESORT = false;
                        sendDownloadFromGreenButton();
                        process(items);


                        //CASO IN CUI IL DOWNLOAD è "FALLITO" APPENA AVVIATO
                    } else if (recoverAfterError) {
                        // Reached when the alert flag is set but the green-button path does not
                        // apply. The download is retried only if the last recorded outcome was an
                        // error.
                        sendRecoverDownloadAfterError();
                        process(items);
                    }

                } else {
                    process(items);//download everything
                }
            } else {//ho scaricato prima e c'è qualcosa da scaricare
                //richiedo allo user se vuole scaricare
                int size_byte = 0;

                // Sums catalogue sizes for the prompt: items of 1000, 2000 and 500 send 3500.
                for (int d = 0; d < items.size(); d++) {
                    DownloadItem temp = items.get(d);
                    size_byte += temp.size;
                }

                sendIsReadyToStartDownload(size_byte);//check if he accepts before downloading

                Log.d("DownloadService", "Before waiting");
                // busy-wait until the user answers
                while (ThreeStateObject.getIstance().getState() == ThreeStateEnum.wait) {
                }
                Log.d("DownloadService", "After Waiting");


                // Cancel stores SHOW_DOWNLOAD_BUTTON_SP and ends the run without downloading, and
                // the state is not reset here.
                if (ThreeStateObject.getIstance().getState() == ThreeStateEnum.action)
                    process(items);
                else if (ThreeStateObject.getIstance().getState() == ThreeStateEnum.cancel) {
                    mPreferences.edit().putBoolean(SHOW_DOWNLOAD_BUTTON_SP, true).commit();
                    return;
                }


            }



        }

        /**
         * Returns true once the stored last-success time plus the interval has passed. Example:
         * last 1,000,000 ms with an interval of 86400 is due at 87,400,000 ms. Returns false with
         * no controller, with no numeric interval ever read, or with no stored success time.
         */
        private boolean isTimeToshownAlert() {
            NavRemoteConfigurationController navRemoteConfigurationController = NavRemoteConfigurationController.getIstance();
            if (navRemoteConfigurationController == null) {
                return false;
            }
            String value = navRemoteConfigurationController.getValue(KEY_FOR_SKI_TIME_UPDATE);
            // A non-numeric or missing value leaves the interval from an earlier call. A numeric
            // one is parsed as a double and truncated, so "1.5e3" gives 1500.
            if (value != null && NumberUtils.isNumber(value))
                mSkiUpdateIntervalDay = (long) Double.parseDouble(value);
            if (mSkiUpdateIntervalDay == -1000)
                return false;

            long timeSeconds = mSkiUpdateIntervalDay;
            long currentTime = mPreferences.getLong(LAST_SKI_UPDATE_DATE, 0);
            if (currentTime == 0)
                return false;
            Date UpdateDate = new Date(currentTime + (timeSeconds * 1000));
            Date currentDateTime = Calendar.getInstance().getTime();


            boolean update = UpdateDate.compareTo(currentDateTime) <= 0 ? true : false;
            Log.d("date", "Giorno di update= " + UpdateDate.toString() + "\nOggi= " + currentDateTime.toString() + "\n");
            if (update)
                Log.d("date", "update da fare");
            else
                Log.d("date", "update lontano");

            return update;
        }



        /**
         * Runs the workers, then persists the outcome that later runs use to choose between
         * recovery and the prompt.
         */
        private void process(Vector<DownloadItem> items ){
            processItems(items);
            if (globalError){
                // On error: mark that recovery is needed, put the prompt state back to wait, and
                // notify the UI.
                mPreferences.edit().putBoolean(DOWNLOADERRORSKIRESORT, true).commit();
                ThreeStateObject.getIstance().setState(ThreeStateEnum.wait);
                sendDownloadErrorBroadcast();
            }
            else {
                // On success: clear the recovery flag, mark the first download done, hide the
                // download button, and record the time that isTimeToshownAlert measures from.
                mPreferences.edit().putBoolean(DOWNLOADERRORSKIRESORT, false).commit();
                mPreferences.edit().putBoolean(FIRSTDOWNLOADDONE, true).commit();

                mPreferences.edit().putBoolean(SHOW_DOWNLOAD_BUTTON_SP, false).commit();
                long currentDateandTime = Calendar.getInstance().getTime().getTime();
                mPreferences.edit().putLong(LAST_SKI_UPDATE_DATE, currentDateandTime).commit();
                sendDownloadEndBroadcast();

            }

        }

        /**
         * Treats a connecting network as online as well.
         */
        private boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        }

        /**
         * Joins every worker before returning, so process reads globalError only after all
         * downloads have ended. If a join is interrupted, that thread is skipped.
         */
        private void processItems(Vector<DownloadItem> items){
            totalToDownload = getTotalSizeForItems(items);
            // A total of zero, for example an empty list, returns before any broadcast or thread
            // is started.
            if (totalToDownload<=0){
                return;
            }
            sendDownloadProgressBroadcast(0);
            // Five workers start even for fewer items; the extra ones find the queue empty and
            // exit at once.
            int numberThreadDownload = 5;
            Vector<WorkerDownloader> threads = new Vector<WorkerDownloader>();
            for(int i=0; i<numberThreadDownload; i++){
                WorkerDownloader w = new WorkerDownloader(items, DeviceToken.getInstance().getToken());
                threads.add(w);
                w.start();
            }
            for(int i=0; i<numberThreadDownload; i++){
                try{
                    threads.elementAt(i).join();
                }catch (InterruptedException e){
                    continue;
                }
            }
        }

        /**
         * Adds the catalogue "size" values as an int.
         */
        private int getTotalSizeForItems(Vector<DownloadItem> items) {
            int totalSize = 0;
            for(int i=0; i<items.size(); i++){
               totalSize += items.elementAt(i).size;
           }
            return totalSize;
        }

        /**
         * Lists gold entries first, then charts, so the workers drain gold items first. Entries
         * named "." or "..", and entries whose stored last_update equals the catalogue's, are
         * skipped. A JSON error stops the listing but keeps what was collected so far: if the
         * third gold entry has no "size", only the first two gold items are returned and no
         * charts.
         */
        private Vector<DownloadItem> getItemsToDownload(JSONObject jo_chart, JSONObject jo_gold) {
            JSONObject jo=null;
            Vector<DownloadItem> items = new Vector<DownloadItem>();
            JSONArray ja;
            try
            {

                //elenco le gold3d
                ja = jo_gold.getJSONArray("ski_resorts");
                for(int i = 0; i < ja.length(); i++)
                {
                    jo = ja.getJSONObject(i);
                    // A gold item without a gold key yet reads what earlier versions kept under the chart key.
                    if (!jo.getString("name").equals(".") && !jo.getString("name").equals("..")
                            && !mPreferences.getString(DownloadService.LASTDOWNLOADTIMEGOLD+jo.getString("name"), mPreferences.getString(DownloadService.LASTDOWNLOADTIMECHARTS+jo.getString("name"), "")).equals(jo.getString("last_update")))
                    {
                        DownloadItem tempItem = new DownloadItem();
                        tempItem.name = jo.getString("name");
                        tempItem.last_update = jo.getString("last_update");
                        tempItem.size = jo.getInt("size");
                        tempItem.gold3d = true;
                        items.add(tempItem);
                    }
                }

                //elenco le carte
                ja = jo_chart.getJSONArray("ski_resorts");
                for(int i = 0; i < ja.length(); i++)
                {
                    jo = ja.getJSONObject(i);
                    // Chart entries are compared only with the chart key, with no fallback.
                    if (!jo.getString("name").equals(".") && !jo.getString("name").equals("..")
                            && !mPreferences.getString(DownloadService.LASTDOWNLOADTIMECHARTS+jo.getString("name"), "").equals(jo.getString("last_update")))
                    {
                        DownloadItem tempItem = new DownloadItem();
                        tempItem.name = jo.getString("name");
                        tempItem.last_update = jo.getString("last_update");
                        tempItem.size = jo.getInt("size");
                        tempItem.gold3d = false;
                        items.add(tempItem);
                    }
                }
            }
            catch (Exception e)
            {

            }
            return items;
        }
    }


    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * wait means no answer yet. cancel and action are the user's answer to the size prompt.
     */
    public enum ThreeStateEnum {
        wait,
        cancel,
        action
    }

    /**
     * Lazily created singleton. getState and setState lock on the instance, so the polling thread
     * and the answering thread use the same monitor.
     */
    public static class ThreeStateObject {


        private ThreeStateEnum mState;
        private static ThreeStateObject mIstance = null;

        public static ThreeStateObject getIstance() {
            if (mIstance == null) {
                mIstance = new ThreeStateObject();
            }
            return mIstance;
        }

        /**
         * A new instance starts in wait, so the first prompt waits for an answer.
         */
        private ThreeStateObject() {
            mIstance = this;
            mState = ThreeStateEnum.wait;
        }


        public synchronized ThreeStateEnum getState() {
            return mState;
        }

        public void setState(ThreeStateEnum pState) {
            synchronized (this) {
                mState = pState;
            }
        }


    }
}
