/*
 * Shows one downloaded article as a scrolling list of styled text rows, then an image thumbnail
 * strip and a row of action buttons. onCreate reads the "ID" extra and either renders the parsed
 * article already held in the static mNdfObject, or shows a progress dialog and starts
 * UpdateNdfObject. That thread parses the file off the UI thread and signals handler, which runs
 * load() and dismisses the dialog. Font size, fonts, top-bar height and hidden state are static,
 * so they carry over to later instances; finish() clears the parsed article and the hidden flag.
 * One click listener routes button ids to rating (gated by login status), email sharing, opening
 * the article link, opening the PDF, or closing.
 */
package it.brinotor.newsstand.reader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.evvetro.core.internal.CoreActivity;

import it.brinotor.appcommons.Paths;
import it.brinotor.NavClickListener;
import it.brinotor.account.AccountRequests;
import it.brinotor.common.Utils;
import it.brinotor.newsstand.lib.NDFFormattedText;
import it.brinotor.newsstand.lib.NDFImage;
import it.brinotor.newsstand.lib.NDFObject;
import it.brinotor.newsstand.lib.NDFUtils;
import it.brinotor.newsstand.lib.NewsStandLib;
import it.brinotor.resources.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import uv.middleware.UVMiddleware;

/**
 * Built by onCreate; load() may run later from the handler, so every view it touches (mScrollView,
 * mGallery) is looked up in onCreate first.
 */
public class NewsreaderActivity extends CoreActivity {
	// Animation
			static final int ANIMATION_DURATION = 300;
	
	public static final float MIN_FONT_SIZE=12.0f;
	/**
	 * Applied by onCreate only while the static mFontSize is still null; load() passes sizes as
	 * raw pixels.
	 */
	public static final float DEFAULT_FONT_SIZE=24.0f;
	public static final float MAX_FONT_SIZE=60;
	public static final float INCR=4f;
	/**
	 * Last nonzero measured height of the top bar. A bar already set to GONE measures 0, so
	 * hideTopBar and showTopBar keep this value to shift the scroll view.
	 */
	private static int mTopBarHeight;
	private static Typeface mCurrentFont;
	private static Typeface mCurrentBoldFont;
	/**
	 * Parsed article shared by all instances: a recreated activity renders it without parsing
	 * again, and finish() nulls it.
	 */
	private static NDFObject mNdfObject;
	private LinearLayout mScrollView;
	private int mOrientation;
	private String mFileName;
	private ProgressDialog mProgressDialog;
	private ArrayList<String> mNdfImagesList;
	private static final String TAG = NewsreaderActivity.class.getSimpleName();
	/**
	 * Read by onResume, which re-applies hideTopBar(0) so the bar stays hidden across pause and
	 * resume; reset by finish() and showTopBar.
	 */
	static boolean mTopbarIsHidden=false;
	/**
	 * Boxed and null until the first onCreate sets the default; getFontSize unboxes it, so calling
	 * that before then throws NullPointerException.
	 */
	private static Float mFontSize;
	private HorizontalListView mGallery;
	private AccountRequests accountRequests;
	private Typeface normalFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	private Typeface boldFont = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
	/**
	 * Stays -1 when the launching intent has no "ID" extra; openPdf then does nothing.
	 */
	private long ndfId = -1;
	private String[] mCaptionsArray;
	private View mPdfButton;
	private View mModTextButton;
	private static final int EMAIL_SENT = 0;
	private Intent emailIntent;
	private QuickAction mPopUp;
	
	/**
	 * Static like the font size; onCreate sets it to 0 only the first time.
	 */
	static Integer mFontPos;
	/**
	 * Created with the no-argument constructor during construction on the main thread, so it is
	 * bound to the main looper and load() touches views on the UI thread even though the worker
	 * thread sends the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs even when the activity is finishing; the static is then still null, so load()
			// adds nothing and only the dialog is dismissed.
			load();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	};
	private UpdateNdfObject updateNdfObject;

	/**
	 * Parses <articlesPath>/<id>.ndf off the UI thread and stores the result in the static
	 * mNdfObject before signalling the handler, unless the reader was left meanwhile. A recreated
	 * activity can then reuse the object without parsing again.
	 */
	private class UpdateNdfObject extends Thread {

		public UpdateNdfObject() {
			super();
		}

