/*
 * Subclass of the Facebook SDK LoginButton whose fixLeaks lets code in this package run the
 * button's onDetachedFromWindow cleanup on demand, without waiting for the view to be detached.
 */
package it.brinotor.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

public class LeakSafeFacebookLoginButton extends LoginButton {
	public LeakSafeFacebookLoginButton(final Context context) {
		super(context);
	}

	public LeakSafeFacebookLoginButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LeakSafeFacebookLoginButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs the button's detach cleanup manually.
	 */
	void fixLeaks() {
		onDetachedFromWindow();
	}
}
