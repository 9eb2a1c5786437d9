/*
 * Generic over the node kind, so one class serves both markers and routes. Gson reads the three
 * lists from the keys remove, new and update, and each list stays empty when its key is absent.
 */
package it.brinotor.plotter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The items of one kind that a plotter asks to remove, add or update.
 */
public class ImportAction<T extends GpxNode> {
    @SerializedName("remove")
    public ArrayList<T> mRemove = new ArrayList<>();
    @SerializedName("new")
    public ArrayList<T> mNew = new ArrayList<>();
    @SerializedName("update")
    public ArrayList<T> mUpdate = new ArrayList<>();
}
