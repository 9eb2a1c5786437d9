/*
 * Parses one store JSON object into immutable fields in the constructor; only the icon's local
 * path is set later. Missing keys fall back to the org.json defaults of empty strings, zero and
 * false. The exceptions are iconUrl, regionCode and videoUrl, which stay null, and showable and
 * purchasable, which default to true. The type string drives the is... checks, and expirationTime
 * in milliseconds drives the expiry and days-left answers.
 */
package it.brinotor.navinapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

import it.brinotor.resources.R;

/**
 * One product of the in-app store, read from the store's product list (one JSON object each).
 * Its type is one of "chart", "npl" (the Plus product of a chart region), "feature", "device", "app" or "external".
 */
public class InAppBillingProduct {
    /**
     * Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String storeID;
    private final String productName;
    private final String type;
    private final int brinotorProductId;
    private final int inAppProductType;
    private final String iconUrl;
    private final String price;
    private final String regionCode;
    private final String shortDescription;
    private final String videoUrl;
    /**
     * Store ids the product needs, in JSON order; getNeedsProduct returns this list directly, not
     * a copy.
     */
    private final ArrayList<String> needsProduct = new ArrayList<>();
    private final boolean bought;
    private final long expirationTime;
    private final boolean locked;
    private final boolean showableFlag;
    private final boolean purchasable;
    /**
     * The only mutable field, set through setIconLocalPath; null until then.
     */
    private String iconLocalPath;

    public InAppBillingProduct(JSONObject json) {
        storeID = json.optString("storeId");
        productName = json.optString("name");
        type = json.optString("type");
        brinotorProductId = json.optInt("productId");
        inAppProductType = json.optInt("inAppType");
        iconUrl = json.optString("iconUrl", null);
        price = json.optString("price");
        regionCode = json.optString("regionCode", null);
        shortDescription = json.optString("description");
        videoUrl = json.optString("videoUrl", null);
        JSONArray needs = json.optJSONArray("needs");
        // A missing needs array leaves the list empty, since the null check sits in the loop
        // condition.
        for (int i = 0; needs != null && i < needs.length(); i++)
            needsProduct.add(needs.optString(i));
        bought = json.optBoolean("bought");
        // Zero, which is also the default when the key is absent, means no end date.
        expirationTime = json.optLong("expirationTime");
        locked = json.optBoolean("locked");
        showableFlag = json.optBoolean("showable", true);
        // A bought product is never purchasable, whatever the JSON says.
        purchasable = !bought && json.optBoolean("purchasable", true);
    }

    public String getStoreID() { return storeID; }
    public String getProductName() { return productName; }
    /**
     * Returns the raw type string, such as "chart" or "npl".
     */
    public String getInAppType() { return type; }
    public int getBrinotorProductId() { return brinotorProductId; }
    public int getInAppProductType() { return inAppProductType; }
    public String getIconUrl() { return iconUrl; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public String getPrice() { return price; }
    public String getRegionCode() { return regionCode; }
    public String getShortDescription() { return shortDescription; }
    /** The product's demo video, played by ProductDemoFullscreenActivity; null when it has none. */
    public String getVideoUrl() { return videoUrl; }
    public boolean isBought() { return bought; }
    public boolean isLocked() { return locked; }
    public boolean isShowableFlag() { return showableFlag; }
    public boolean isPurchasable() { return purchasable; }

    public boolean isChart() { return "chart".equals(type); }
    public boolean isApp() { return "app".equals(type); }
    public boolean isNavPlus() { return "npl".equals(type); }

    /** A bought product with an end date is expired once that date has passed. */
    public boolean isExpired() {
        // A product that was not bought never reads as expired, even past its date.
        return bought && expirationTime > 0 && expirationTime <= System.currentTimeMillis();
    }

    /** The end date of a product that has one, else null. */
    public Date getExpiredAt() {
        return expirationTime > 0 ? new Date(expirationTime) : null;
    }

    /** The store ids of the products this one needs to be of use (a Plus product needs its chart). */
    public ArrayList<String> getNeedsProduct() {
        return needsProduct;
    }

    /** Whole days left before the end date, 0 once expired or when there is none. */
    public int getRemainingDuration() {
        // With 3.5 days left, left is 302,400,000 ms and the division truncates to 3. With no end
        // date the difference is negative and the result is 0.
        long left = expirationTime - System.currentTimeMillis();
        return left > 0 ? (int) (left / DAY_MILLIS) : 0;
    }

    /** The label of a bought product: apps are installed, the rest purchased. */
    public int provideBoughtText() {
        // Returns a string resource id, not text.
        return isApp() ? R.string.installed : R.string.purchased;
    }
}
