/*
 * An immutable record of a parsed GPX item: its file path, name and uuid. It is written both as an
 * Android Parcelable and as Gson JSON under the keys filePath, name and uuid. The Parcel
 * constructor and writeToParcel share one fixed field order, and CREATOR uses that constructor to
 * rebuild instances. ParsedRoutes, ParsedTracks and GpxDbService carry and read these items.
 */
package it.brinotor.gpx;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ParsedItem implements Parcelable {

    @SerializedName("filePath")
    private final String filePath;

    @SerializedName("name")
    private final String name;

    @SerializedName("uuid")
    private final String uuid;

    public ParsedItem(String filePath, String name, String uuid) {
        this.filePath = filePath;
        this.name = name;
        this.uuid = uuid;
    }

    /**
     * Reads filePath, name and uuid in the same order writeToParcel writes them. Reordering either
     * side would silently swap the values between fields.
     */
    public ParsedItem(Parcel in) {
        filePath = in.readString();
        name = in.readString();
        uuid = in.readString();
    }

    /**
     * The Parcelable contract needs this static CREATOR so Android can rebuild single items and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ParsedItem> CREATOR = new Parcelable.Creator<ParsedItem>() {
        @Override
        public ParsedItem createFromParcel(Parcel in) {
            return new ParsedItem(in);
        }

        @Override
        public ParsedItem[] newArray(int size) {
            return new ParsedItem[size];
        }
    };

    public final String getFilePath() {
        return filePath;
    }

    public final String getName() {
        return name;
    }

    public final String getUuid() {
        return uuid;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(name);
        dest.writeString(uuid);
    }

    @Override
    public final String toString() {
        return "ParsedItem{" +
                "filePath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
