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
            SyncPrefs obj = new SyncPrefs();
            // The order sonar, archive, map must match writeToParcel. An array shorter than three
            // throws ArrayIndexOutOfBoundsException.
            boolean[] b = source.createBooleanArray();
            obj.sonar = b[0];
            obj.archive = b[1];
            obj.map = b[2];

            return obj;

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
