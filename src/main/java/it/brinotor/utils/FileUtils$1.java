package it.brinotor.utils;

import java.io.File;
import java.io.FileFilter;

class FileUtils$1 implements FileFilter {
    public final String prefix;

    public FileUtils$1(String str) {
        this.prefix = str;
    }

    @Override
    public final boolean accept(File file) {
        // Matches both files and directories whose name starts with prefix.
        return file.getName().startsWith(this.prefix);
    }
}
