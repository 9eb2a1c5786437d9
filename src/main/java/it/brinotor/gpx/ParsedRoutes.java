/*
 * A Gson holder whose list is serialized under the key routes; addRoute appends in order and keeps
 * duplicates.
 */
package it.brinotor.gpx;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParsedRoutes {

    @SerializedName("routes")
    ArrayList<ParsedItem> routes = new ArrayList<>();

    public final void addRoute(ParsedItem item) {
        routes.add(item);
    }
}
