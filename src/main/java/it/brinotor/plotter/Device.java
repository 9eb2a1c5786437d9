/*
 * Gson fills each field from the JSON key in its SerializedName, so a field can be renamed without
 * changing the mapping. A key the JSON leaves out keeps the default below, an empty name or an
 * empty list. toString shows neither the actions nor force.
 */
package it.brinotor.plotter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One plotter in a sync state (Gson-mapped): its items, its own actions and its overall progress.
 */
public class Device {
    @SerializedName("name")
    public String mName = "";
    @SerializedName("items")
    public ArrayList<Item> mItems = new ArrayList<>();
    @SerializedName("actions")
    public ArrayList<Action> mActions = new ArrayList<>();
    /** Fraction from 0 to 1. */
    @SerializedName("progress")
    public float mProgress;
    /** The device asks for the sync pop-up to show again. */
    @SerializedName("force")
    public boolean mForce;

    @Override
    public String toString() {
        return "Device{" + mName + ", items=" + mItems + ", progress=" + mProgress + '}';
    }
}
