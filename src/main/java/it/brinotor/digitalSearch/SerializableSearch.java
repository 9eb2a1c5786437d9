/*
 * Defines the contract for a serializable search result: category id and name, icon, display name,
 * distance, contact data (URL, telephone, VHF), rating, UGC status, x/y position, a goto flag, and
 * the writeObject/readObject hooks.
 */
package it.brinotor.digitalSearch;

import android.graphics.Bitmap;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import galberio.ugc.RatingInfo;

import uv.models.VHFInfo;

public interface SerializableSearch extends Serializable {

    int getCategoryID();

    void writeObject(ObjectOutputStream out);

    void readObject(ObjectInputStream in);

    boolean isGotoAllowed();

    Bitmap getIcon();

    String getName();

    float getDistance();

    String getDistanceText();

    boolean hasMoreDetails();

    String getCategory();

    String getUrl();

    String getTelephoneNumber();

    VHFInfo getVhf();

    RatingInfo getRatingInfo();

    int getUgcStatus();

    int getPositionX();

    int getPositionY();

}
