/*
 * Holds one history place as public fields and serializes it with custom hooks. writeObject and
 * readObject must stay in step: first the default fields, then an int length, then that many PNG
 * bytes of the icon.
 */
package it.brinotor.digitalSearch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import galberio.ugc.RatingInfo;
import uv.models.VHFInfo;

/**
 * One place of the search history, kept in a serialized buffer between runs. The icon is written
 * as PNG bytes; the rating is not kept.
 */
public class HistoryEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    public int x;
    public int y;
    public String name;
    public String category;
    public String telephoneNumber;
    public float distance;
    public int categoryID;
    public boolean hasMoreDetails;
    public int ugcStatus;
    public String url;
    public boolean gotoAllowed;
    private VHFInfo vhf;
    /**
     * Being transient, the Bitmap is skipped by defaultWriteObject; the hooks below carry it as
     * PNG bytes instead.
     */
    private transient Bitmap icon;
    /**
     * Never written, so it comes back null after reading.
     */
    private transient RatingInfo ratingInfo;

    public Bitmap getBitmap() {
        return icon;
    }

    public void setBitmap(Bitmap icon) {
        this.icon = icon;
    }

    public VHFInfo getVhf() {
        return vhf;
    }

    public void setVHF(VHFInfo vhf) {
        this.vhf = vhf;
    }

    public RatingInfo getRatingInfo() {
        return ratingInfo;
    }

    public void setRatingInfo(RatingInfo ratingInfo) {
        this.ratingInfo = ratingInfo;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        if (icon == null) {
            // -1 marks a missing icon, and readObject then leaves the icon null.
            oos.writeInt(-1);
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, and the length written first lets the reader take exactly these bytes.
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        oos.writeInt(png.size());
        oos.write(png.toByteArray());
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        int size = ois.readInt();
        // Only a non-negative length reads bytes. A stream that ends before that many bytes makes
        // readFully throw EOFException.
        if (size >= 0) {
            byte[] bytes = new byte[size];
            ois.readFully(bytes);
            icon = BitmapFactory.decodeByteArray(bytes, 0, size);
        }
    }
}