		@Override
		public void run() {
			// Thread was built without a Runnable, so this call does nothing; the parsing below is
			// the whole job.
			super.run();
			// For ID 42 the path is "<articlesPath>/42.ndf", with "42" also passed as the name.
			NDFObject ndfObject = new NewsStandLib().openNDf(Paths.articlesPath
					+ "/" + mFileName + ".ndf", mFileName);
			// finish() has cleared the static for the next article; it stays cleared.
			if (!isFinishing())
				mNdfObject = ndfObject;
			// Sent in both branches, so the progress dialog is dismissed even if the result was
			// dropped.
			handler.sendEmptyMessage(0);
		}

	}
	
	public static Typeface getCurrentBoldFont() {
		return mCurrentBoldFont;
	}

	public static Typeface getCurrentFont() {
		return mCurrentFont;
	}

	public static float getFontSize() {
		return mFontSize;
	}

	private void goToMagazine() {
		String url = mNdfObject.getLink();
		if (url == null || url.equals("")) {
			url = "http://www.chartmaker.example";
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Appends one TextView per article row, then fills the gallery and adds the button bar. It
	 * does nothing when no article is parsed. Each call appends again, so it runs once per
	 * instance: from onCreate when the article is cached, otherwise from handler.
	 */
	private void load() {
		if (mNdfObject != null) {
			Vector<NDFFormattedText> rows = mNdfObject.getRows();

			for (int i = 0; i < rows.size(); i++) {
				NDFFormattedText row = rows.elementAt(i);
				TextView textView = new TextView(this);

				LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(lp);
				NDFFormattedText mRow = row;

				// Lets emails, map addresses, phone numbers and web URLs inside row text become
				// tappable.
				textView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES
						| Linkify.MAP_ADDRESSES | Linkify.PHONE_NUMBERS
						| Linkify.WEB_URLS);
				textView.setTextColor(Color.BLACK);
				textView.setHighlightColor(Color.BLACK);
				// Fully transparent, so the layout's own background shows behind each row.
				textView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				String text = mRow.getRow();
				CharSequence underlined = null;
				textView.setTag(mRow.getType());
				float fontSize = 0.0f;
				// font size and weight depend on the row type
				switch (mRow.getType()) {

				case NDFUtils.FONT_TYPE_TITLE:
					fontSize = getFontSize() + 10;
					textView.setTypeface(boldFont);
					break;
				// FONT_TYPE_BLANK blanks its text and falls through to the body-text case, so it
				// renders as an empty line at the normal size. Unlisted types keep fontSize 0.
				case NDFUtils.FONT_TYPE_BLANK:
					text = "";
				case NDFUtils.FONT_TYPE_TESTO:
				case NDFUtils.FONT_TYPE_IMAGE:
				case NDFUtils.FONT_TYPE_LINKT:
					fontSize = getFontSize();
					textView.setTypeface(normalFont);
					break;
				case NDFUtils.FONT_TYPE_SUBTI: {
					fontSize = getFontSize();
					textView.setTypeface(boldFont);
					break;
				}
				case NDFUtils.FONT_TYPE_TEXTU: {
					fontSize = getFontSize();
					// The "<BR>" markers are removed before the underline span is built, so the
					// span covers exactly the visible text.
					SpannableString content = new SpannableString(text.replace("<BR>", ""));
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					underlined = content;
					textView.setTypeface(normalFont);
					break;
				}

				}
				// Strips markers for every other type; an underlined row uses its already-stripped
				// span instead of this string.
				text = text.replace("<BR>", "");
				textView.setText(underlined != null ? underlined : text);
				// Sizes are raw pixels, not sp; with the default size of 24 a FONT_TYPE_TITLE row
				// is drawn at 34 px.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				mScrollView.addView(textView);
			}

			// Paths are relative, "<id>/toExp/<image>"; for ID 42 and image "a.jpg" this gives
			// "42/toExp/a.jpg". mCaptionsArray is filled at the same index, so path j and caption
			// j always belong to the same image.
			mNdfImagesList = new ArrayList<String>();
			Vector<NDFImage> images = mNdfObject.getImages();
			mCaptionsArray = new String[images.size()];
			for (int j = 0; j < images.size(); j++) {
				mNdfImagesList.add(
						j,
						mFileName + "/toExp/"
								+ images.get(j).getImage());
				String caption = images.get(j).getDidascalia();
				mCaptionsArray[j] = caption;
			}

			NDFThumbsAdapter mAdapterGaller = new NDFThumbsAdapter(this, mNdfImagesList);
			mGallery.setAdapter(mAdapterGaller);
			mGallery.setVisibility(View.VISIBLE);
			// The tapped position and the full path and caption arrays are passed, so the gallery
			// opens on the chosen image and can page through all of them.
			mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Intent i = new Intent(NewsreaderActivity.this, GalleryActivity.class);
					i.putExtra("INDEX",position);
					String[] imgs = new String[mNdfImagesList.size()];
					mNdfImagesList.toArray(imgs);
					i.putExtra("IMAGES", imgs);
					i.putExtra("CAPTIONS", mCaptionsArray);
					NewsreaderActivity.this.startActivity(i);
			    }
			});
			
