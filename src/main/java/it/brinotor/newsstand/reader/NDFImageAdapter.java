/*
 * Serves one full-display TouchImageView per gallery position, each showing a pre-scaled PNG
 * cached next to the source image. When a view needs an image whose cached copy is missing, a
 * single background ImageLoader is started. It walks the whole list and decodes each uncached
 * image through BitmapFactory, or through the native raw reader and CMYK conversion when
 * BitmapFactory cannot read the file. It then shrinks the image to fit the display's longer side
 * and writes the cache file. After each save it posts to the handler, and the adapter refreshes
 * only if the saved image is the position last requested by getView.
 */
package it.brinotor.newsstand.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import it.brinotor.appcommons.Paths;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.NativeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class NDFImageAdapter extends BaseAdapter {
	
	/** 
	 * A class that loads a bitmap once and saves it to disk
	 * 
	 */
	private class ImageLoader extends Thread {
		
		/**
		 * Quality passed to compress; PNG is lossless, so Bitmap.compress ignores this value.
		 */
		private static final int PNG_QUALITY = 80;

		public void run() {
			super.run();
			int i = 0;
			
			// The display's longer side limits both image dimensions, so a cached image fits
			// either orientation.
			float dispHeight = (float) mDisplay.getHeight();
			float dispWidth = (float) mDisplay.getWidth();
			float maxLength = Math.max(dispWidth, dispHeight);
			
			while (i < mNdfImageList.size()) {
										
				String path = Paths.articlesPath + "/" + mNdfImageList.get(i);
				// Cache name: every ".png" in the path becomes "scaled.png", so "x/a.png" becomes
				// "x/ascaled.png"; an existing cache file is never rebuilt.
				String scaledPath = path.replace(".png", "scaled.png");
				File currFile = new File(scaledPath);
				if (!currFile.exists()) {
					// prendo le dims dell'immagine senza caricarla (inJustDecodeBounds = true)
					int[] size = new int[2];		
					float originalWidth;
					float originalHeight;
					byte[] rawBytes = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;			
					BitmapFactory.decodeFile(path, options);
					originalWidth = options.outWidth;
					originalHeight = options.outHeight;
					
					// A non-positive width means BitmapFactory could not read the file, so the
					// native reader returns four bytes per pixel and fills size with the width and
					// height.
					if (originalWidth <= 0){
						rawBytes = NativeUtils.getRawData(path, size, (int)dispWidth, (int)dispHeight);
						originalWidth = size[0];
						originalHeight = size[1];
					}
					float sampleSize = 1;
					float targetWidth,targetHeight;

					//se le dims superano height o width originali dello schermo calcolo i ridimensionamenti 
					if (originalWidth > maxLength || originalHeight > maxLength) {
						// calcolo l'x necessario (caso target wide)
						float multFactor;

						// Scales the longer side to maxLength and keeps the aspect ratio; with a
						// 1280 limit, a 3000x2000 image gives factor 0.4267, target 1280x853 and
						// sampleSize about 2.34.
						if (originalWidth > originalHeight) {
							targetWidth = maxLength;
							multFactor = targetWidth/originalWidth;
							targetHeight = (multFactor)*originalHeight;
							
						} else {
							// l'x necessario nello schermo è y
							targetHeight = maxLength;
							multFactor = targetHeight/originalHeight;
							targetWidth = (multFactor)*originalWidth;
						}
						// il samplesize è l'inverso del moltiplicatore
						sampleSize = 1 / multFactor;
					} else {
						// altrimenti va bene l'immagine originale
						targetHeight = originalHeight;
						targetWidth = originalWidth;
					}
					
					
					options = new BitmapFactory.Options();
					// Rounds the ratio and lowers odd results above 1 by one, so 2.34 gives 2, 3.2
					// gives 2 and 5 gives 4; the decoder reduces by this factor before the exact
					// resize below.
					int powerOf_2_SampleSize = Math.round(sampleSize);
					if ((powerOf_2_SampleSize != 1) && (powerOf_2_SampleSize % 2 != 0)) {
						powerOf_2_SampleSize--;
					}
					options.inSampleSize = powerOf_2_SampleSize;
					
					
					Bitmap bm = null;
				
					// inSampleSize applies only to the BitmapFactory path; raw CMYK data is
					// converted at full size.
					if (rawBytes == null)
						bm = BitmapFactory.decodeFile(path, options);
					else
						bm = NDFThumbsAdapter.cymkToRgbBitmap(rawBytes, (int)originalWidth, (int)originalHeight);
					
					// If decoding still produced nothing, the native reader is tried once more.
					if (bm == null) {
						size = new int[2];
						rawBytes = NativeUtils.getRawData(path, size, (int) dispWidth, (int) dispHeight);
						bm = NDFThumbsAdapter.cymkToRgbBitmap(rawBytes, (int)(float) size[0], (int)(float) size[1]);
					}
					if (bm != null) {
						// This resize sets the exact final size; the source is recycled only when
						// createScaledBitmap returned a different object, since it can return the
						// same bitmap.
						Bitmap bmResized = Bitmap.createScaledBitmap(bm, (int) targetWidth, (int) targetHeight, false);
						if (bmResized != bm) {
							bm.recycle();
						}
						if (bmResized != null) {
							FileOutputStream fos = null;
							try {
								// Written to a temporary file first, so the cached copy only appears once complete.
								File f = new File(scaledPath + ".tmp");
								fos = new FileOutputStream(f);
								boolean written = bmResized.compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, fos);
								fos.close();
								// The rename happens only when compress reports success, so a
								// failed write leaves no cache file and the image is rebuilt by a
								// later loader.
								if (written) {
									f.renameTo(currFile);
								}
								final int position = i;
								// Runs on the handler's thread; a refresh happens only when the
								// saved position was the last one passed to getView, so saves for
								// other positions do not rebuild views.
								mHandler.post(new Runnable() {
									public void run() {
										// invoco la visualizzazione subito dopo aver salvato l'immagine
										if (position == lastIndex)
											notifyDataSetChanged();
									}
								});
								
							} catch (Exception e) {
								// Errors are logged and the loop goes on to the next image.
								Log.e(TAG, "Exc on compressing bitmap: " + e.toString());
							} finally {
								Utils.closeSafe(fos);
							}
						}
					} 
				}
				i++;
			}
		}		
	}

	private static final String TAG = "NDFImageAdapter";
	private Context mContext;
	/**
	 * Created in the constructor, so posted refreshes run on the thread that built the adapter.
	 */
	private Handler mHandler;
	private ArrayList<String> mNdfImageList;
	private Display mDisplay;
	
	/**
	 * Started at most once per adapter and never cleared, so every missing file depends on that
	 * single pass over the list.
	 */
	private ImageLoader imgL;
	
	/**
	 * Position of the most recent getView call, read by the runnables the loader posts.
	 */
	private int lastIndex;
	
	public NDFImageAdapter(Context ctx, ArrayList<String> imageList) {
		mContext = ctx;
		mHandler = new Handler();
		mNdfImageList = imageList;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = wm.getDefaultDisplay();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero items.
		return (mNdfImageList != null && mNdfImageList.size() > 0) ? mNdfImageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows the cached scaled image when it exists; otherwise it starts the loader and leaves the
	 * view empty until a refresh after the file is saved.
	 */
	private void setupTouchImageView(TouchImageView img, int position) {		
		img.mPosition = position;
		String filePath = Paths.articlesPath + "/" + mNdfImageList.get(position);
		// setta quella già salvata prima per evitare che prenda il vecchio
		filePath = filePath.replace(".png", "scaled.png");
		File f = new File(filePath);
		if (f.exists()) {	
			int height = mDisplay.getHeight();
			int width = mDisplay.getWidth();
			
			Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
			img.setImage(bm, width, height);												
		} else {
			if (imgL == null) {
				imgL = new ImageLoader();
				imgL.start();
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		lastIndex = position;
		// A new view is made on every call; convertView is not reused.
		TouchImageView currView = new TouchImageView(mContext, position, 1);
		
		// preparo i layoutparam della gallerya in base alle dimensioni del device
		int width = mDisplay.getWidth();
		int heigth = mDisplay.getHeight();
		// Each view is sized to the full display.
		Gallery.LayoutParams lp = new Gallery.LayoutParams(width, heigth);
		currView.setLayoutParams(lp);
		
		// Applico l'immagine alla vista
		setupTouchImageView(currView, position);
		
		return currView;
	}

}
