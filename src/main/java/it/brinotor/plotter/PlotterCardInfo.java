/*
 * Gson fills the fields from the keys in SerializedName, and Parcelable lets the object pass
 * between Android components. writeToParcel and CREATOR must handle the same fields in the same
 * order: the two strings, then the date as milliseconds, then the flag as an int.
 */
package it.brinotor.plotter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A chart card that a plotter has synced (Gson-mapped from the device history).
 */
public class PlotterCardInfo implements Parcelable {
    @SerializedName("ntag")
    public String mNtag = "";
    @SerializedName("chartTitle")
    public String mChartTitle = "";
    @SerializedName("expirationDate")
    public Date mExpirationDate = new Date(0);
    @SerializedName("subscriptionAboutToExpire")
    public boolean mSubscriptionAboutToExpire;

    public PlotterCardInfo() {
    }

    public static final Creator<PlotterCardInfo> CREATOR = new Creator<PlotterCardInfo>() {
        public PlotterCardInfo createFromParcel(Parcel source) {
            PlotterCardInfo info = new PlotterCardInfo();
            info.mNtag = source.readString();
            info.mChartTitle = source.readString();
            info.mExpirationDate = new Date(source.readLong());
            // Any non-zero int reads as true; writeToParcel writes only 1 or 0.
            info.mSubscriptionAboutToExpire = source.readInt() != 0;
            return info;
        }

        public PlotterCardInfo[] newArray(int size) {
            return new PlotterCardInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNtag);
        dest.writeString(mChartTitle);
        // A null date is written as 0 ms, so it reads back as the epoch, not as null.
        dest.writeLong(mExpirationDate == null ? 0 : mExpirationDate.getTime());
        dest.writeInt(mSubscriptionAboutToExpire ? 1 : 0);
    }
}
