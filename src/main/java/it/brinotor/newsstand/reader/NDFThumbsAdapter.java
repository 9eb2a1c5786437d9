/*
 * Supplies thumbnail views for a list of image names, loading each "_thumb.png" file through
 * BitmapFactory or, failing that, through the native raw reader plus the CMYK-to-RGB conversion
 * that NDFImageAdapter also uses. ThumbImageView objects move between a visible list and an
 * invisible pool. getView recycles the views outside a window around the requested position, fills
 * the window with pooled or new views, then loads the bitmap for the requested one.
 */
package it.brinotor.newsstand.reader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorApplication;
import it.brinotor.SplashActivity;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.NativeUtils;
import it.brinotor.resources.R;

import java.util.ArrayList;

public class NDFThumbsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mThumbList;
	/**
	 * Views kept for positions inside the window; invisible holds recycled ones for reuse.
	 */
	private ArrayList<ThumbImageView> visible;
	private ArrayList<ThumbImageView> invisible;
	/**
	 * List size at construction, used as the half-width of the window in getView.
	 */
	private int length;
	private int firstIndex;
	private int lastIndex;
	
	public NDFThumbsAdapter(Context ctx, ArrayList<String> thumbsList) {
		mContext = ctx;
		mThumbList = thumbsList;
		
		visible = new ArrayList<ThumbImageView>();
		invisible = new ArrayList<ThumbImageView>();
		
		length = thumbsList.size();
		lastIndex = 0;
		firstIndex = 0;
	}
	
	/**
	 * Converts four bytes per pixel (C, M, Y, K, row by row) into an ARGB bitmap; if the buffer
	 * runs short, the loop stops and the remaining pixels keep their initial value.
	 */
	public static Bitmap cymkToRgbBitmap(byte[] buffer, int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int x = 0, y = 0;
		int inc = 4;
		while (y < h) {
			int firstIndex = x*inc + w*y*inc;
			if (firstIndex + inc - 1 >= buffer.length) break;
			
			int C = buffer[firstIndex] & 0xff;
			int M = buffer[firstIndex+1] & 0xff;
			int Y = buffer[firstIndex+2] & 0xff;
			int K = buffer[firstIndex+3] & 0xff;
			
			// K is added to each ink and clamped to 1, then the colour is blended from the corners
			// of the ink cube with trilinear weights.
			float fK = K/255f;
			
			double fC = Math.min(1d, C/255f+fK);
			double fM = Math.min(1d, M/255f+fK);
			double fY = Math.min(1d, Y/255f+fK);
			
			// Each weight belongs to one corner; the corner with all three inks has no term
			// because it maps to black. All bytes 0 give r = 1 and white 255,255,255, and K = 255
			// zeroes every weight, giving black.
			double r = (1-fC)*(1-fM)*(1-fY);
			double g = (1-fM)*fC*(1-fY);
			double b = (1-fC)*fM*(1-fY);
			double m = (1-fC)*(1-fM)*fY;
			double y1 = (1-fC)*fM*fY;
			double c = (1-fM)*fC*fY;
			double k = fC*fM*(1-fY);

			// Each sum multiplies the corner weights by that corner's channel value in 0..1.
			double sumR = 1*r + 
							0*g + 
							0.9137*b + 
							0.9961*m + 
							0.9882*y1 + 
							0*c + 
							0*k;
			double sumG = 1*r +
							0.6196*g +
							0*b +
							1*m +
							0*y1 +
							0.5176*c +
							0*k;
			double sumB = 1*r +
							0.7804*g +
							0.5412*b +
							0*m +
							0.0667*y1 +
							0.2118*c +
							0.4863*k;
			
			int rgb = Color.rgb((int) (255f * (float) sumR), (int) (255f * (float) sumG),	(int) (255f * (float) sumB));
			bm.setPixel(x, y, rgb);
			
			x++;
			if (x == w) { 
				x = 0;
				y++;
			}
		}
		return bm;
	}
	
	private ThumbImageView dequeueInvisibleImage() {
		// Takes the oldest pooled view, or returns null when the pool is empty.
		ThumbImageView retImg = 0 < invisible.size() ? invisible.remove(0) : null;
		return retImg;
	}
	
	/**
	 * Finds the visible view for index and loads its bitmap; returns null when no visible view has
	 * that position.
	 */
	private ThumbImageView getCurrentImageView(int index) {
		ThumbImageView currentView = null;
		for (int i=0; i<visible.size(); i++) {			
			if (visible.get(i).getPosition() == index) {
				currentView = visible.get(i);
				setupThumbImageView(currentView, index);
				break;
			}
			
		}
		return currentView;
	}
	
	private boolean imageIsDisplayed(int ix) {
		for (int i=0; i<visible.size(); i++) {
			if (visible.get(i).getPosition() == ix) return true;
		}
		return false;
	}
	
	private void setupThumbImageView(ThumbImageView thumb, int position) {
		if (thumb.getBitmap() == null) {
			Bitmap bm;
			// Drops the last four characters and appends "_thumb.png", so "a/p1.png" becomes
			// "a/p1_thumb.png".
			String currImagePath = mThumbList.get(position).substring(0, mThumbList.get(position).length()-4)+ "_thumb.png";
			String thumbPath = Paths.articlesPath + "/" + currImagePath;			
			bm = BitmapFactory.decodeFile(thumbPath);
			if (bm == null) {
				int[] size = new int[2];
				try {
					// For files BitmapFactory cannot decode, the native library reads them with a
					// 600x600 bound.
					byte[] rawData = NativeUtils.getRawData(thumbPath, size, 600, 600);
					bm = cymkToRgbBitmap(rawData, size[0], size[1]);					
				} catch (UnsatisfiedLinkError e) {
					BrinotorApplication.setStackTrace(Utils.getStackTraceFromPrint(e));
					SplashActivity.errorDialogBuilder((Activity)mContext, mContext.getString(R.string.nullex));
					return;
				}
			}
			thumb.setImageBitmap(bm);
			thumb.setScaleType(ImageView.ScaleType.CENTER);
			// The view is sized to the bitmap, which is drawn centred without scaling.
			thumb.setLayoutParams(new ViewGroup.LayoutParams(bm.getWidth(), bm.getHeight()));
		}
	}

	@Override
	public int getCount() {
		return mThumbList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		// calcolo gli indici
		firstIndex = Math.max(i-(length+1), 0);
		lastIndex = Math.min(i+length+1, mThumbList.size());		
		
		// recupero gli invisibili
		for(int x=0; x<visible.size(); x++) {
			ThumbImageView currImg = visible.get(x);
			if(currImg.getPosition() < firstIndex || currImg.getPosition() > lastIndex) {
				currImg.recycle();
				invisible.add(currImg);
			}
		}
		// Removal happens after the loop so the index walk over visible is not disturbed.
		visible.removeAll(invisible);
		
		// Fills the window's gaps from the pool first and creates new views only when the pool is
		// empty.
		for (int k = firstIndex; k < lastIndex; k++) {
			if (!imageIsDisplayed(k)) {
				ThumbImageView img = dequeueInvisibleImage();
				if (img == null) {
					img = new ThumbImageView(mContext, k);
				}
				img.setPosition(k);
				visible.add(img);
			}
		}
		
		ThumbImageView currentImg = getCurrentImageView(i);
		
		return currentImg;
	}

}
