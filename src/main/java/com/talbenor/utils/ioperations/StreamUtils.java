/*
 * Stream helpers. closeQuietly closes a possibly null Closeable and logs a failure instead of
 * throwing. copyInStringBuilder decodes a whole stream as UTF-8 text, and copyToFile copies a
 * stream to a file, closing only the file stream.
 */
package com.talbenor.utils.ioperations;

import it.brinotor.utils.GRMNLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper methods for streams.
 */
public class StreamUtils {

	public static void closeQuietly(Closeable closeable) {
        try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ignored) {
			GRMNLog.Companion.b("StreamUtils", "Cannot close the stream.");
		}
	}

	/** Reads the whole stream as UTF-8 text; the stream stays open. */
	public static String copyInStringBuilder(InputStream inStream) throws IOException {
		StringBuilder sb = new StringBuilder();
		java.io.Reader reader = new java.io.InputStreamReader(inStream, java.nio.charset.StandardCharsets.UTF_8);
		char[] buffer = new char[8192];
		int n;
		// Reads in chunks of up to 8192 chars and stops only when read returns -1 at end of
		// stream.
		while ((n = reader.read(buffer)) >= 0) {
			sb.append(buffer, 0, n);
		}
		return sb.toString();
	}

	public static void copyToFile(InputStream inStream, File destFile) throws IOException
	{
		byte[] buffer = new byte[64*1024];		
		FileOutputStream fos = new FileOutputStream(destFile);

		try
		{
			int n;
			while ((n = inStream.read(buffer, 0, buffer.length)) >= 0)
			{
				fos.write(buffer, 0, n);
			}
			fos.flush();
		}
		finally
		{
			// The input stream is left open for the caller; a write or flush error still
			// propagates after the file is closed.
			closeQuietly(fos);
		}
	}
}
