/*
 * An immutable rating summary built from the engine's float triple and passed between components
 * as a Parcelable; the parcel holds the three fields in a fixed order that createFromParcel reads
 * back.
 */
package galberio.ugc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mean rating of an item and how many ratings and reviews it has.
 */
public class RatingInfo implements Parcelable {

    public final float rating;
    public final int ratingCount;
    public final int reviewCount;

    public RatingInfo(float rating, int ratingCount, int reviewCount) {
        this.rating = rating;
        this.ratingCount = ratingCount;
        this.reviewCount = reviewCount;
    }

    /**
     * From the engine's triple {rating, rating count, review count}; null when it gave fewer
     * values.
     */
    public static RatingInfo fromFloatArray(float[] values) {
        if (values == null || values.length < 3) {
            return null;
        }
        // The counts arrive as floats and the casts truncate them toward zero, so 12.9 becomes 12.
        return new RatingInfo(values[0], (int) values[1], (int) values[2]);
    }

    @Override
    public String toString() {
        return "RatingInfo{rating=" + rating + ", ratingCount=" + ratingCount + ", reviewCount=" + reviewCount + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order float, int, int must match createFromParcel; swapping the two ints would
        // exchange the counts without any error.
        dest.writeFloat(rating);
        dest.writeInt(ratingCount);
        dest.writeInt(reviewCount);
    }

    public static final Creator<RatingInfo> CREATOR = new Creator<RatingInfo>() {
        @Override
        public RatingInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt fills ratingCount and
            // the second reviewCount.
            return new RatingInfo(source.readFloat(), source.readInt(), source.readInt());
        }

        @Override
        public RatingInfo[] newArray(int size) {
            return new RatingInfo[size];
        }
    };
}
