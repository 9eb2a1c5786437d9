/*
 * A Room entity for the dynamiclink table, holding a short URL, a long URL and a timestamp;
 * toString prints all three fields.
 */
package it.brinotor.firebase;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The two URLs form a composite primary key, so one pair maps to a single row whatever its
 * timeStamp.
 */
@Entity(tableName = "dynamiclink", primaryKeys = {"shortUrl", "longUrl"})
public class DynamicLinkPair {
    @NonNull
    public String shortUrl;
    @NonNull
    public String longUrl;
    public long timeStamp;

    @Override
    public final String toString() {
        return "DynamicLinkPair{" +
                "shortUrl='" + shortUrl + '\'' +
                ", longUrl='" + longUrl + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
