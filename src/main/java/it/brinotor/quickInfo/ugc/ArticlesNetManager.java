/*
 * Polls a server for articles on the zoom-11 map tiles the map currently shows, and caches the
 * parsed lists in memory keyed by tile. The class is fully static. init must run first, to prepare
 * the article directory and a shared HTTP client. activateUgcNetManager(true) and a valid device
 * token are also needed before refreshUGCData queues anything. refreshUGCData turns the visible
 * map bounds into tile numbers and puts one request per tile on a blocking queue. The background
 * thread from startArticleThread takes each request, checks the tile's ETag with a HEAD call, and
 * reuses the cached list when the ETag matches. Otherwise it downloads and parses the XML, then
 * hands the list to the registered listener.
 */
package it.brinotor.quickInfo.ugc;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorConfig;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.map.ArticleInfo;
import it.brinotor.map.ArticlesInfoXmlHandler;
import it.brinotor.map.MapInfos;
import it.brinotor.nativelib.NavManager;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@Deprecated
public class ArticlesNetManager {
    private static final String TAG = "ArticlesNetManager";
    private static final String article_dir = "articles";
    private static final String ARTICLE_INDEX_FILE_NAME = "article_index";
    /**
     * Filled with zoom, tile x and tile y (for example "ARTICLE_11x1024y1024.xml"); the result
     * serves as the key into the in-memory tile cache.
     */
    private static final String ARTICLE_FILE_NAME_FORMAT = "ARTICLE_%dx%dy%d.xml";
    private static final int ZOOM = 11;
    public static final int NOT_INITIALIZATED_ERROR = 1;
    public static final int IO_EXCEPTION_ERROR = 2;
    public static final int CLIENT_PROTOCOL_EXCEPTION_ERROR = 3;
    public static final int WRONG_SERVER_RESPONSE_HEADER_ERROR = 4;
	private static final String mStoreURL = BrinotorConfig.getBaseUrl();
    /**
     * Set only by init and checked by the public entry points, which do nothing or report
     * NOT_INITIALIZATED_ERROR until it is true.
     */
    private static boolean mIsInitializated = false;
    private static File mArticlePath;
    private static File mArticleIndex;
    private static ArticleDownloadListenerInterface mListener;
    private static ArticlesDownloadThread mArticlesDownloader;
    private static boolean mIsActive;

    public interface ArticleDownloadListenerInterface{
        public void onTileChanged(Queue<ArticleInfo> articlesList);
    }

    /**
     * Besides holding pending tile requests, the queue is the monitor the producer notifies and
     * the download thread waits on.
     */
    private static BlockingQueue<UgcRequest> mArticlesRequests = new LinkedBlockingQueue<>();
    private static HttpClient mHttpClient;
    private static class UgcRequest{
        public int tilex;
        public int tiley;
        public String article_url;
    }

