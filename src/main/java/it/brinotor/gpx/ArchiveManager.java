package it.brinotor.gpx;

import it.brinotor.appcommons.Paths;

import java.io.File;

/**
 * The archive of the user's markers, routes and tracks (the items database and the item files under
 * Paths.userItemsPath), as an import sees it.
 */
public class ArchiveManager {

    /** True when the archive can take new items: its folder exists, or can be made, and is writable. */
    public boolean canAddItems() {
        final File folder = new File(Paths.userItemsPath);
        return (folder.isDirectory() || folder.mkdirs()) && folder.canWrite();
    }
}
