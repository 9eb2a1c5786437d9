/*
 * Wraps one NavItem with an id so that search screens can read it through SerializableSearch.
 * Every getter reads the wrapped item at call time, so later changes to that item show through.
 * The URL, its UGC status and the distance are worked out anew on each call.
 */
package it.brinotor.digitalSearch;

import android.graphics.Bitmap;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import galberio.ugc.RatingInfo;
import it.brinotor.common.NavItem;
import uv.middleware.UVMiddleware;
import uv.models.VHFInfo;

/**
 * A live search result (a NavItem built from the engine's SearchElement) seen as a SerializableSearch.
 * The search builds the item with its 14-argument constructor in the order (..., distance text, icon
 * path, vhf, review, go-to allowed, has details), so those values stand in the item's
 * ugcId, website, vhfInfo, ratingInfo, vhfEnabled and ugcEnabled.
 */
public class DigitalSearchPeer implements SerializableSearch {
    private static final long serialVersionUID = 1L;

    public final long id;
    public final NavItem item;

    public DigitalSearchPeer(long id, NavItem item) {
        this.id = id;
        this.item = item;
    }

    public String getIconPath() {
        return item.website;
    }

    @Override
    public void writeObject(ObjectOutputStream out) {
    }

    @Override
    public void readObject(ObjectInputStream in) {
    }

    @Override
    public int getCategoryID() {
        return item.categoryId;
    }

    @Override
    public boolean isGotoAllowed() {
        return item.vhfEnabled;
    }

    @Override
    public Bitmap getIcon() {
        return item.icon;
    }

    @Override
    public String getName() {
        return item.getName();
    }

    /** The leading number of the distance text ("2.5 nm" gives 2.5), 0 when there is none. */
    @Override
    public float getDistance() {
        String text = getDistanceText();
        if (text == null) return 0;
        // The pattern takes optional leading spaces, digits, and an optional decimal part after a
        // point or comma; the comma becomes a point before parsing. For "2,5 nm" the group is
        // "2,5" and the result 2.5. For "about 3 nm" nothing matches at the start, so the result
        // is 0.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*([0-9]+(?:[.,][0-9]+)?)").matcher(text);
        return m.find() ? Float.parseFloat(m.group(1).replace(',', '.')) : 0;
    }

    @Override
    public String getDistanceText() {
        return item.ugcId;
    }

    @Override
    public boolean hasMoreDetails() {
        return item.ugcEnabled;
    }

    @Override
    public String getCategory() {
        return item.getCategory();
    }

    @Override
    public String getUrl() {
        // Only the first entry of urls counts; a null or empty list gives null.
        return item.urls != null && !item.urls.isEmpty() ? (String) item.urls.get(0) : null;
    }

    @Override
    public String getTelephoneNumber() {
        return null;
    }

    @Override
    public VHFInfo getVhf() {
        return item.vhfInfo;
    }

    @Override
    public RatingInfo getRatingInfo() {
        return item.ratingInfo;
    }

    @Override
    public int getUgcStatus() {
        String url = getUrl();
        // Without a URL the middleware is not asked, and 0 is returned.
        return url != null ? UVMiddleware.GetUGCStatus(url) : 0;
    }

    @Override
    public int getPositionX() {
        return item.getX();
    }

    @Override
    public int getPositionY() {
        return item.getY();
    }
}
