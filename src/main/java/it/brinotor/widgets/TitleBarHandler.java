/*
 * Sets up a title bar with a title text, a left button and a right button, either in an activity's
 * custom window title, a dialog's custom title, or a ViewGroup the caller supplies. The
 * left-button mode comes from intent extras, with separate values for large and normal screens,
 * and it can replace the text and icon the caller passes. Each button set through configureButton
 * is recorded, so that closeHandler can hide the ones that were never set. Every setter returns
 * early or returns null when no title bar is attached.
 */
package it.brinotor.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import unnamed.CoroutineGuard;

public class TitleBarHandler
{
 	/**
 	 * Left-button mode used on normal screens: 0 keeps the caller's text, 1 to 3 choose a preset,
 	 * and any other value clears the text.
 	 */
 	public int leftButtonMode = 0;
 	public int leftButtonModeHd = 0;
 	public ViewGroup titleBar;
 	/**
 	 * Ids of the buttons set through configureButton; closeHandler reads this set.
 	 */
 	private final java.util.Set<Integer> configuredButtons = new java.util.HashSet<>();

 	
 	/**
 	 * Any IllegalStateException from the constructor is logged and turned into a null result, so
 	 * callers must check for null.
 	 */
 	public static TitleBarHandler create(Activity activity) {
        try {
        	return new TitleBarHandler(activity);
        }
        catch(IllegalStateException e) {
        	GRMNLog.Companion.e("TranslucentListActivity", e.getMessage());
        	return null;
        }
	}
 	
 	/**
 	 * Requests the custom title layout before looking up titleBar, so the lookup finds the views
 	 * from that layout. Both modes default to 0 when the intent has no extra.
 	 */
 	public TitleBarHandler(Activity activity) {
 		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.default_blue_titlebar);
 		leftButtonMode = activity.getIntent().getIntExtra("TitleBar.left_button_mode", 0);
 		leftButtonModeHd = activity.getIntent().getIntExtra("TitleBar.left_button_mode_hd", 0);
 		titleBar = activity.findViewById(R.id.titleBar);

