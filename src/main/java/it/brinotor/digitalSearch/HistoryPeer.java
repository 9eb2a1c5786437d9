/*
 * Adapts a HistoryEntry to the SerializableSearch interface by forwarding each getter to the
 * wrapped entry. Its readObject and writeObject bodies do nothing. Rating info comes from the
 * entry when it has one; otherwise it is looked up by URL through the app's NavManager.
 */
package it.brinotor.digitalSearch;

import android.graphics.Bitmap;

import it.brinotor.BrinotorApplication;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import galberio.ugc.RatingInfo;

import uv.models.VHFInfo;

public class HistoryPeer implements SerializableSearch {
    private static final long serialVersionUID = 8969922931446884898L;

    private HistoryEntry entry;

    public HistoryPeer(HistoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public void readObject(ObjectInputStream oos) {
    }

    @Override
    public void writeObject(ObjectOutputStream oos) {
    }

    @Override
    public String getName() {
        return entry.name;
    }

    @Override
    public int getPositionY() {
        return entry.y;
    }

    @Override
    public int getPositionX() {
        return entry.x;
    }

    @Override
    public String getCategory() {
        return entry.category;
    }

    @Override
    public Bitmap getIcon() {
        return entry.getBitmap();
    }

    @Override
    public boolean hasMoreDetails() {
        return entry.hasMoreDetails;
    }

    @Override
    public String getTelephoneNumber() {
        return entry != null ? entry.telephoneNumber : null;
    }

    @Override
    public int getUgcStatus() {
        return entry.ugcStatus;
    }

    @Override
    public String getUrl() {
        return entry.url;
    }

    @Override
    public int getCategoryID() {
        return entry.categoryID;
    }

    @Override
    public boolean isGotoAllowed() {
        return entry != null ? entry.gotoAllowed : false;
    }

    @Override
    public float getDistance() {
        return entry.distance;
    }

    @Override
    public String getDistanceText() {
        // No formatted distance is offered for history entries; callers get null.
        return null;
    }

    @Override
    public RatingInfo getRatingInfo() {
       // The entry's own rating wins. Otherwise a lookup is made only when a URL exists, and null
       // is returned without one.
       if (entry != null && entry.getRatingInfo() != null) {
           return entry.getRatingInfo();
       } else {
           return getUrl()!=null ?BrinotorApplication.appConfig.getNavManager().getRatingInfo(getUrl()) : null;
       }
    }

    @Override
    public VHFInfo getVhf() {
        return entry != null ? entry.getVhf() : null;
    }
}