    public static void init(Context context) {
        mArticlePath = new File(Paths.dataPath, article_dir);
        if (!mArticlePath.exists()){
            mArticlePath.mkdirs();
            mArticlePath.mkdir();
        }
        mArticleIndex = new File(mArticlePath, ARTICLE_INDEX_FILE_NAME);
        try{
            if (!mArticleIndex.exists()){
                mArticleIndex.createNewFile();
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Exc on creating new article index file: " + e.toString());
        }

        // The connection manager is the thread-safe one because the download thread issues
        // requests on the client built here.
        BasicHttpParams httpParams = new BasicHttpParams();
        // Connect timeout in milliseconds. Plain http on port 80 and https on port 443 are
        // registered.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        mHttpClient = new DefaultHttpClient(cm, httpParams);
        mIsInitializated = true;
    }

    public static boolean isInitialized(){
        return mIsInitializated;
    }

    public static void activateUgcNetManager(boolean isActive){
        mIsActive = isActive;
    }

    public interface OnTokenRequestListener{
        public void onTokenReceived(String token);
        public void onTokenError(int errorCode);
    }
    public static void doTokenRequest(OnTokenRequestListener listener){
        // Only the not-initialized case reaches the listener; once initialized, the method returns
        // without calling it.
        if (!mIsInitializated){
            if (listener != null){
                listener.onTokenError(NOT_INITIALIZATED_ERROR);
            }
            return;
        }

    } 

    public static void refreshUGCData(MapInfos mapInfos){
        if (!mIsInitializated){
            return;
        }
        if (!mIsActive){
            return;
        }
        Log.i(TAG, "UGC METER PER PIXE " + mapInfos.metersPerPixel);
        // Refreshes are skipped when the map scale is negative or above 13 meters per pixel.
        if (mapInfos.metersPerPixel < 0.0 || mapInfos.metersPerPixel > 13.0){
            return;
        }
        // Pending requests are dropped before the token check, so a refresh with an invalid token
        // still cancels older tile requests.
        synchronized (mArticlesRequests){
            mArticlesRequests.clear();
        }
        if (!DeviceToken.getInstance().isTokenValid()){
            Log.e(TAG, "Invalid token");
            return;
        }
        // The corner points go from map units to latitude/longitude and then to tile numbers,
        // written back into the same Point objects.
        Point swTile = new Point(mapInfos.getWest(), mapInfos.getSouth());
        Point neTile = new Point(mapInfos.getEast(), mapInfos.getNorth());
        Location swLatLon = NavManager.mMtoLatLong(swTile);
        Location neLatLon = NavManager.mMtoLatLong(neTile);
        latlonToTileNo(swLatLon, ZOOM, swTile);
        latlonToTileNo(neLatLon, ZOOM, neTile);
        for (int x = swTile.x; x <= neTile.x; x++ ){
            // Tile y grows southward, so rows run from the north-east tile's y down to the
            // south-west tile's y.
            for (int y = neTile.y; y <= swTile.y; y++){
                synchronized (mArticlesRequests){
                    UgcRequest request = new UgcRequest();
                    // With no base URL configured, the loops run but nothing is queued.
                    if (mStoreURL != null){
                        request.article_url = String.format("%s/news_stand/%d/%d/%d/?token=%s",
                                mStoreURL,
                                ZOOM,
                                x,
                                y,
                                DeviceToken.getInstance().getToken());
                        request.tilex = x;
                        request.tiley = y;
                        mArticlesRequests.add(request);
                        // Wakes the download thread if it is blocked in wait on the same monitor.
                        mArticlesRequests.notifyAll();
                    }
                }
            }
        }
    }

    @Deprecated
    private static class ArticlesDownloadThread extends Thread{

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()){
                UgcRequest requestToExecute = null;
                synchronized (mArticlesRequests){
                    // An interrupt while waiting ends the thread; an interrupt between requests is
                    // caught by the loop condition.
                    if (mArticlesRequests.isEmpty()){
                        try {
                            mArticlesRequests.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // poll can yield null after a wakeup with nothing queued, which is why the
                    // null check follows.
                    requestToExecute = mArticlesRequests.poll();
                }
                if (requestToExecute == null){
                    continue;
                }

                // The cheap HEAD request decides whether the cached tile is still current. Tiles
                // whose response carries no ETag are skipped.
                HttpHead head = new HttpHead(requestToExecute.article_url);
                Log.w(TAG, "Article getting: tile " + requestToExecute.tilex + "," + requestToExecute.tiley);
                try{
                    HttpResponse response = mHttpClient.execute(head);
                    final Header hE = response.getFirstHeader("ETag");
                    if (hE == null){
                        continue;
                    }
                    String etag = hE.getValue();
                    // The ETag is rewritten before comparison, for example W/"abc" becomes
                    // W-_abc_. Cached ETags pass through the same rewrite, so they compare equal.
                    etag = etag.replace("W/", "W-");
                    etag = etag.replace("\"", "_");
                    String key = String.format(ARTICLE_FILE_NAME_FORMAT,
                            ZOOM,
                            requestToExecute.tilex,
                            requestToExecute.tiley);
                    String oldEtag = null;
                    ArticlesHashmapEntry entry  = mAriclesTiles.get(key);
                    if (entry != null){
                        oldEtag = entry.etag;
                    }
                    // A matching ETag re-delivers the cached list to the listener without
                    // downloading again.
                    if (oldEtag != null && oldEtag.compareTo(etag) == 0){
                        if (mListener != null){
                            mListener.onTileChanged(entry.articlesList);
                        }
                        continue;
                    }
                    HttpGet httpGet = new HttpGet(requestToExecute.article_url);
                    response = mHttpClient.execute(httpGet);
                    if (response == null){
                        continue;
                    }
                    HttpEntity entity = response.getEntity();
                    Log.i(TAG, "ArticlesDownloadThread statu code returned: " + response.getStatusLine().getStatusCode());
                    if (entity == null){
                        continue;
                    }
                    Log.i(TAG, "Got entity");
                    InputStream stream = entity.getContent();
                    if (stream == null){
                        continue;
                    }
                    Log.i(TAG, "ArticlesDownloadThread writing to file");
                    // The constructor parses the whole stream, so the stream can be closed right
                    // after.
                    ArticlesHashmapEntry hashEntry = new ArticlesHashmapEntry(etag, stream);
                    stream.close();
                    // A parse failure leaves the list null, so the tile is not cached and the
                    // listener is not called.
                    if (hashEntry.articlesList == null){
                        continue;
                    }
                    mAriclesTiles.put(key, hashEntry);
                    if (mListener != null){
                        mListener.onTileChanged(hashEntry.articlesList);
                    }
                }
                catch (Exception e){
                    Log.e(TAG, "Exc on downloading articles: " + e.toString());
                }
            }
        }
    }

    /**
     * Uses the standard Web Mercator tile numbering: at zoom 11, n is 2048, and latitude 0,
     * longitude 0 maps to tile (1024, 1024). The results are truncated toward zero.
     */
    private static void latlonToTileNo(Location l, int zoom, Point out)
    {
                float	latRadians		= (float) ((l.getLatitude() * Math.PI) / 180.0);
                int n			= (int) Math.pow(2.0, zoom);

                out.x = (int) (n * ((l.getLongitude() + 180.0) / 360.0));

                double tmp	= (1.0 - Math.log(Math.tan(latRadians) + (1.0 / Math.cos(latRadians))) / Math.PI) / 2.0;

                out.y = (int) (n * tmp);
    }

    /**
     * Pairs a tile's rewritten ETag with its parsed articles; the list is null when parsing
     * throws.
     */
    private static class ArticlesHashmapEntry{
        public String etag;
        public Queue<ArticleInfo> articlesList;
        public ArticlesHashmapEntry(String etag, InputStream is){
            this.etag = etag;
            try{
                articlesList = ArticlesInfoXmlHandler.parse(is);
            }
            catch (Exception e){
                articlesList = null;
                Log.e(TAG, "Exc on parsing articles: " + e.toString());
            }
            return;
        }
    }

    /**
     * Filled only by the download thread, and read by it and by getArticlesIdNear.
     */
    private static HashMap<String, ArticlesHashmapEntry> mAriclesTiles = new HashMap<>();

    @Deprecated
    public static List<ArticleInfo> getArticlesIdNear(int x, int y, int radius) {
        LinkedList<ArticleInfo> nearArticlesList = new LinkedList<>();
        Point articlesCoord = new Point(x, y);
        latlonToTileNo(NavManager.mMtoLatLong(articlesCoord), ZOOM, articlesCoord);
        String key = String.format(ARTICLE_FILE_NAME_FORMAT,
                ZOOM,
                articlesCoord.x,
                articlesCoord.y);
        ArticlesHashmapEntry entry = mAriclesTiles.get(key);
        if (entry == null || entry.articlesList == null){
            return nearArticlesList;
        }
        for (ArticleInfo article : entry.articlesList){
            if (article != null && article.isNear(x, y, radius)){
                nearArticlesList.add(article);
            }
        }
        if (mListener != null){
            mListener.onTileChanged(entry.articlesList);
        }
        return nearArticlesList;
    }

    public static void setListener(ArticleDownloadListenerInterface listener){
        mListener = listener;
    }

    @Deprecated
    public static void stopArticleThread() {
        // Must follow startArticleThread, since it dereferences the thread field; the listener is
        // cleared as well.
        mArticlesDownloader.interrupt();
        mArticlesDownloader  = null;
        mListener = null;
    }

    /**
     * Each call creates and starts a new thread and replaces the stored reference and listener.
     */
    public static void startArticleThread(ArticleDownloadListenerInterface listener) {
        mArticlesDownloader = new ArticlesDownloadThread();
        mArticlesDownloader.setName("Articles Downloader Thread");
        mListener = listener;
        if (mArticlesDownloader != null){
            mArticlesDownloader.start();
        }
    }
}
