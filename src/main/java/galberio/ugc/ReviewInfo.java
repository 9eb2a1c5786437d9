/*
 * A review parsed from JSON or carried in a Parcel; the fields are public and mutable, and
 * writeToParcel writes them in the order the Parcel constructor reads them.
 */
package galberio.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One user review of an item: its star rating, title, text, author and last update time.
 */
public class ReviewInfo implements Parcelable {

    public int rating;
    public String title;
    public String content;
    public String userName;
    /** ISO date and time, e.g. 2020-05-31T10:00:00Z. */
    public String updateDate;

    /** From one review of the store's reviews answer; missing texts read as empty. */
    public ReviewInfo(JSONObject json) {
        // optInt gives 0 when rating is absent or not a number, so a review without stars reads as
        // 0.
        rating = json.optInt("rating");
        // optString with a fallback returns the fallback when the key is absent, so after this
        // constructor none of the text fields is null.
        title = json.optString("title", "");
        content = json.optString("content", "");
        userName = json.optString("user_name", "");
        updateDate = json.optString("updated_at", "");
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, then title, content, userName and
     * updateDate.
     */
    protected ReviewInfo(Parcel in) {
        rating = in.readInt();
        // Unlike the JSON constructor, these reads keep a null that was written, so a field set to
        // null survives the round trip as null.
        title = in.readString();
        content = in.readString();
        userName = in.readString();
        updateDate = in.readString();
    }

    /** A review travels in a Bundle to the map (the UGC add and edit requests). */
    public static final Creator<ReviewInfo> CREATOR = new Creator<ReviewInfo>() {
        @Override
        public ReviewInfo createFromParcel(Parcel in) {
            return new ReviewInfo(in);
        }

        @Override
        public ReviewInfo[] newArray(int size) {
            return new ReviewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rating);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(userName);
        dest.writeString(updateDate);
    }
}
