/*
 * Downloads the product list into shared static state and answers queries over it. Configure
 * stores the request parameters. GetProducts then reads the list on a new thread through
 * readProducts, which swaps in the flat list allProducts and the row map productsMap together.
 * Every query method walks allProducts, so before the first successful read they see an empty list
 * and getProductsMap answers null. GetProductResource copies one file per store id into the cache
 * folder on another thread.
 */
package it.brinotor.navinapp;

import android.app.Activity;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import it.brinotor.BrinotorConfig;
import it.brinotor.backup.BackedupCountersManager;
import it.brinotor.utils.GRMNLog;

/**
 * The in-app store of the legacy shop: reads the product list of this app from the store server
 * (GET {baseUrl}/inapp/products), keeps it grouped by shop row, answers what is bought and fetches
 * the products' icons. The server tells what the user owns; nothing here marks a product bought.
 */
public class InAppProductsManager {
    private static final String TAG = "InAppProductsManager";
    private static InAppProductsManager instance;
    /**
     * Null until a read succeeds; a failed later read keeps the earlier map.
     */
    private static HashMap<String, Vector<InAppBillingProduct>> productsMap;
    /**
     * All products in server order, including types that belong to no row.
     */
    private static Vector<InAppBillingProduct> allProducts = new Vector<>();
    /**
     * Static, so once a Configure call succeeds it stays true for the rest of the process.
     */
    private static boolean configured;
    /**
     * True only while a non-empty user token is held; set by SetUserToken.
     */
    public static boolean isUserTokenSet;

    private String appName = "";
    private String appVersion = "";
    private String language = "EN";
    private String deviceToken = "";
    private String userToken = "";
    private String cachePath;
    private String baseUrl;