			// Inflated without a parent and added at the end of the text column by the addView
			// call below. The matching "Title" buttons live in the activity layout, and both
			// copies share clickListener.
			ViewGroup bottomView = (ViewGroup) getLayoutInflater().inflate(R.layout.newsreader_buttons, null);
			Utils.setViewOnClickListener(bottomView, R.id.rateReviewButton, clickListener);
			Utils.setViewOnClickListener(NewsreaderActivity.this, R.id.rateReviewButtonTitle, clickListener);
			Utils.setViewOnClickListener(bottomView, R.id.tellAFriendButton, clickListener);
			Utils.setViewOnClickListener(NewsreaderActivity.this, R.id.tellAFriendButtonTitle, clickListener);
			Utils.setViewOnClickListener(bottomView, R.id.goToMagazineButton, clickListener);
			Utils.setViewOnClickListener(NewsreaderActivity.this, R.id.goToMagazineButtonTitle, clickListener);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			mScrollView.addView(bottomView, params);	
		}
	}
	
	/**
	 * Routes by view id. Ids not listed fall through and do nothing.
	 */
	private NavClickListener clickListener = new NavClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			int vId = v.getId();
			Log.i(TAG, "onClick " + vId);
			switch(vId) {
				case R.id.rateReviewButton:
				case R.id.rateReviewButtonTitle:
					startRateActivity();
					break;
				
				case R.id.tellAFriendButton:
				case R.id.tellAFriendButtonTitle:
					sendArticleByEmail();
					break;
				case R.id.goToMagazineButton:
				case R.id.goToMagazineButtonTitle:
					goToMagazine();
					break;
				case R.id.pdf_button:
					openPdf();
					break;
				case R.id.backToLibrary:
					finish();
					break;
			}
		}
	};

	/**
	 * Looks for the PDF under "<articlesPath>/<id>/toExp/<pdfPath>" and only logs when it is
	 * absent. If no installed app handles "application/pdf", an error dialog offers a store
	 * listing for a viewer or a cancel button.
	 */
	private void openPdf() {
		if (ndfId != -1) {
			String id = String.valueOf(ndfId);
			String pdfName = "";
			if(mNdfObject != null){
				pdfName = mNdfObject.getPdfPath();
			}
			File file = new File(Paths.articlesPath,id.concat("/toExp/"+pdfName));
			Log.i(TAG, " "+file);
			if (!file.exists()) {
				Log.e(TAG, "cannot find the file.. exit");
			} else {
				Uri uri = Utils.discoverUriFromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/pdf");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle(R.string.error);
					dialog.setMessage(getString(R.string.no_pdf_viewer));
					dialog.setButton(DialogInterface.BUTTON_POSITIVE,
							getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dlgInterface,
										int arg1) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
									startActivity(intent);
								}

							});
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
							getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dlgInterface,
										int arg1) {
									dlgInterface.dismiss();
								}

							});
					// Prevents showing a dialog from an activity that is already going away.
					if (!isFinishing())
						dialog.show();
				}
			}
		}
		
	}

	/**
	 * Method for starting chooser for sending article by email.
	 */
	private void sendArticleByEmail() {
		// A null title or author is replaced by a single space before both go into the email body
		// format string.
		String title = mNdfObject.getTitle();
		if (title == null) {
			title = " ";
		}
		String autor = mNdfObject.getAuthor();
		if (autor == null) {
			autor = " ";
		}
		String text = getString(R.string.article_email_body, title, autor);
		
		// The recipient list is empty, so the user picks addresses in the chosen app;
		// onActivityResult ignores the EMAIL_SENT request code.
		emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[] {});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        emailIntent.setType("text/plain");
        startActivityForResult(emailIntent, EMAIL_SENT);
	}

	/**
	 * Static setters: the new value affects rows built by later load() calls, not views already on
	 * screen.
	 */
	public static void setCurrentBoldFont(Typeface currentBoldFont) {
		NewsreaderActivity.mCurrentBoldFont = currentBoldFont;
	}

	public static void setCurrentFont(Typeface currentFont) {
		NewsreaderActivity.mCurrentFont = currentFont;
	}


	public static void setFontSize(float fontSize) {
		NewsreaderActivity.mFontSize = fontSize;
	}
	
	
	/**
	 * Branches on the middleware login status value: 0 shows the login dialog, 1 opens rating
	 * directly, 2 shows the nickname dialog. Any other value, or a null accountRequests, does
	 * nothing.
	 */
	private void startRateActivity() {
		if (accountRequests != null) {
			switch (UVMiddleware.GetUserLoginStatus()) {
			case 0:
				accountRequests.showLoginDialog(AccountRequests.SeductiveLoginOrder.Default, true, true);
				break;
			
			case 1:
				startRateAndReviewActivity();
				break;
				
			case 2:
				accountRequests.showNicknameDialogIfNeeded(true);
				break;
			}
		}
	}
	
	/**
	 * Passes ndfId under "ID", the same key this activity reads from its own intent.
	 */
	private void startRateAndReviewActivity() {
		
		Bundle b = new Bundle();
		b.putLong("ID", ndfId);
		Intent i = new Intent(this, RateAndReviewActivity.class);
		i.putExtras(b);
		startActivity(i);
	}
	
	/**
	 * Clearing the statics means the next reader parses its article afresh and starts with the top
	 * bar visible.
	 */
	@Override
	public void finish() {
		super.finish();
		mNdfObject = null;
		mTopbarIsHidden=false;
	}
	
	public LinearLayout getScrollView() {
		return mScrollView;
	}

	/**
	 * 
	 * <b>Hide Top Bar</b>.
	 * Animates the top bar away and extends the scroll view over its space.
	 * @param duration animation duration
	 */
	public void hideTopBar(int duration) {
		// Slides the scroll view up by its top offset while the bar slides up by its own height
		// and fades. When the scroll animation starts, the scroll view is laid out taller by
		// mTopBarHeight. At the end, animations are cleared and the bar is set to GONE. A duration
		// of 0 applies this at once, as onResume does.
		final ViewGroup view = findViewById(R.id.topbar);
		final TouchView scrollView = findViewById(R.id.scroll);
		mTopbarIsHidden=true;
		if (view.getHeight()>0) {
			mTopBarHeight = view.getHeight();
		}
		Animation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f
						+ (-scrollView.getTop()));
		translateAnimation.setDuration(duration);
		scrollView.setAnimation(translateAnimation);
		translateAnimation.start();
		Animation topbarAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		topbarAnimation.setDuration(duration);
		view.setAnimation(topbarAnimation);
		topbarAnimation.start();
		AlphaAnimation disappearAnimation = new AlphaAnimation(1.0f, 0.0f);
		disappearAnimation.setDuration(duration);
		view.setAnimation(disappearAnimation);
		disappearAnimation.start();
		scrollView.invalidate();
		view.invalidate();
		mGallery.invalidate();
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				scrollView.clearAnimation();
				view.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				scrollView.layout(scrollView.getLeft(), scrollView.getTop(),
						scrollView.getRight(), scrollView.getBottom()
								+ mTopBarHeight);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only NAV_ACTIVITIES_REQUEST_CODE re-checks login; rating opens when the status is then 1.
		if (requestCode == AccountRequests.NAV_ACTIVITIES_REQUEST_CODE) {
			if (UVMiddleware.GetUserLoginStatus() == 1) {
				startRateAndReviewActivity();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mOrientation = newConfig.orientation;
		// Re-shows the gallery after a rotation, but only when it has thumbnails.
		if (mGallery.getCount()>0) {
			mGallery.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceBundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.loading));
		}
		mOrientation = getResources().getConfiguration().orientation;
		setContentView(R.layout.newsreader);
		mGallery = findViewById(R.id.gallery);
		mGallery.setSpacing(getResources().getDimensionPixelSize(R.dimen.newsreader_gallery_spacing));
		Intent intent = getIntent();
		// A missing extra gives -1, so mFileName becomes "-1"; an ID of 42 becomes "42".
		ndfId = intent.getLongExtra("ID", -1);
		mFileName = String.valueOf(ndfId);
		if (mFontSize==null) {
			setFontSize(DEFAULT_FONT_SIZE);
		}
		if (mFontPos==null) {
			mFontPos = 0;
		}
		
		mPdfButton = findViewById(R.id.pdf_button);
		mPdfButton.setOnClickListener(clickListener);
		mModTextButton = findViewById(R.id.mod_text_button);
		// Shrinks the first character of the label to 0.78 and the second to 0.2 of normal size;
		// the spans need the string to have at least two characters.
		SpannableString content = new SpannableString(getString(R.string.textSizeAA));
        content.setSpan(new RelativeSizeSpan(0.78f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new RelativeSizeSpan(0.2f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(mModTextButton instanceof Button){
        	((Button)mModTextButton).setText(content);
        }
		// Popup anchored to the text-size button, shown on each single click.
		mPopUp = new QuickAction(mModTextButton);
		mModTextButton.setOnClickListener(new NavClickListener() {
            
            @Override
            public void onSingleClick(View v) {
                    mPopUp.show();
            }
		});
		
		mScrollView = findViewById(R.id.scrolltext);
	    
		
		// A cached article renders synchronously. Otherwise the dialog is shown, unless it is
		// already showing or the activity is finishing, and the parser thread starts.
		if (mNdfObject != null) {
			load();
		} else {
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				if (!isFinishing())
					mProgressDialog.show();
			}
					
			updateNdfObject = new UpdateNdfObject();
			updateNdfObject.start();
		}
		Utils.setViewOnClickListener(this, R.id.backToLibrary, clickListener);
		
		accountRequests = new AccountRequests(this, TAG);
		// After a successful login, status 1 opens rating unless showActivitiesFragment() returns
		// true, and status 2 shows the nickname dialog.
		accountRequests.setResultListener(new AccountRequests.LoginResultListenerInterface() {
			@Override
			public void getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult result) {
				if (result == AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS) {
					if (UVMiddleware.GetUserLoginStatus() == 1
							&& !accountRequests.showActivitiesFragment()) {
						startRateAndReviewActivity();
					}
					if (UVMiddleware.GetUserLoginStatus() == 2) {
						accountRequests.showNicknameDialogIfNeeded(false);
					}
				}
			}
		});
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mOrientation = getResources().getConfiguration().orientation;
		// Hides the strip while it has no thumbnails, for example before the background parse
		// finishes.
		if (mGallery.getCount()==0) {
			mGallery.setVisibility(View.GONE);
		} else {
			mGallery.setVisibility(View.VISIBLE);
		}
		if (mTopbarIsHidden) {
			hideTopBar(0);
		}
	}

	/**
	 * 
	 * <b>Show Top Bar</b>.
	 * Animates the top bar back in and shrinks the scroll view below it.
	 * @param duration animation duration
	 */
	public void showTopBar(final int duration) {
		
		// Mirrors hideTopBar: the bar slides down from above while fading in. The scroll view
		// moves from its current top to top plus mTopBarHeight; with a hidden-state top of 0 and a
		// 60 px bar, it moves from 0 to 60. At the end its bottom is laid out 60 px shorter and
		// the bar becomes visible.
		final ViewGroup topbar = findViewById(R.id.topbar);
		final TouchView scroll = findViewById(R.id.scroll);
		mTopbarIsHidden=false;
		if (topbar.getHeight()>0) {
			mTopBarHeight = topbar.getHeight();
		}
		Animation translateAnimationScrollView = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, scroll.getTop(), Animation.ABSOLUTE, 0.0f
						+ scroll.getTop()+mTopBarHeight);
		translateAnimationScrollView.setDuration(duration);
		scroll.setAnimation(translateAnimationScrollView);
		translateAnimationScrollView.start();
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(duration);
		topbar.setAnimation(translateAnimation);
		translateAnimation.start();
		AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
		appearAnimation.setDuration(duration);
		topbar.setAnimation(appearAnimation);
		appearAnimation.start();
		scroll.invalidate();
		topbar.invalidate();
		mGallery.invalidate();
		translateAnimationScrollView.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				scroll.layout(scroll.getLeft(), scroll.getTop(),
						scroll.getRight(), scroll.getBottom()
								- mTopBarHeight);
				
				topbar.setVisibility(View.VISIBLE);
				topbar.clearAnimation();
				scroll.clearAnimation();
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
	}

}