 		if(titleBar == null) {
 			CoroutineGuard.fail("Window.FEATURE_CUSTOM_TITLE not set");
 			throw null;
 		}
 	}

 	/**
 	 * Leaves titleBar null and both modes at 0; setViewGroupHandler fills in the bar.
 	 */
 	public TitleBarHandler() {
 	}

 	public final void setTitle(CharSequence title) {
 		if(titleBar == null) {
 			return;
 		}

 		TextView title_view = titleBar.findViewById(R.id.titleText);
 		title_view.setVisibility(View.VISIBLE);
 		title_view.setText(title);
 	}


 	/** Same as create: null when the activity has no custom title bar. */
 	public static TitleBarHandler createHandler(Activity activity) {
 		return create(activity);
 	}

 	public final void setTitle(int titleRes) {
 		if (titleBar != null) {
 			// The text is resolved through the title bar's own context.
 			setTitle(titleBar.getContext().getText(titleRes));
 		}
 	}

 	/** The left button, with the given text (or the intent's mode), going back through listener. */
 	public final Button setBackButton(int buttonTxt, View.OnClickListener listener) {
 		return configureButton(R.id.titleLeftButton, buttonTxt, listener);
 	}

 	/** A handler on a title bar that a layout holds itself (no custom window title). */
 	public static TitleBarHandler setViewGroupHandler(ViewGroup titleBar) {
 		TitleBarHandler handler = new TitleBarHandler();
 		handler.titleBar = titleBar;
 		return handler;
 	}

 	/** A handler on a dialog's custom title; null when the dialog has none. */
 	public static TitleBarHandler createHandler(android.app.Dialog dialog) {
 		// The feature is requested on the dialog's window before its bar is looked up.
 		dialog.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.default_blue_titlebar);
 		ViewGroup bar = dialog.findViewById(R.id.titleBar);
 		return bar == null ? null : setViewGroupHandler(bar);
 	}

 	public final Button setLeftButton(int buttonTxt, View.OnClickListener listener) {
 		return setBackButton(buttonTxt, listener);
 	}

 	public final Button setBackButton(String buttonTxt, View.OnClickListener listener) {
 		// The button is first set up with no text resource, and the string is applied only in mode
 		// 0. For example, with leftButtonMode 2 on a normal screen, the button keeps the close
 		// text and icon, and buttonTxt is ignored.
 		Button button = setBackButton(0, listener);
 		if (button != null && (BrinotorApplication.isLargeScreen() ? leftButtonModeHd : leftButtonMode) == 0) button.setText(buttonTxt);
 		return button;
 	}

 	/** The right button, with the given text, calling listener. */
 	public final Button setRightButton(int buttonTxt, View.OnClickListener listener) {
 		return configureButton(R.id.titleRightButton, buttonTxt, listener);
 	}

 	/** Puts view in the title bar where the right button stands. */
 	public final void setRightView(View view) {
 		View button = titleBar == null ? null : titleBar.findViewById(R.id.titleRightButton);
 		if (button != null && button.getParent() instanceof ViewGroup) {
 			ViewGroup parent = (ViewGroup) button.getParent();
 			// Inserts the view at the button's index with the button's layout params, so the new
 			// view comes just before the button, which stays in the bar.
 			parent.addView(view, parent.indexOfChild(button), button.getLayoutParams());
 		}
 	}

 	public final Button setRightButton(String buttonTxt, View.OnClickListener listener) {
 		// The right button is not affected by the modes, so the string always replaces the empty
 		// text.
 		Button button = configureButton(R.id.titleRightButton, 0, listener);
 		if (button != null) button.setText(buttonTxt);
 		return button;
 	}

 	/** Hides the right button. */
 	public final void hideRightButton() {
 		View button = titleBar == null ? null : titleBar.findViewById(R.id.titleRightButton);
 		if (button != null) button.setVisibility(View.GONE);
 	}

 	public final void setRightButtonBackground(int drawableRes) {
 		View button = titleBar == null ? null : titleBar.findViewById(R.id.titleRightButton);
 		if (button != null) button.setBackgroundResource(drawableRes);
 	}

 	/** Ends the setup: the title-bar buttons that were not configured are hidden. */
 	public final void closeHandler() {
 		if (titleBar == null) {
 			return;
 		}
 		// Only the left and right buttons are checked; the title text is left as it is.
 		for (int id : new int[]{R.id.titleLeftButton, R.id.titleRightButton}) {
 			View button = titleBar.findViewById(id);
 			if (button != null && !configuredButtons.contains(id)) {
 				button.setVisibility(View.GONE);
 			}
 		}
 	}

 	/**
 	 * Chooses the HD mode on large screens and the normal mode otherwise. It returns null with no
 	 * title bar, and otherwise returns whatever findViewById gives. Only the left button uses the
 	 * mode: for example, mode 1 gives the back text with the arrow icon, mode 3 gives the map text
 	 * with the close icon, and the right button always keeps the caller's text and no icon.
 	 */
 	public final Button configureButton(int button_id, int buttonTxt, View.OnClickListener listener) {
		int systemTemplate = leftButtonModeHd;
		if (!BrinotorApplication.isLargeScreen()) {
 		    systemTemplate = leftButtonMode;
        }
 	 	int btnPic = 0;
 		if (titleBar == null) return null;
 		Button vButton = titleBar.findViewById(button_id);

 		if(vButton != null) {
 			configuredButtons.add(button_id);
 			if(button_id == R.id.titleLeftButton) {
 				// Mode 0 keeps the given text and shows no icon
 				switch(systemTemplate) {
				    case 0:
				        break;
				    case 1:
						buttonTxt = R.string.back;
						btnPic = R.drawable.ic_arrow_back_24;
					    break;
				    case 2:
						buttonTxt = R.string.close;
						btnPic = R.drawable.ic_close_24;
				    	break;
				    case 3:
						buttonTxt = R.string.map;
						btnPic = R.drawable.ic_close_24;
				    	break;
				    default:
				        buttonTxt = 0;
				        break;
				}
 			}

 			Utils.setupButton(vButton, buttonTxt, btnPic ,listener);
 		}

 		return vButton;
 	}

 	static class ThrowingClickListener implements View.OnClickListener
 	{
 		@Override
 		public final void onClick(final View view) {
 			throw null;
 		}
 	}
}