    /**
     * Lazy singleton; synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized InAppProductsManager getInstance() {
        if (instance == null)
            instance = new InAppProductsManager();
        return instance;
    }

    public static boolean isConfigured() {
        return configured;
    }

    public int Configure(String appName, String appVersion, String language, String deviceToken, String userToken,
                         String downloadPath, String cachePath, String baseUrl, int platform, String regionCodes) {
        // With no base URL the call returns -1 and changes nothing; success returns 0.
        if (baseUrl == null || baseUrl.isEmpty())
            return -1;
        this.appName = appName;
        this.appVersion = appVersion;
        this.language = language;
        // A null device token is stored as empty text.
        this.deviceToken = deviceToken != null ? deviceToken : "";
        SetUserToken(userToken);
        this.cachePath = cachePath;
        this.baseUrl = baseUrl;
        configured = true;
        return 0;
    }

    public void SetUserToken(String token) {
        userToken = token != null ? token : "";
        isUserTokenSet = !userToken.isEmpty();
    }

    /**
     * Answers the listener (on a worker thread) with the products by row, or null when the server
     * can't be read. Without forceRefresh a list already read is answered again.
     */
    public void GetProducts(Activity activity, boolean forceRefresh, final NavInAppProductsListRequest listener) {
        // A cached list is answered at once on the caller's thread, not on a worker.
        if (!forceRefresh && productsMap != null) {
            if (listener != null)
                listener.onProductsListReady(productsMap);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure, network or JSON, leaves map null, and the listener is still called.
                HashMap<String, Vector<InAppBillingProduct>> map = null;
                try {
                    map = readProducts();
                } catch (Exception e) {
                    GRMNLog.Companion.logException(TAG, e, "Products list not read");
                }
                if (listener != null)
                    listener.onProductsListReady(map);
            }
        }).start();
    }

    private HashMap<String, Vector<InAppBillingProduct>> readProducts() throws Exception {
        // Every value is URL-encoded, with null sent as empty: appName "Lakes HD" becomes
        // app=Lakes+HD. Without Configure, the base URL comes from BrinotorConfig.
        String url = (baseUrl != null ? baseUrl : BrinotorConfig.getBaseUrl()) + "/inapp/products?app=" + encode(appName)
                + "&version=" + encode(appVersion) + "&lang=" + encode(language) + "&token=" + encode(deviceToken)
                + "&user=" + encode(userToken);
        JSONArray array = new JSONArray(new String(download(url), "UTF-8"));
        Vector<InAppBillingProduct> all = new Vector<>();
        HashMap<String, Vector<InAppBillingProduct>> map = new HashMap<>();
        // All four rows exist even when empty, so map.get(row) below never returns null for a row
        // that rowOf names.
        for (String row : new String[]{"CHART", "FEATURE", "COMPATIBLE_DEVICE", "APP"})
            map.put(row, new Vector<InAppBillingProduct>());
        for (int i = 0; i < array.length(); i++) {
            InAppBillingProduct product = new InAppBillingProduct(array.getJSONObject(i));
            all.add(product);
            // Types that rowOf does not know, such as "external", go only into the flat list.
            String row = rowOf(product.getInAppType());
            if (row != null)
                map.get(row).add(product);
        }
        // Both fields are replaced under the class lock, so they change as a pair.
        synchronized (InAppProductsManager.class) {
            allProducts = all;
            productsMap = map;
        }
        return map;
    }

    private static String rowOf(String type) {
        // Plus products share the FEATURE row with features, because "npl" falls through to the
        // "feature" case.
        switch (type) {
            case "chart": return "CHART";
            case "npl":
            case "feature": return "FEATURE";
            case "device": return "COMPATIBLE_DEVICE";
            case "app": return "APP";
            default: return null;
        }
    }

    /** Copies the resource at url into the cache folder once and answers its local path. */
    public void GetProductResource(final String storeId, final String url, final NavInAppProductsResourcesRequest listener) {
        // Without a URL or a listener, nothing is started and nothing is answered.
        if (url == null || url.isEmpty() || listener == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(cachePath != null ? cachePath : System.getProperty("java.io.tmpdir"));
                // Characters other than letters, digits, underscore, dot and dash become "_", so
                // "a/b c.png" gives "a_b_c.png".
                File file = new File(dir, storeId.replaceAll("[^\\w.-]", "_"));
                try {
                    // An existing file is reused as it is, so each store id is downloaded only
                    // once per cache folder.
                    if (!file.exists()) {
                        dir.mkdirs();
                        byte[] data = download(url);
                        OutputStream out = new FileOutputStream(file);
                        try {
                            out.write(data);
                        } catch (IOException e) {
                            // A failed write deletes the partial file so that the next call
                            // downloads it again.
                            file.delete();
                            throw e;
                        } finally {
                            out.close();
                        }
                    }
                    // findProduct answers null when the product list has not been read or lacks
                    // the id.
                    listener.onProductResourcesAvailable(storeId, findProduct(storeId), file.getPath());
                } catch (IOException e) {
                    // On failure the listener is never called.
                    GRMNLog.Companion.logException(TAG, e, "Resource not read: " + url);
                }
            }
        }).start();
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any final status other than 200 is an error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until the end of the stream, where read returns -1.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            // The connection is released on both success and failure.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value != null ? value : "", "UTF-8");
    }

    private static InAppBillingProduct findProduct(String storeId) {
        // Linear scan in server order; the first product with an equal store id wins.
        for (InAppBillingProduct product : allProducts)
            if (product.getStoreID().equals(storeId))
                return product;
        return null;
    }

    public static HashMap<String, Vector<InAppBillingProduct>> getProductsMap() {
        return productsMap;
    }

    public Vector<InAppBillingProduct> getAllNavProductsVector() {
        return allProducts;
    }

    /**
     * Builds a new Vector on each call; changing it leaves allProducts untouched.
     */
    public static Vector<InAppBillingProduct> getAllNavProductsPurchased() {
        Vector<InAppBillingProduct> bought = new Vector<>();
        for (InAppBillingProduct product : allProducts)
            if (product.isBought())
                bought.add(product);
        return bought;
    }

    /**
     * Counts any bought product, expired or not.
     */
    public boolean hasPurchasedProduct() {
        return !getAllNavProductsPurchased().isEmpty();
    }

    /** True while a bought Plus product is not expired, or while the Plus trial (feature 1) runs. */
    public static boolean isAtLeastOneBrinotorPlusActiveOrInTrial() {
        // The trial state comes from BackedupCountersManager, so a user with no Plus purchase can
        // still get true.
        return getInstance().isAtLeastOneProductPurchasedAndNotExpiredForType("npl")
                || BackedupCountersManager.getInstance().isTrialActive(1);
    }

    /** The bought Plus products whose end date has passed. */
    public static ArrayList<InAppBillingProduct> GetExpiredBrinotorPlusProducts() {
        ArrayList<InAppBillingProduct> expired = new ArrayList<>();
        // Only bought Plus products can be expired; see isExpired.
        for (InAppBillingProduct product : allProducts)
            if ("npl".equals(product.getInAppType()) && product.isExpired())
                expired.add(product);
        return expired;
    }

    /** The first chart sold for one of the regions, in the regions' order; null when none is. */
    public static InAppBillingProduct GetFirstChartProductForRegions(List<String> regionIds) {
        // Regions are tried in order, so for [A, B] a chart for A wins even if B's chart comes
        // first in allProducts.
        if (regionIds != null)
            for (String region : regionIds)
                for (InAppBillingProduct product : allProducts)
                    if (product.isChart() && region.equals(product.getRegionCode()))
                        return product;
        return null;
    }

    public static InAppBillingProduct GetProductByStoreId(String storeId) {
        return findProduct(storeId);
    }

    /** True while a bought chart is not expired. */
    public static boolean isAtLeastOneChartActive() {
        return getInstance().isAtLeastOneProductPurchasedAndNotExpiredForType("chart");
    }

    /**
     * Unlike the method below, this one ignores expiry.
     */
    public boolean isAtLeastOneProductPurchasedForType(String type) {
        for (InAppBillingProduct product : allProducts)
            if (product.isBought() && type.equals(product.getInAppType()))
                return true;
        return false;
    }

    /**
     * A bought product without an end date never expires, so it always counts here.
     */
    public boolean isAtLeastOneProductPurchasedAndNotExpiredForType(String type) {
        for (InAppBillingProduct product : allProducts)
            if (product.isBought() && !product.isExpired() && type.equals(product.getInAppType()))
                return true;
        return false;
    }

    /**
     * Bought products are never purchasable, so only unbought ones with the JSON flag set are
     * counted.
     */
    public int getPurchasableProductsCountForType(String type) {
        int count = 0;
        for (InAppBillingProduct product : allProducts)
            if (product.isPurchasable() && type.equals(product.getInAppType()))
                count++;
        return count;
    }

    /** The products sold for the same region as the given one (a chart's Plus product, ...). */
    public Vector<InAppBillingProduct> getProductsNeedingAnotherOne(InAppBillingProduct product) {
        Vector<InAppBillingProduct> needing = new Vector<>();
        // A product without a region code gets an empty list; the identity check keeps the product
        // itself out.
        if (product != null && product.getRegionCode() != null)
            for (InAppBillingProduct other : allProducts)
                if (other != product && product.getRegionCode().equals(other.getRegionCode()))
                    needing.add(other);
        return needing;
    }

    /** The first product of the type in the list; with onlyActive, the first one bought and not expired. */
    public InAppBillingProduct getFirstUsefulProductForType(Vector<InAppBillingProduct> products, String type, boolean onlyActive) {
        // With onlyActive false, the first product of the type is returned whether bought or not.
        for (InAppBillingProduct product : products)
            if (type.equals(product.getInAppType()) && (!onlyActive || (product.isBought() && !product.isExpired())))
                return product;
        return null;
    }

    public InAppBillingProduct getNavPlusForChart(InAppBillingProduct chart) {
        // The first Plus product in the chart's region, bought or not; null when there is none.
        return getFirstUsefulProductForType(getProductsNeedingAnotherOne(chart), "npl", false);
    }

    public Vector<InAppBillingProduct> getPurchasedFeaturesNotNavPlus() {
        Vector<InAppBillingProduct> features = new Vector<>();
        // Only type "feature" is kept; Plus products are left out even though they are listed in
        // the FEATURE row.
        for (InAppBillingProduct product : getAllNavProductsPurchased())
            if ("feature".equals(product.getInAppType()))
                features.add(product);
        return features;
    }

    public Vector<InAppBillingProduct> getExternalProducts() {
        Vector<InAppBillingProduct> external = new Vector<>();
        // "external" products sit in no row, so only the flat list holds them.
        for (InAppBillingProduct product : allProducts)
            if ("external".equals(product.getInAppType()))
                external.add(product);
        return external;
    }
}
