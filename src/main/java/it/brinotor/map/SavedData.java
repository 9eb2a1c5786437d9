/*
 * Persists three ints (route id, track state and track id) in a fixed order in a binary file under
 * Paths.boatingHdPath. The no-argument constructor reads them, and save and commit write them. The
 * map extents are separate: stateReaded fills them from the engine on request, and save never
 * writes them.
 */
package it.brinotor.map;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.gson.Gson;

import it.brinotor.appcommons.Paths;
import it.brinotor.utils.GRMNLog;
import uv.middleware.UVMiddleware;
import uv.models.MapInfosModel;

/**
 * The map state kept between runs in one small file: the route shown on the map and the state of
 * the user track. A new instance reads the file; {@link #loaded} tells whether that worked (a
 * missing file counts as loaded, with the defaults).
 */
public class SavedData {
    private static final String FILE_NAME = "mapdata.dat";

    public boolean loaded;
    /**
     * Each value stays -1 when there is no file, or when the read fails before reaching it.
     */
    public int routeId = -1;
    public int trackState = -1;
    public int trackId = -1;

    /** The map extents that {@link #stateReaded()} reads from the engine's map, in map units. */
    public int west, north, east, south;

    /** The other version's form, which named the app's state file; there is one file here. */
    public SavedData(String appName) {
        this();
    }

    /** Reads the extents of the map on screen into west, north, east and south; false when the engine gives none. */
    public boolean stateReaded() {
        MapInfosModel box = new Gson().fromJson(UVMiddleware.getExtents(), MapInfosModel.class);
        if (box == null) {
            return false;
        }
        // The engine's extents are cut to int, dropping any fraction.
        west = (int) box.getLlx();
        south = (int) box.getLly();
        east = (int) box.getUrx();
        north = (int) box.getUry();
        return true;
    }

    public SavedData() {
        File file = file();
        if (!file.exists()) {
            loaded = true;
            return;
        }
        // The ints are read in the order save writes them. A file cut short throws EOFException,
        // an IOException, so loaded stays false, fields read before the failure keep their new
        // values and the rest stay -1.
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
        // FileOutputStream replaces any earlier content, so after a successful save the file holds
        // exactly the three ints.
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
        // The result of save is dropped here, so a failed write is only logged.
        save();
    }
}
