/*
 * Holds one plotter's identity, state and sync settings, filled by Gson and passed between
 * components as a Parcelable. Only navico has a SerializedName; by default Gson maps the other
 * fields from JSON keys spelled like the field names. The parcel carries brand, model, serial
 * number, four flags in one boolean array, the last sync date in milliseconds, the preferences and
 * the card history. CREATOR must read them back in that same order.
 */
package it.brinotor.plotter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A plotter known to plotter sync (Gson-mapped from the native device history or the connected
 * devices list).
 */
public class PlotterInfo implements Parcelable {
    public String brand = "";
    public String model = "";
    /** The plotter's network address and software version, as the device history gives them. */
    public String address = "";
    public String softwareVersion = "";
    public long serialNumber;
    /** Set for plotters of the family whose sonar logs are not synced. */
    @SerializedName("navico")
    public boolean navico;
    public boolean isConnected;
    public boolean syncEnabled;
    public SyncPrefs syncPreferences;
    public boolean lastSyncSucceeded;
    public Date lastSyncDate = new Date(0);
    public PlotterCardInfo[] cardSyncHistory;

    public PlotterInfo() {
    }

    public static final Creator<PlotterInfo> CREATOR = new Creator<PlotterInfo>() {
        public PlotterInfo createFromParcel(Parcel source) {
            PlotterInfo info = new PlotterInfo();
            info.brand = source.readString();
            info.model = source.readString();
            info.serialNumber = source.readLong();
            // The index order (connected, enabled, succeeded, navico) must match the array built
            // in writeToParcel; changing it on one side only would swap the flags.
            boolean[] flags = source.createBooleanArray();
            info.isConnected = flags[0];
            info.syncEnabled = flags[1];
            info.lastSyncSucceeded = flags[2];
            info.navico = flags[3];
            info.lastSyncDate = new Date(source.readLong());
            info.syncPreferences = source.readParcelable(SyncPrefs.class.getClassLoader());
            info.cardSyncHistory = source.createTypedArray(PlotterCardInfo.CREATOR);
            return info;
        }

        public PlotterInfo[] newArray(int size) {
            return new PlotterInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeLong(serialNumber);
        dest.writeBooleanArray(new boolean[]{isConnected, syncEnabled, lastSyncSucceeded, navico});
        // A null date is written as 0 ms and so reads back as the epoch.
        dest.writeLong(lastSyncDate == null ? 0 : lastSyncDate.getTime());
        dest.writeParcelable(syncPreferences, flags);
        // A null history survives the round trip: createTypedArray reads it back as null.
        dest.writeTypedArray(cardSyncHistory, flags);
    }

    public boolean isNavico() {
        return navico;
    }

    @Override
    public String toString() {
        return "PlotterInfo{" + brand + " " + model + " " + serialNumber + ", connected=" + isConnected + '}';
    }
}
