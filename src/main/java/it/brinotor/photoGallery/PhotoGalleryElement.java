/*
 * Represents one gallery entry whose description lives either on an attached GeoPhoto or in shared
 * preferences under storageKey or key. getDescription and setDescription pick that backing store,
 * and setDescription raises modified when it writes. Only key, timestamp, label, path, sourceType
 * and storageKey cross a Parcel, so photo and modified come back as null and false.
 */
package it.brinotor.photoGallery;

import android.os.Parcel;
import android.os.Parcelable;

import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

public class PhotoGalleryElement implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    public static final Creator<PhotoGalleryElement> CREATOR = new Creator() {
        public PhotoGalleryElement createFromParcel(Parcel source) {
            PhotoGalleryElement element = new PhotoGalleryElement();
            element.key = source.readString();
            element.timestamp = source.readLong();
            element.label = source.readString();
            element.path = source.readString();
            element.sourceType = source.readInt();
            element.storageKey = source.readString();
            return element;
        }

        public PhotoGalleryElement[] newArray(int size) {
            return new PhotoGalleryElement[size];
        }
    };
    public GeoPhoto photo;
    public boolean modified;
    public String key;
    public long timestamp;
    public String label;
    public String path;
    public int sourceType;
    public String storageKey;

    public PhotoGalleryElement(String key, long timestamp, String path, int sourceType, String storageKey) {
        this.key = key;
        this.timestamp = timestamp;
        label = "";
        this.path = path;
        this.sourceType = sourceType;
        this.storageKey = storageKey;
    }

    /**
     * Precedence is photo, then storageKey, then key; returns null when none applies, and
     * storageKey and key must be non-null or isEmpty throws.
     */
    public String getDescription() {
        String desc = null;
        if (photo != null) {
            desc = photo.description;
        } else if (!storageKey.isEmpty()) {
            desc = NavSharedPreferencesHelper.getString(storageKey, null);
        } else if (!key.isEmpty()) {
            desc = NavSharedPreferencesHelper.getString(key, null);
        }
        return desc;
    }

    public void setDescription(String desc) {
        if (photo != null) {
            // A null on either side counts as a change, so setting null over a null description
            // still marks modified.
            if (photo.description == null || desc == null || !photo.description.equals(desc)) {
                modified = true;
            }
            photo.description = desc;
            photo.putExtra("descr", desc);
            return;
        }
        // Unlike the photo case, both preference entries are written when both keys are non-empty,
        // and modified is set even if the stored text was unchanged.
        if (!storageKey.isEmpty()) {
            NavSharedPreferencesHelper.putString(storageKey, desc);
            modified = true;
        }
        if (!key.isEmpty()) {
            NavSharedPreferencesHelper.putString(key, desc);
            modified = true;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeLong(this.timestamp);
        dest.writeString(this.label);
        dest.writeString(this.path);
        dest.writeInt(this.sourceType);
        dest.writeString(this.storageKey);
    }

    public PhotoGalleryElement() {}
}
