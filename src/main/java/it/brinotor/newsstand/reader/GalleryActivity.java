/*
 * Shows images from the IMAGES intent extra in a NewsStandGallery, starting at INDEX, with a
 * caption box at the bottom and a top bar that holds a position counter and previous/next buttons.
 * onItemSelected drives the screen: it records the selected position, updates the buttons and the
 * counter, hands the view and its caption to the gallery, and decides which bars to show. The show
 * and hide methods keep mCapShow and mBarShow in step with the screen. The animated variants set
 * the flag at once and change visibility only when the slide starts or ends.
 */
package it.brinotor.newsstand.reader;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.NavActivity;
import it.brinotor.NavClickListener;
import it.brinotor.resources.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryActivity extends NavActivity implements AdapterView.OnItemSelectedListener {

	@SuppressWarnings("unused")
	private final String TAG = GalleryActivity.class.getSimpleName();

	protected TouchImageView mCurrentImage;
	protected NewsStandGallery mGallery;
	private ArrayList<String> mFileList;
	private String[] mCaptionArray;
	private int mCurrentImageIndex;
	private CaptionView mCaptionView;
	private LinearLayout mTopBar;
	private TextView mNumText;
	private ImageButton mLeftButton;
	private ImageButton mRightButton;
	/**
	 * Orientation seen at the previous selection; it starts at 0 (ORIENTATION_UNDEFINED), so with
	 * a portrait or landscape configuration the first selection counts as an orientation change,
	 * and starting in landscape hides both bars at once.
	 */
	int mOrientation;
	/**
	 * Whether the caption and the top bar are meant to be shown; each show or hide call sets them
	 * at its start, before any animation finishes, and onItemSelected and showTopBar read them to
	 * avoid repeating a show.
	 */
	boolean mCapShow, mBarShow;
	private static final int ALPHA_FULL = 255;
	/**
	 * Alpha for an edge button that cannot move further, passed to the int setAlpha whose range is
	 * 0-255.
	 */
	private static final int ALPHA_DISABLED = 65; 
	private static final int ANIMATION_DURATION = 500;
	
	/**
	 * Hides the caption either at once or by sliding it down by its own height over
	 * ANIMATION_DURATION ms; when animated, the view stays VISIBLE until the slide ends, and
	 * fill-after holds the end offset until GONE is set.
	 */
	void hideCaption(boolean animate){
		
		if (!animate){
			mCapShow = false;
			mCaptionView.setVisibility(View.GONE);
			// Removes any slide still attached, so the view is not left drawn at an animation
			// offset.
			mCaptionView.clearAnimation();
		}
		else{
			mCapShow = false;
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);		
	        anim.setDuration(ANIMATION_DURATION);
	        anim.setFillAfter(true);
	        mCaptionView.setAnimation(anim);
	        anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mCaptionView.setVisibility(View.GONE);
				}
			});
	        anim.start();
		}
	}
	
	/**
	 * Works the same as hideCaption but for the top bar, which slides up by its own height instead
	 * of down.
	 */
	void hideTopBar(boolean animate){
		
		if (!animate){
			mBarShow = false;
			mTopBar.setVisibility(View.GONE);
			mTopBar.clearAnimation();
		}
		else{
			mBarShow = false;
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);		
	        anim.setDuration(ANIMATION_DURATION);
	        anim.setFillAfter(true);
	        mTopBar.setAnimation(anim);
	        anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mTopBar.setVisibility(View.GONE);
				}
			});
	        anim.start();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newsreader_gallery);

		// onCreate expects IMAGES to be present, and onItemSelected expects CAPTIONS to hold a
		// non-null entry at every image position.
		String[] images = getIntent().getStringArrayExtra("IMAGES");
		mCaptionArray = getIntent().getStringArrayExtra("CAPTIONS");

		List<String> fileList = Arrays.asList(images);
		// Copied into an ArrayList because NDFImageAdapter takes that type.
		mFileList = new ArrayList<String>(fileList);
		mGallery = findViewById(R.id.galleryZoomed);		
		mGallery.setSpacing(20);
		mGallery.setAdapter(new NDFImageAdapter(this, mFileList));
		mGallery.setOnItemSelectedListener(this);
		// Selection callbacks fire only once a fling settles, not for each image passed during it.
		mGallery.setCallbackDuringFling(false);
		
		int index = getIntent().getIntExtra("INDEX", 0);
		mGallery.setSelection(index);
		mCaptionView = findViewById(R.id.galleryCaption);
		mCaptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		mTopBar = findViewById(R.id.gallery_bar);
		mTopBar.bringToFront();
		mNumText = findViewById(R.id.number);
		mLeftButton = findViewById(R.id.left_button);
		mRightButton = findViewById(R.id.right_button);
		mLeftButton.setOnClickListener(new NavClickListener(){

			@Override
			public void onSingleClick(View v) {
				// Moves one image back with animation; this bound matches the button being
				// disabled at position 0.
				if (mCurrentImageIndex > 0)
					mGallery.setSelection(mCurrentImageIndex-1, true);
			}
			
		});
		mRightButton.setOnClickListener(new NavClickListener(){

			@Override
			public void onSingleClick(View v) {
				// Moves forward only while a next position exists; with 5 images it works up to
				// index 3.
				if (mCurrentImageIndex+1 < mGallery.getCount())
					mGallery.setSelection(mCurrentImageIndex+1, true);
			}
			
		});
		
		// Both bars start out marked as shown, and the first selection may hide them.
		mCapShow = true;
		mBarShow = true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Selections that arrive without a view change nothing.
		if (v != null)
		{
			// trovo l'indice corrente
			mCurrentImageIndex = position;
			
			// imposto la visibilità dei button
			if (mCurrentImageIndex+1 == mGallery.getCount()){
				// At the last image the next button is disabled and dimmed; with a single image
				// both buttons end up disabled.
				mRightButton.setEnabled(false);
				mRightButton.setAlpha(ALPHA_DISABLED);
			}
			else{
				mRightButton.setEnabled(true);
				mRightButton.setAlpha(ALPHA_FULL);
			}
			if (mCurrentImageIndex == 0){
				mLeftButton.setEnabled(false);
				mLeftButton.setAlpha(ALPHA_DISABLED);
			}
			else{
				mLeftButton.setEnabled(true);
				mLeftButton.setAlpha(ALPHA_FULL);
			}

			// imposto la nuova vista
			mGallery.mImage = (TouchImageView) v;
		
			// Captions are indexed by the same position as images.
			String caption = mCaptionArray[position];
			
			
			// The selected view gets its caption and is re-centred, and the gallery's imageChanged
			// flag is raised.
			mGallery.mImage.caption = caption;
			mGallery.mImage.centerImage();
			mGallery.imageChanged = true;
			// setta il testo numerico relativo all'immagine
			mNumText.setText((position+1)+"/"+mGallery.getCount());
						
			// Rotation is detected by comparing the orientation at this selection with the one
			// stored at the previous selection.
			int oldOrientation = mOrientation;
			// switch sulle modalità di visualizzazione dei titles
			mOrientation = getResources().getConfiguration().orientation;
			boolean orientationChanged = mOrientation == oldOrientation ? false : true;
			mOrientation = getResources().getConfiguration().orientation;
			boolean isLandscape = mOrientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
			
			// se sono landscape e ho ruotato nascondo entrambe le barre
			if (isLandscape && orientationChanged){
				// After a change into landscape, both bars are hidden without animation; from then
				// on, in landscape the caption returns only while the bar is visible.
				hideTopBar(false);
				hideCaption(false);
			}
			
			// With a non-empty caption, the text is scrolled back to the top, then the bars are
			// restored depending on orientation and zoom.
			if (caption.length() > 0){
				
				mCaptionView.setText(caption);
				mCaptionView.scrollTo(0, 0);
				
									
				// In portrait a hidden caption comes back only when the image is not zoomed past
				// its minimum scale.
				if (!mCapShow && mGallery.mImage.currentScale <= mGallery.mImage.minScale && !isLandscape)
					showCaption(true);
				// In portrait a hidden top bar always comes back when a caption is present.
				if (!mBarShow && !isLandscape)
					showTopBar(true);
				
				// In landscape the caption is shown only alongside a visible top bar.
				if (isLandscape && mBarShow && !mCapShow)
					showCaption(true);
			}
			else {
				// An empty caption hides the box immediately, whatever the orientation.
				mCaptionView.setText("");
				hideCaption(false);
			}
						
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clears the gallery's reference to the current image when nothing is selected.
		mGallery.mImage = null;
		
	}
	
	/**
	 * Reverses hideCaption: the view slides up into place from one own-height below and becomes
	 * VISIBLE when the slide starts; unlike showTopBar, it does not check its flag first.
	 */
	void showCaption(boolean animate){
		
		if (!animate){
			mCapShow = true;
			mCaptionView.clearAnimation();
			mCaptionView.setVisibility(View.VISIBLE);
		}
		else{
			mCapShow = true;
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);		
	        anim.setDuration(ANIMATION_DURATION);
	        anim.setFillAfter(true);
	        mCaptionView.setAnimation(anim);
	        anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					mCaptionView.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
	        anim.setFillAfter(true);
	        anim.start();
		}
	}
	
	void showTopBar(boolean animate){
		
			// Does nothing when mBarShow is already set, so repeated calls do not restart the
			// slide.
			if (!mBarShow){
				if (!animate){
					mBarShow = true;
					mTopBar.clearAnimation();
					mTopBar.setVisibility(View.VISIBLE);
				}
				else {
					mBarShow = true;
					// Slides down into place from one own-height above; the bar becomes VISIBLE
					// when the slide starts.
					TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);		
			        anim.setDuration(ANIMATION_DURATION);
			        anim.setFillAfter(true);
			        mTopBar.setAnimation(anim);
			        anim.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							mTopBar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
			        anim.start();
				}
			}
	}
}
