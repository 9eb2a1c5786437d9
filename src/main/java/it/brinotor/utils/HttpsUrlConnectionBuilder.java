/*
 * Stateless helper; writeFile streams a file in 8 KB chunks, so the whole file is never held in
 * memory.
 */
package it.brinotor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request-body helpers for HTTP connections.
 */
public final class HttpsUrlConnectionBuilder {

    private HttpsUrlConnectionBuilder() {
    }

    /** Copies the whole file into the request body. */
    public static void writeFile(OutputStream out, File file) throws IOException {
        // try-with-resources closes the file even when reading or writing throws.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; out is written but not closed,
            // so the caller still owns it.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
    }
}
