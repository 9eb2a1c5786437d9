/*
 * Holds the shared constants for turning NDF article rows into HTML, and builds thumbnail PNGs for
 * article images. The string templates carry %d and %@ placeholders that callers fill with
 * String.replace. The FONT_TYPE codes are the row types those callers switch on. createThumbs
 * walks an already extracted Images folder, while unzip extracts an archive and writes a thumbnail
 * beside each PNG it unpacks. Both name a thumbnail by dropping the last four characters of the
 * image name and appending _thumb.png, so createThumbs skips thumbnails that unzip made.
 */
package it.brinotor.newsstand.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import it.brinotor.appcommons.Paths;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.NativeUtils;
import it.brinotor.newsstand.reader.NDFThumbsAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NDFUtils {
    /**
     * Placeholder in XMLFOLDER that is replaced with an article folder name to build the path of
     * that article's document.xml.
     */
    public static final String toSubstituteToInternalFolder = "$%FOLDER%$"; 
    public static final String XMLFOLDER = Paths.articlesPath+"/"+
	toSubstituteToInternalFolder+"/toExp/document.xml";

	public static final String PAR_OPEN = "<p align = 'left'>";
	public static final String PAR_CLOSE = "</p>";
	
	public static final String FONT_OPEN = "<font size='%d'>";
	public static final String FONT_CLOSE = "</font>";
	
	public static final String HTML_OPEN = "<html>";
	public static final String HTML_CLOSE = "</html>";
	
	public static final String HEAD_OPEN = "<head>";
	public static final String HEAD_CLOSE = "</head>";

	public static final String BODY_OPEN = "<body style='font-family:Arial'>";
	public static final String BODY_CLOSE = "</body>";
	
	public static final String TITLE_OPEN = "<title>";
	public static final String TITLE_CLOSE = "</title>";

	/**
	 * The table templates leave %@ inside the td tag for cell attributes, and TABLE_NEW_ROW closes
	 * the current cell and row before opening the next, so rows chain between TABLE_OPEN and
	 * TABLE_CLOSE.
	 */
	public static final String TABLE_OPEN = "<table border-width='2px'><tr><td %@>";
	public static final String TABLE_NEW_ROW = "</td></tr><tr><td %@>";
	public static final String TABLE_CLOSE = "</td></tr></table>";

	public static final String TABLE_ROW_OPEN = "<tr= <td %@>";
	public static final String TABLE_ROW_CLOSE = "</td></tr>";
	
	public static final String RIF_OPEN = "<a href='%@'>";
	public static final String RIF_CLOSE = "</a>";
	
	public static final String U_OPEN = "<U>";
	public static final String U_CLOSE = "</U>";

	/**
	 * Row type codes compared against the type of each NDFFormattedText when building HTML: TITLE
	 * and SUBTI are rendered bold, consecutive TESTO rows share one paragraph, LINKT becomes an
	 * anchor and TEXTU is underlined.
	 */
	public static final int FONT_TYPE_TITLE = 0;
	public static final int FONT_TYPE_TESTO = 1;
	public static final int FONT_TYPE_IMAGE = 2;
	public static final int FONT_TYPE_SUBTI = 3;
	public static final int FONT_TYPE_TEXTU = 4;
	public static final int FONT_TYPE_LINKT = 5;
	public static final int FONT_TYPE_BLANK = 6;
	
	/**
	 * Thumbnail bounds in pixels; unzip fits the longer side to one of them, while createThumbs
	 * fits the longer side to the smaller of the two, 150.
	 */
	public static final float THUMB_WIDTH = 200f;
	public static final float THUMB_HEIGHT = 150f;
	
	
	public static final String JAVSCRIPT = "";
    private final static String TAG = NDFUtils.class.getSimpleName();

	  /**
	   * Writes a _thumb.png for each image in the folder's toExp/Images directory that has none
	   * yet. Sizes come from a bounds-only decode, and when that yields zero the native reader
	   * supplies the raw data and size instead. A failed decode or scale deletes the half-written
	   * thumbnail, and any exception is logged; in both cases the loop moves on to the next file.
	   */
	  public static  void createThumbs(String folder) {
	     
		  String path =  Paths.articlesPath+"/"+folder+"/toExp/Images/"; 
		  final File dir = new File(path);
          String[] files;
          if (dir.exists()) {
           files = dir.list(); 
 	       for (int i=0;i<files.length;i++) {
 	    	  // Thumbnails and scaled copies are skipped so they never get thumbnails of their
 	    	  // own.
 	    	  if ( (files[i].endsWith("_thumb.png")) ||
 	    		   (files[i].endsWith("scaled.png")) )
 	    		 continue;
 	    	  // Assumes a four-character extension: photo.jpg becomes photo_thumb.png, and an
 	    	  // image whose thumbnail already exists is left alone.
 	    	  String thumbName = files[i].substring(0, files[i].length()-4) + "_thumb.png";
 	    	  File thumb = new File(path+thumbName);
 	    	  Bitmap scaledBitmap = null; ByteArrayOutputStream byteArrayOutputStream = null;
 	    	  if (!thumb.exists()) {
 	    		  FileOutputStream file = null;
 	    		  try {
 	    		   File img = new File(path+files[i]);
 	    		   
 	    		 // The output file is created before decoding, so every failure path below has to
 	    		 // close and delete it.
 	    		 file = new FileOutputStream(thumb);
 	    		  
 	    		  Bitmap bitmap = null;
 	    		  BitmapFactory.Options options = new BitmapFactory.Options();
 	    		  options.inJustDecodeBounds = true;
 	    		  BitmapFactory.decodeFile(img.getPath(), options);
 	    		  int w=0, h=0;
 	    		  float real_w = options.outWidth;
 	    		  float real_h = options.outHeight;
 	    		  byte[] addArray = null;
 	    		  // the decoder could not read the size: fall back to the native raw reader
 	    		  if (real_w ==0 || real_h==0) {
 	    			 int w_h[] = new int[2];
    				addArray =NativeUtils.getRawData(img.getPath(), w_h, 200, 150);
    				real_w = w_h[0]; real_h = w_h[1];
 	    		  }
	    		  final int inSize;
 	    		  float ratio;
 	    		  // Fits the longer side to 150 and scales the other side by the same ratio; for
 	    		  // example 800x600 gives w 150, ratio 0.1875 and h round(112.5) = 113.
 	    		  if (real_w>=real_h) {
 	    			 w = Math.round(Math.min(THUMB_WIDTH, THUMB_HEIGHT));
 	    			 ratio = w/real_w;
 	    			 h = Math.round(real_h*ratio);
 	    		  }
 	    		  else {
 	    			 h = Math.round(Math.min(THUMB_WIDTH, THUMB_HEIGHT));
 	    			ratio = h/real_h;
	    			 w = Math.round(real_w*ratio); 	 	    			 
 	    		  }
 	    		  // The sample size is the rounded inverse ratio, lowered by one when odd: for
 	    		  // 800x600, round(5.33) = 5 is used as 4, so the decode is 200x150 before the
 	    		  // exact scale. A value that rounds to 1 becomes 0, which BitmapFactory treats as
 	    		  // 1.
 	    		  inSize = Math.round(1/ratio);
 	               BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
 	                if (inSize % 2 != 0)
 	               sampleOptions.inSampleSize = inSize-1;
 	               else
 	            	   	sampleOptions.inSampleSize = inSize;
 	        // Raw data from the native reader is converted directly; otherwise the file is decoded
 	        // with the sample size.
 	        if(addArray == null)
 	        	bitmap = BitmapFactory.decodeFile(img.getPath(), sampleOptions);
 	           	else {
                bitmap = NDFThumbsAdapter.cymkToRgbBitmap(addArray, (int)real_w, (int)real_h);
 	           	}
                
                // Second fallback for when the normal decode returns null even though a size was
                // known.
                if (bitmap == null && real_w>0){
                	int w_h[] = new int[2];
                	addArray = NativeUtils.getRawData(img.getPath(), w_h, 200, 150);
                	bitmap =  NDFThumbsAdapter.cymkToRgbBitmap(addArray, w_h[0], w_h[1]);
                }
 	               
 	               if (bitmap==null){
 	            	  Utils.closeSafe(file);
 	            	 thumb.delete();  
	    				continue;
 	               }
 	    		  scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(w), Math.round(h), false);
 	    		  if (scaledBitmap == null){
 	            	  Utils.closeSafe(file);
 	            	  Utils.closeSafe(byteArrayOutputStream);
 	            	 thumb.delete();  
	    				continue;
 	               }
 	    		  
 	    		byteArrayOutputStream = new ByteArrayOutputStream();
 	    		scaledBitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
  
	    		byteArrayOutputStream.writeTo(file);
	    		
	    		bitmap.recycle();
	    		// createScaledBitmap can return the source itself when the sizes match, so
	    		// scaledBitmap is recycled only when it is a separate object.
	    		if (scaledBitmap!=bitmap) 
	    		if (!scaledBitmap.isRecycled())
	    			scaledBitmap.recycle();
	    		  		
 	    		  } catch (Exception e) {
 		    				Log.e(TAG, "createThumbs Exception" , e);
 		    			} finally
 		    			{
		    				Utils.closeSafe(file);
		    				Utils.closeSafe(byteArrayOutputStream);
 		    			}
 	    		  
 	    	  }
 	       }
          
		}

	  }
	  /**
	   * Extracts every entry of zipFile under outputFolder and makes a thumbnail next to each
	   * extracted PNG. outputFolder must end with a separator, because entry names are appended to
	   * it directly and the containment check would otherwise reject every entry. Any exception
	   * stops the rest of the extraction and is only logged.
	   */
	  public static void unzip (File zipFile, String outputFolder) {
		  FileInputStream  file = null;
	      FileOutputStream fos = null;
	      ByteArrayOutputStream byteArrayOutputStream = null;
	      ZipInputStream zipInput = null;
	      int BUFF_SIZE = 16384;
	      byte data[] = new byte[BUFF_SIZE];

	      try{
		      File rndfDir = new File(outputFolder);
	          if(!rndfDir.exists()) {
	          	rndfDir.mkdir();
	          }
	          
	          zipInput = new ZipInputStream(new FileInputStream(zipFile));
	          // The trailing separator keeps a sibling folder whose name starts with the same text
	          // from passing the containment check.
	          String outputPath = rndfDir.getCanonicalPath() + File.separator;
	          ZipEntry entry = zipInput.getNextEntry();
	          while(entry != null) {
	            
	              int currentByte;
               
              	  String name = entry.getName();
                
                  File destination = new File(outputFolder + name);
                  // skip entries that would be written outside the output folder
                  if(!destination.getCanonicalPath().startsWith(outputPath)) {
                  	zipInput.closeEntry();
                  	entry = zipInput.getNextEntry();
                  	continue;
                  }
                  String parent = destination.getParent();
                 
                  // Parent folders are created up front because an entry can come before its
                  // directory entry, or without one.
                  if(parent != null) {
                  	File parentFolder = new File(parent);
                  	if(!parentFolder.exists()) {
                  		parentFolder.mkdirs();
                  	}
                  }
                 
                  if(entry.isDirectory()) {
                  	destination.mkdirs();
                  	zipInput.closeEntry();
                  	entry = zipInput.getNextEntry();
                  	continue;
                  }
                  fos = new FileOutputStream(destination);
                  // Copies the entry until read returns -1 at its end, then closes the file so the
                  // PNG can be reopened for its thumbnail.
                  while((currentByte = zipInput.read(data, 0, 1024)) > -1) {
                      fos.write(data, 0, currentByte);
                    }
                    Utils.closeSafe(fos);
                    
                    zipInput.closeEntry();
                    // The next entry is fetched before thumbnailing; the thumbnail code below uses
                    // only destination and name.
                    entry = zipInput.getNextEntry();
                String filename = destination.getName();
				
						if(filename.endsWith(".png")) {
				            Bitmap bitmap = null, scaledBitmap = null;

							file = new FileInputStream(destination);
							
		                    String thumbNavName = name.substring(0, name.length()-4) + "_thumb.png";
		              	    File thumbNav = new File(outputFolder+thumbNavName);
		              	    fos = new FileOutputStream(thumbNav);

		              	    bitmap = BitmapFactory.decodeStream(file);
			                
		                    float w,h;
		              	   	// Landscape or square images get width 200 and portrait ones get
		              	   	// height 150, with the other side keeping the aspect ratio: 800x600
		              	   	// becomes 200x150, and 600x800 becomes 113x150.
		              	   	if(bitmap.getWidth() >= bitmap.getHeight()) {
		              	   		w = THUMB_WIDTH;
		              	   		h = w / bitmap.getWidth() * bitmap.getHeight();
		              	   	}
		              	   	else {
		              	   		h = THUMB_HEIGHT;
		              	   		w = h / bitmap.getHeight() * bitmap.getWidth();
		              	   	}
           	   				
		              	   	scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(w), Math.round(h), false);
		              	   	
		              	   	// When scaling fails, the empty thumbnail file is removed.
		              	   	if(scaledBitmap == null) {
		              	   		Utils.closeSafe(fos);
		              	   		thumbNav.delete();
		              	    }
		              	    else {
			              		byteArrayOutputStream = new ByteArrayOutputStream();
			              		scaledBitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
			              		byteArrayOutputStream.writeTo(fos);
			              		
			              		bitmap.recycle();
			              		if (scaledBitmap!=bitmap) 
			              		if (!scaledBitmap.isRecycled())
			              			scaledBitmap.recycle();
			              		fos.flush();
			              		Utils.closeSafe(fos);
			              		Utils.closeSafe(byteArrayOutputStream);
			              		Utils.closeSafe(file);
		              	   	}
						}
              	}
          
	      }
	      catch(Exception ex)
	      {
		     Log.e(TAG, "Exc unzipping bitmaps: "+ex.toString());
	      }
	      finally
	      {
	    	  Utils.closeSafe(fos);
	    	  Utils.closeSafe(zipInput);
	    	  Utils.closeSafe(file);
	    	  Utils.closeSafe(fos);
	    	  Utils.closeSafe(byteArrayOutputStream);
	      }
          
	     
	  }

}
