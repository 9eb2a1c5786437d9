/*
 * Keeps logos as files in one directory, mirrored in a map from file name to decoded Bitmap. A key
 * mapped to null marks a logo whose download is in progress, set by setDownloading and read by
 * isDownloading, while exists is true for both states. saveLogo writes a PNG file and updates the
 * map, delete removes both, and loadLogos rebuilds the map from the directory and clears the
 * modified flag.
 */
package it.brinotor.newsstand.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class LogoCache {
	private HashMap<String, Bitmap> logoHash = null;
	File fileList = null;
	/**
	 * Set by a successful saveLogo and reset only by loadLogos.
	 */
	boolean wasModified = false;
	
	public LogoCache(File pathToList){
		logoHash = new HashMap<String, Bitmap>();
		fileList = pathToList;
		loadLogos();
	}
	
	
	public void delete(String key){
		if(logoHash!=null)
			logoHash.remove(key);
		// The file is removed even when no map entry existed.
		File f = new File(fileList.getAbsolutePath()+"/"+key);
		f.delete();
	}
	
	public boolean exists(String key){
		return logoHash.containsKey(key);
	}
	
	public Bitmap getLogoBitmap(String key){
		return logoHash.get(key);
	}
	
	public boolean isDownloading(String key){
		boolean wasAttempted = false;
		Bitmap bitmap = null;
		if(logoHash.containsKey(key)){
			bitmap = logoHash.get(key);
			wasAttempted = true;
		}
		
		// True only for a key present with a null value; a key never requested returns false.
		return wasAttempted && bitmap == null;
	}
	
	public boolean isOutDated(String key){
		File logoFile = new File(this.fileList, key);
		if(logoFile.exists()){
			long logoModificationDate = logoFile.lastModified();
			long currentTime = System.currentTimeMillis();
			// 6 × 60 × 60 × 1000 = 21,600,000 ms; a logo file older than this counts as outdated,
			// while a missing file does not.
			long sixHours = 6*60*60*1000;
			if(currentTime > logoModificationDate+sixHours)
				return true;
		}
		return false;
	}
	
	public void loadLogos(){
		if(logoHash!=null)
			logoHash.clear();
		if(fileList == null)
			return;
		File[] images = fileList.listFiles();
		if(images==null)
			return;
		
		for(File bitmapFile : images){
			String name = bitmapFile.getName();
			// decodeFile returns null for files it cannot decode, so such a file is stored as a
			// null entry and then reads as downloading.
			Bitmap b = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
			logoHash.put(name, b);
		}
		
		wasModified = false;
	}

	public boolean modified(){
		return wasModified;
	}
	
	public void saveLogo(String key, Bitmap bitmap){
		try{
			File targetDir = new File(fileList.getAbsolutePath());
			File output = new File(targetDir, key);
			FileOutputStream fout = new FileOutputStream(output);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.close();
			// Reached only after the file is written and closed; any exception skips the flag and
			// the map update and is only logged.
			wasModified = true;
			if(logoHash!=null)
				if(bitmap != null)
					logoHash.put(key, bitmap);
		}
		catch(Exception e){Log.w("SAVE", e.toString());}
	}
	
	void setDownloading(String publisherUid){
		logoHash.put(publisherUid, null);
	}
	
	
	
	public interface LogoCacheUpdateListener {
		void onCacheUpdated(String key);
		void onError(int statusCode, String message);
		void onException(Exception e);
	}
}
