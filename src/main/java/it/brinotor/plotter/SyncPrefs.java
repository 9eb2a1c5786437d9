/*
 * Holds three sync flags, sonar, archive and map, which Gson reads and writes by their serialized
 * names and a Parcel carries as one boolean array.
 */
package it.brinotor.plotter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SyncPrefs implements Parcelable {

    public SyncPrefs() {

    }

    @SerializedName("sonar")
    public boolean sonar;

    @SerializedName("archive")
    public boolean archive;

    @SerializedName("map")
    public boolean map;

    public static final Creator<it.brinotor.plotter.SyncPrefs> CREATOR = new Creator<it.brinotor.plotter.SyncPrefs>() {
        public SyncPrefs createFromParcel(Parcel source) {
            SyncPrefs prefs = new SyncPrefs();
            // Index order sonar, archive, map must match writeToParcel, and the array must have at
            // least three entries.
            boolean[] b = source.createBooleanArray();
            prefs.sonar = b[0];
            prefs.archive = b[1];
            prefs.map = b[2];

            return prefs;

        }

        public SyncPrefs[] newArray(int size) {
            return new SyncPrefs[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeBooleanArray(new boolean[]{sonar,archive, map });
    }
}
