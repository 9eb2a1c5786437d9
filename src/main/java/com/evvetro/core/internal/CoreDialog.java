/*
 * Base dialog fragment that moves annotated fields in and out of bundles: argument values in
 * onCreate, then saved state, which is written under a nested key in onSaveInstanceState. A
 * subclass returning a positive layout id gets it inflated with views injected and
 * initializeDialog called; returning 0 leaves the content to onCreateDialog.
 */
package com.evvetro.core.internal;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evvetro.core.utilities.InjectionUtils;

public abstract class CoreDialog extends DialogFragment implements View.OnClickListener
{
	/**
	 * Key of the nested bundle that holds the annotated fields, apart from the fragment's own
	 * saved keys.
	 */
	private static final String STATE_VARS = "_coreDlgStateVars";
	
	public void show(CoreActivity activity)
	{
		// The tag defaults to the simple class name, so one dialog class maps to one tag.
		show(activity.getSupportFragmentManager(), getDialogTag());
	}

	protected String getDialogTag()
	{
		return getClass().getSimpleName();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Arguments are injected before saved state, so restored values override argument values
		// for the same field.
		InjectionUtils.injectExtraVars(this, getArguments());
		
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
	
		if (savedInstanceState != null)
		{
			InjectionUtils.injectStateVars(this, savedInstanceState.getBundle(STATE_VARS));
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog result = super.onCreateDialog(savedInstanceState);
		
		// Only layout-based dialogs lose the title and get a fully transparent window background.
		if (getLayoutID() > 0)
		{
			result.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			result.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		
		return result;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int layoutID = getLayoutID();
		
		if (layoutID > 0)
		{
			View result = inflater.inflate(layoutID, container);
	
			// Views are injected before initializeDialog runs, so the hook can use them.
			InjectionUtils.injectViews(this, result);
			initializeDialog(result);
			
			return result;
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBundle(STATE_VARS, InjectionUtils.saveInjectedVars(this));
	}
	
	protected abstract int getLayoutID();

	/**
	 * Subclass hook for setting up the inflated layout; empty by default.
	 */
	protected void initializeDialog(View view) {}

	/**
	 * Lets subclasses pass this as a click listener; clicks are ignored unless overridden.
	 */
	@Override
	public void onClick(View v) {}
}
