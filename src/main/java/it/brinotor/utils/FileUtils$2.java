package it.brinotor.utils;

import java.io.File;
import java.io.FileFilter;

class FileUtils$2 implements FileFilter {
    FileUtils$2() {
    }

    @Override
    public final boolean accept(File file) {
        // Uses only the file's name; the filter keeps no state.
        return file.getName().endsWith(null);
    }
}
