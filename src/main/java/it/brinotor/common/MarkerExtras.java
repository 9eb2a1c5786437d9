/*
 * Holds marker extras that Gson maps under the JSON keys creationDate and iconId.
 */
package it.brinotor.common;

import com.google.gson.annotations.SerializedName;

public class MarkerExtras {
    @SerializedName("creationDate")
    String creationDate;

    @SerializedName("iconId")
    int iconId;
}
