/*
 * Holds one update-check result that Gson parses: the total byte size and the number of updates.
 */
package it.brinotor.updatemaps.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class MapUpdate {
    @SerializedName("numBytes")
    public BigInteger numBytes;
    @SerializedName("updatesNum")
    public long updatesNum;
}
