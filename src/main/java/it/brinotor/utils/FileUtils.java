/*
 * Static helpers for Android file work: copying files and app assets, writing streams and text,
 * deleting files and trees, extracting zip archives and reading text back. The class keeps no
 * state, so each method stands alone and may be called in any order. Most methods log failures
 * through GRMNLog and report them by return value or not at all. copyAssetFile, copyAssetDirectory
 * and writeStreamToFile let I/O errors reach the caller. Both zip extractors resolve each entry's
 * canonical path and skip any entry that would land outside the target directory.
 */
package it.brinotor.utils;

import android.content.Context;

import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.appcommons.Constants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	private static final String LOG_TAG = "FileUtils";
	
	/**
	 * Deletes only the direct children of dir, never dir itself. A child that is a non-empty
	 * subdirectory survives because File.delete fails on it, and that failure is only logged.
	 * Returns false only when dir is a regular file, and true when dir is missing or after the
	 * loop, even if some deletions failed.
	 */
	public static boolean emptyDirectory(File dir) {
		if(dir.exists() == false) return true;
		
		if(dir.isDirectory() == false) {
			GRMNLog.Companion.warn(LOG_TAG, "dir is a file:" + dir.getName());
			return false;
		}
		String[] children = dir.list();
		// dir is known to be a directory here, so a null from list() means a read error; it is
		// treated as nothing to delete.
		if(children == null) {
			GRMNLog.Companion.warn(LOG_TAG, "Empty dir");
			return true;
		}
		for (int i=0; i<children.length; i++) {
			File file = new File(dir, children[i]);
			try {
				boolean res = file.delete();
				if(res == false) {
					GRMNLog.Companion.warn(LOG_TAG, "cannot delete:" + children[i]);
				}
			} catch (Exception e) {
				GRMNLog.Companion.warn(LOG_TAG, "Exception:" + e.toString() + " while deleting" + children[i]);
			}
		}
		return true;
	}

	/**
	 * Copies the single file at srcDir into destDir, creating destDir first. String.replace
	 * changes every occurrence of oldPrefix in the name, not only a leading one: "old_a_old.txt"
	 * with old to new becomes "new_a_new.txt". A missing source does nothing, and copy errors are
	 * only logged.
	 */
	public static void copyFileRenamed(String srcDir, String destDir, String oldPrefix, String newPrefix){
		File dest = new File(destDir);
		if(dest.exists() == false)
			dest.mkdirs();
		
		File src = new File(srcDir);
		if(src.exists()){
			String destPathName = destDir;
			// The separator lets the file name join as a child, e.g. "/data/out" plus "x.bin"
			// gives "/data/out/x.bin".
			if(!destDir.endsWith("/")){
				destPathName += "/";
			}
			
			String fileName = src.getName().replace(oldPrefix, newPrefix);
			destPathName += fileName;
			File destFile = new File(destPathName);
			
			InputStream in;
			try {
				in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(destFile); 
			    byte[] buf = new byte[1024];
			    int len;
			    while ((len = in.read(buf)) > 0){
			        out.write(buf, 0, len);
			    }
			    in.close();
			    out.close();			    
			} catch (FileNotFoundException ex) {
				GRMNLog.Companion.logException(LOG_TAG, ex, "FileNotFoundException while copying file");
			} catch (IOException e) {
				GRMNLog.Companion.logException(LOG_TAG, e, "IOException while copying file");
		    }		
		}
		
	}
	/**
	 * Copies one asset to path/fileName, deleting any existing file first. createNewFile does not
	 * create parents, so path must already exist. Every failure, checked or not, is rethrown
	 * unchanged through sneakyThrow, so callers see the original exception type.
	 */
	public static void copyAssetFile(Context context, String asset, String fileName, String path) throws IOException {

	    File file = new File(path, fileName);
	    if(file.exists()) { // Create a new destination file
	        file.delete();
	    }
	    try {
	        file.createNewFile();
	        try (InputStream in = context.getAssets().open(asset);
	             FileOutputStream fileOutputStream = new FileOutputStream(file);
	             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1024)) {

	            byte[] buffer = new byte[1024];
	            int bytesRead;

	            while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
	                bufferedOutputStream.write(buffer, 0, bytesRead);
	            }
	            bufferedOutputStream.flush();
	        }
	    } catch (Throwable throwable) {
	        // sneakyThrow never returns; the throw keyword only tells the compiler that this
	        // branch ends.
	        throw sneakyThrow(throwable);
	    }
	}

	/**
	 * Copies each name listed under assetsFolder flat into path, replacing existing files. Each
	 * name is opened as a file, with no recursion into subfolders. An exception from listing,
	 * creating or copying stops the loop and propagates, leaving earlier copies in place.
	 */
	public static void copyAssetDirectory(Context context, String assetsFolder, String path) throws IOException {

	    for (String child : context.getAssets().list(assetsFolder)) {
	        File file = new File(path, child);
	        if (file.exists()) { // Create a new destination file
	            file.delete();
	        }
	        file.createNewFile();

	        try (InputStream in = context.getAssets().open(assetsFolder + "/" + child);
	             FileOutputStream fileOutputStream = new FileOutputStream(file);
	             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1024)) {

	            byte[] buffer = new byte[1024];
	            int bytesRead = 0;

	            while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
	                bufferedOutputStream.write(buffer, 0, bytesRead);
	            }
	            bufferedOutputStream.flush();
	        }
	    }
	}	
	
    /**
     * Any Throwable is caught and ignored, so the method returns normally whether or not the copy
     * completed. The output stream is closed in the inner finally. The input stream is closed in
     * the outer one, where the null check covers a failed open of src.
     */
    public static void copyFile(File src, File dst) {
        FileInputStream is = null;
    	try {
    		is = new FileInputStream(src);
			FileOutputStream os = new FileOutputStream(dst);
			
		    byte[] buffer = new byte[1024];
		    int len = 0;
		    try {
		        while ((len = is.read(buffer)) > 0) {
		            os.write(buffer, 0, len);
		        }
		    } finally {
		        os.close();
		    }
		} 
    	catch (Throwable e) {
		}
        finally {
            if (is != null) try {
            	is.close();
            } catch (IOException e) {}

        }

    }
    /**
     * Copies the whole stream into file through a 100 KiB buffer. A null inputStream still creates
     * or truncates the file and leaves it empty. The caller's stream is closed by closing its
     * buffered wrapper. Write errors propagate, but close errors only trigger the isNotStore call.
     */
    public static void writeStreamToFile(InputStream inputStream, File file) throws IOException{
		BufferedOutputStream bufferedOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			byte[] bytes = new byte[100*1024];
			if (inputStream != null) {
				bufferedInputStream = new BufferedInputStream(inputStream);
				for (int readBytes = bufferedInputStream.read(bytes); readBytes != -1; readBytes = bufferedInputStream.read(bytes)) {
					bufferedOutputStream.write(bytes, 0, readBytes);
				}
				bufferedOutputStream.flush();
			}
		} finally {
			if(bufferedOutputStream != null){
				try {
					bufferedOutputStream.close();
				} catch (IOException ioe) {
					Constants.Companion.isNotStore();
				}
			}
			if(bufferedInputStream != null){
				try {
					bufferedInputStream.close();
				} catch (IOException ioe) {
					Constants.Companion.isNotStore();
				}
			}
		}
    }
	 
    /**
     * Writes txt as the full content of dirPath/fileName, using FileWriter's platform default
     * charset. Failures are logged, never thrown, so the caller cannot tell whether the file was
     * written.
     */
    public static void writeTextFile(String dirPath, String fileName, String txt){
       
		
    	File outFile = null;
		FileWriter outWri = null;
		try {
			outFile = new File(dirPath,fileName);
			
			if(outFile.exists()){
				outFile.delete();
			}
			
			outWri = new FileWriter(outFile);
			outWri.write(txt);
			outWri.flush();
			
		}
		catch (Exception io) {
			GRMNLog.Companion.logException(LOG_TAG, io, "Cannot create file:" + fileName);
		}
		finally {
			try {
				if(outWri != null){				
					outWri.close();
				}
			}
			catch (IOException e) {
			}
		}
    }
    
    /**
     * Removes the entries of dirpath whose names start with prefix; a matching subdirectory goes
     * only if it is empty. listFiles returns null for a missing directory or a read error, and
     * then nothing is deleted.
     */
    public static void deleteFilesWithPrefix(String dirpath, final String prefix){
		
		FileFilter fileFilter = new PrefixFileFilter(prefix);
		//filter file names with selected prefix
		File dir = new File(dirpath);		
		File[] searchFiles = dir.listFiles(fileFilter);

		if(searchFiles != null){
			
			for(File file : searchFiles){
				file.delete();
			}
		}        
    }


	/**
	 * Depth-first delete: children are removed before their parent because File.delete fails on a
	 * non-empty directory. If listFiles returns null for a directory, the method returns without
	 * deleting it. Null or missing input does nothing.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory == null) {
			return;
		}
		if (!fileOrDirectory.exists()) {
			return;
		}

		if (fileOrDirectory.isDirectory()) {
			File[] listFiles = fileOrDirectory.listFiles();

			if (listFiles == null) {
				return;
			}

			for (File child : listFiles) {
				deleteRecursively(child);
			}
		}
		GRMNLog.Companion.debug(LOG_TAG, "Deleting " + fileOrDirectory.getAbsolutePath());
		fileOrDirectory.delete();
	}


	/**
	 * Extracts every entry of the stream under destDirStr and closes the stream when done. Returns
	 * true only if no exception occurred and every written file exists with non-zero length
	 * afterwards. Entries skipped by the path check do not affect the result, while a legitimately
	 * empty entry counts as a failure.
	 */
	public static boolean unzipStream(InputStream inpStream, String destDirStr, boolean deleteDirContents) {
		GRMNLog.Companion.debug(LOG_TAG, "Extracting to " + destDirStr);
		
		boolean allEntriesExist = true;
		final int BUFFER_SIZE = 2048;
		File destinationDirectory = new File(destDirStr);

		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(inpStream);
			ZipEntry z = zin.getNextEntry();

			while (z != null) {
				File newFile = new File(destinationDirectory, z.getName());
				String destinationDirCanonicalPath = newFile.getCanonicalPath();
				String extractFileInCanonicalPath = destinationDirectory.getCanonicalPath();
				try{
					// An entry is kept only when its canonical path equals the destination or lies
					// under it. With destination /d, entry "../x" resolves to /x and is skipped.
					// Appending the separator stops "/d2/x" from passing as being under "/d".
					if(!destinationDirCanonicalPath.startsWith(extractFileInCanonicalPath + File.separator) && !destinationDirCanonicalPath.equals(extractFileInCanonicalPath)){
						GRMNLog.Companion.warn(LOG_TAG, "Ignoring entry:" + z.getName() + " path:" + destinationDirCanonicalPath);
						// Thrown and caught at once, as a jump to the next entry.
						throw new SecurityException();
					}
				}catch(SecurityException ignored){
					z = zin.getNextEntry();
					continue;
				}

				
				// The parent is taken by cutting at the last separator and created up front. This
				// lets an entry like "a/b/c.txt" be written even when the archive has no directory
				// entries.
				File dir = new File(newFile.getAbsolutePath().substring(0, newFile.getAbsolutePath().lastIndexOf(File.separator)));
                if(!dir.exists()) dir.mkdirs();

                if (z.isDirectory()) {
                	newFile.mkdir();
                	z = zin.getNextEntry();
                    continue;
                }

				// Existing empty files are always replaced, others only when requested
				if(newFile.exists() && (newFile.length() == 0 || deleteDirContents)){
					if(!newFile.delete()){
						GRMNLog.Companion.error(LOG_TAG, "Error when deleting file:"+newFile.getName());
					}
				}


				// Opening without append truncates an existing file, so the entry's bytes replace
				// it whether or not it was deleted above.
				FileOutputStream fileOutputStream = new FileOutputStream(newFile);
				BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
				byte[] buffer = new byte[BUFFER_SIZE];
				int size = -1;
				while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1)
				{
					bufferOutputStream.write(buffer, 0, size);
				}
				bufferOutputStream.flush();
				fileOutputStream.flush();
				fileOutputStream.close();
				bufferOutputStream.close();

				//check
				if(!newFile.exists()){
					GRMNLog.Companion.warn(LOG_TAG, "Error when extracting file:"+newFile.getName() + " does not exists on disk");
					GRMNLog.Companion.warn(LOG_TAG, "Entry size:"+z.getSize() );
					allEntriesExist = false;
				}
				// Runs even after the existence warning, so a missing file is reported twice and
				// still yields false.
				if(newFile.length() == 0){
					GRMNLog.Companion.warn(LOG_TAG, "Error when extracting file:"+newFile.getName() + " size is zero");
					GRMNLog.Companion.warn(LOG_TAG, "Entry size:"+z.getSize() );
					allEntriesExist = false;
				}
				z = zin.getNextEntry();
			}
			zin.close();
		} catch (Exception ioe) {
			// If closing also fails, the close exception replaces the original one in the log.
			if (zin != null) {
				try {
					zin.close();
				} catch (Exception closeException) {
					ioe = closeException;
				}
			}
			GRMNLog.Companion.logException(LOG_TAG, ioe, "Exception when extracting:"+ioe.getMessage());
			allEntriesExist = false;
		}

		return allEntriesExist;
	}

	/**
	 * The archive is read from the plain concatenation source + destination, and entries are
	 * written to source + entry. source therefore needs a trailing separator: source "/data/x/"
	 * with destination "a.zip" reads "/data/x/a.zip" and writes entry "f.txt" to "/data/x/f.txt".
	 * Returns false on IOException and true otherwise.
	 */
	public static boolean unzipFile(String source, String destination) {

		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(source + destination);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
			ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
			ZipEntry zipEntry = null;
			byte[] buffer = new byte[1024];

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String entry = zipEntry.getName();
				File newFile = new File(source + entry);

				String destinationDirCanonicalPath = newFile.getCanonicalPath();
				String extractFileInCanonicalPath = new File(source).getCanonicalPath();
				try{
					if(!destinationDirCanonicalPath.startsWith(extractFileInCanonicalPath + File.separator) && !destinationDirCanonicalPath.equals(extractFileInCanonicalPath)){
						GRMNLog.Companion.warn(LOG_TAG, "Ignoring entry:" + zipEntry.getName() + " path:" + destinationDirCanonicalPath);
						throw new SecurityException();
					}
				}catch(SecurityException ignored){
					// The entry is skipped; the next getNextEntry call moves past its data.
					continue;
				}

				//Create intermediate directories in case the zip file contains directories that
				//are empty
				if (zipEntry.isDirectory()) {
					newFile.mkdirs();
					continue;
				}

				File parentDir = newFile.getParentFile();
				if (parentDir != null && !parentDir.exists()) {
					parentDir.mkdirs();
				}
				// Opens the same path as newFile, built again from source + entry.
				FileOutputStream fileOutputStream = new FileOutputStream(source + entry);

				int c = 0;
				while ((c = zipInputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, c);
				}

				fileOutputStream.close();
				// Positions the stream for the next getNextEntry call.
				zipInputStream.closeEntry();
			}
			zipInputStream.close();
		} catch (IOException e) {
			GRMNLog.Companion.debug(LOG_TAG, "Exception during unzipping " + e);
			return false;
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				GRMNLog.Companion.logException(LOG_TAG, e, "Exception during unzipping ");
			}
		}

		return true;
	}


	/**
	 * Sums the declared sizes of the entries in a zip asset. ZipEntry.getSize returns -1 when the
	 * size is unknown, which lowers the total. After a read error the partial sum is returned. The
	 * stream is closed quietly in every case.
	 */
	public static long getZipUncompressedSize(Context ctx, String fileName) {
		long size = 0;
		ZipInputStream mZIS = null;
		try {
			try {
				mZIS = new ZipInputStream(ctx.getAssets().open(fileName));
				while (true) {
					ZipEntry entry = mZIS.getNextEntry();
					if (entry != null) {
						size += entry.getSize();
					} else {
						return size;
					}
				}
			} catch (IOException e) {
				GRMNLog.Companion.logException(LOG_TAG, e, "Error measuring " + fileName + " : " + e.toString());
				return size;
			}
		} finally {
			StreamUtils.closeQuietly(mZIS);
		}
	}

	/**
	 * Moves or copies the file at srcDir into destDir, keeping its name. The result of renameTo is
	 * not checked, so a failed move is silent; renameTo cannot move across filesystems. Copy
	 * errors are only logged.
	 */
	public static void moveOrCopyFile(String srcDir, String destDir, boolean bCopy) {
		File dest = new File(destDir);
		if (dest.exists() == false)
			dest.mkdirs();

		File src = new File(srcDir);
		if (src.exists()) {
			String destPathName = destDir;
			if (!destDir.endsWith("/")) {
				destPathName += "/";
			}

			destPathName += src.getName();
			File destFile = new File(destPathName);

			if (!bCopy) {
				src.renameTo(destFile);
				return;
			}

			InputStream in;
			try {
				in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(destFile);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			} catch (FileNotFoundException ex) {
				GRMNLog.Companion.logException(LOG_TAG, ex, "FileNotFoundException while copying file");
			} catch (IOException e) {
				GRMNLog.Companion.logException(LOG_TAG, e, "IOException while copying file");
			}
		}
	}

	/** The whole asset as text; "" when it cannot be read. */
	public static String readAssetAsString(String asset, Context context) {
		try (InputStream in = context.getAssets().open(asset)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop stops when read returns -1 at end of stream; bytes are buffered and decoded
			// as UTF-8 once at the end.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Joins the lines without separators, so a file holding "a\nb\n" gives "ab". Decoding uses the
	 * platform default charset. After a read error the text read so far is returned, and a missing
	 * file gives "".
	 */
	public static String readFileToString(File fl) {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader reader = null;
		FileInputStream in = null;
		try {
			String line;
			in = new FileInputStream(fl);
			reader = new BufferedReader(new InputStreamReader(in));

			while ((line = reader.readLine()) != null) {

				stringBuilder.append(line);

			}
		} catch (IOException ex) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {

				}
			}
			// The reader's close already closed this stream; closing it again has no effect.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return stringBuilder.toString();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at runtime, so the original Throwable is thrown unchanged.
		// T is inferred as RuntimeException at call sites, so callers need not declare it.
		throw (T) thrown;
	}

	/**
	 * Keeps entries whose names start with prefix; deleteFilesWithPrefix uses it to choose which
	 * files to delete.
	 */
	static class PrefixFileFilter implements FileFilter {
		public final String prefix;

		public PrefixFileFilter(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public final boolean accept(File file) {
			return file.getName().startsWith(this.prefix);
		}
	}

	static class NullSuffixFileFilter implements FileFilter {
		NullSuffixFileFilter() {
		}

		@Override
		public final boolean accept(File file) {
			return file.getName().endsWith(null);
		}
	}
}
