/*
 * Wraps one ActionsList.type plus an enabled flag, which both constructors set to true.
 */
package it.brinotor.plotter;

import com.google.gson.annotations.SerializedName;

import it.brinotor.utils.GRMNLog;

public class Action {

    /**
     * Gson reads and writes this field under the JSON key "type".
     */
    @SerializedName("type")
    public ActionsList.type mType;

    public boolean enabled;

    public Action(String typeName) {

        this.mType = ActionsList.type.None;
        this.enabled = true;

        try {
            // Names must match constants exactly; an unknown or null name is logged and falls back
            // to None.
            this.mType = Enum.valueOf(ActionsList.type.class, typeName);
        } catch (Exception e) {
            GRMNLog.Companion.e("Action", "Unknown Plotter action");
            this.mType = ActionsList.type.None;
        }
    }

    public Action(ActionsList.type action){
        this.mType = action;
        this.enabled = true;
    }
}
