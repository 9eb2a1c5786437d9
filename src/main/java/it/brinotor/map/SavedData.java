package it.brinotor.map;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import it.brinotor.appcommons.Paths;
import it.brinotor.utils.GRMNLog;

/**
 * The map state kept between runs in one small file: the route shown on the map and the state of
 * the user track. A new instance reads the file; {@link #loaded} tells whether that worked (a
 * missing file counts as loaded, with the defaults).
 */
public class SavedData {
    private static final String FILE_NAME = "mapdata.dat";

    public boolean loaded;
    public int routeId = -1;
    public int trackState = -1;
    public int trackId = -1;

    /**
     * The map extents of the other version's saved state. This version's file holds none, so
     * they stay unset and {@link #stateReaded()} is false: callers use the live map centre.
     */
    public int west, north, east, south;

    /** The other version's form, which named the app's state file; there is one file here. */
    public SavedData(String appName) {
        this();
    }

    /** Whether saved map extents were read: never in this version (see the fields above). */
    public boolean stateReaded() {
        return false;
    }

    public SavedData() {
        File file = file();
        if (!file.exists()) {
            loaded = true;
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            routeId = in.readInt();
            trackState = in.readInt();
            trackId = in.readInt();
            loaded = true;
        } catch (IOException e) {
            GRMNLog.Companion.e("SavedData", "cannot read " + file + ": " + e);
        }
    }

    private static File file() {
        return new File(Paths.boatingHdPath, FILE_NAME);
    }

    /** Writes the values to the file; false when it cannot be written. */
    public boolean save() {
        File file = file();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(routeId);
            out.writeInt(trackState);
            out.writeInt(trackId);
            return true;
        } catch (IOException e) {
            GRMNLog.Companion.e("SavedData", "cannot write " + file + ": " + e);
            return false;
        }
    }

    /** The same as {@link #save()}, for callers that set the track state. */
    public void commit() {
        save();
    }
}
