/*
 * Holds a map item's VHF channel and call sign, is Serializable, and writes itself back to JSON
 * with a new Gson on each call.
 */
package uv.models;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The VHF radio details of a map item (e.g. a marina's working channel), as the engine gives
 * them in JSON.
 */
public class VHFInfo implements Serializable {

    public String channel;
    public String callSign;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
