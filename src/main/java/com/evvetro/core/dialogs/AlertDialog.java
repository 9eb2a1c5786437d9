/*
 * Shows a titled alert with one or two buttons and reports the pressed button, or a cancel, to the
 * hosting activity when it implements OnAlertDialogFinished. The static helpers fill the state
 * fields and show the fragment through CoreDialog, which saves and restores those fields across
 * recreation. Because getLayoutID returns 0, CoreDialog skips its custom layout and onCreateDialog
 * builds the whole dialog with NavAlertDialog.Builder.
 */
package com.evvetro.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.internal.CoreDialog;
import com.evvetro.core.utilities.InjectionUtils;

import it.brinotor.ui.dialogs.NavAlertDialog;

public class AlertDialog extends CoreDialog
{
	/**
	 * Passed as which on cancel; it lies outside the DialogInterface button constants, so
	 * receivers can tell a cancel from any button.
	 */
	public static final int CANCELED = -1000;
	
	/**
	 * Fields marked InjectState are written by CoreDialog.onSaveInstanceState and read back in
	 * onCreate, so the dialog rebuilds with the same texts and id.
	 */
	@InjectionUtils.InjectState
	String message;

	@InjectionUtils.InjectState
	int id;
	
	@InjectionUtils.InjectState
	String title;
	
	/**
	 * A null yes gives an OK label, and a null no leaves out the negative button.
	 */
	@InjectionUtils.InjectState
	String yes;
	
	@InjectionUtils.InjectState
	String no;
	
	/**
	 * Leaves yes and no null, so the dialog gets a single OK button.
	 */
	public static void showAlertDialog(CoreActivity activity, int id, String title, String message)
	{
		AlertDialog d = new AlertDialog();
		d.title = title;
		d.message = message;
		
		d.id = id;
			
		d.show(activity);
	}

	/**
	 * Resource ids are resolved to strings through the activity before the dialog is built.
	 */
	public static void showAlertDialog(CoreActivity activity, int id, int title, int message)
	{	
		showAlertDialog(activity, id, activity.getString(title), activity.getString(message));
	}

	public static void showAlertDialogYesNo(CoreActivity activity, int id, String title, String message, String yes,
						String no)
	{
		AlertDialog d = new AlertDialog();
		d.title = title;
		d.message = message;
		
		d.yes = yes;
		d.no = no;
		
		d.id = id;
			
		d.show(activity);
	}

	public static void showAlertDialogYesNo(CoreActivity activity, int id, int title, int message, int yes, int no)
	{
		showAlertDialogYesNo(activity, id, activity.getString(title), activity.getString(message), 
								activity.getString(yes), activity.getString(no));
	}


	@Override
	protected int getLayoutID()
	{
		// Zero makes CoreDialog skip inflating a layout and changing the window.
		return 0;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The listener is looked up on each creation, so after recreation the new activity gets
		// the callbacks.
		CoreActivity activity = (CoreActivity) getActivity();
		
		OnAlertDialogFinished listener = activity instanceof OnAlertDialogFinished ?  (OnAlertDialogFinished ) activity : null;
		
		NavAlertDialog.Builder builder = new NavAlertDialog.Builder(activity); 
		builder.setTitle(title);
		builder.setMessage(message);
		
		// Stays null when the activity has no listener, so the buttons get no click callback.
		DialogInterface.OnClickListener ocl = null;
		
        if (listener != null)
        	ocl = new  DialogInterface.OnClickListener()
        		 	{
		            	@Override
		            	public void onClick(DialogInterface dialog, int which)
		            	{
		            		// which is the clicked button constant, so the receiver can tell yes
		            		// from no under one id.
		            		listener.onAlertDialogClosed(id, which);
		            	}
        		 	};
        		
        String yesString = yes != null ? yes : "OK";
        builder.setPositiveButton(yesString, ocl);
		
        // The negative button is added only when a no label was given.
        if (no != null)
		{
	        if (listener != null)
	        	ocl = new  DialogInterface.OnClickListener()
	        		 	{
			            	@Override
			            	public void onClick(DialogInterface dialog, int which)
			            	{
			            		listener.onAlertDialogClosed(id, which);
			            	}
	        		 	};
			
			builder.setNegativeButton(no, ocl);
		}

        return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Called on back or outside touch, not on button clicks, so a cancel is reported with
		// CANCELED in place of a button constant.
		super.onCancel(dialog);
		CoreActivity activity = (CoreActivity)getActivity();
		
		if (activity instanceof OnAlertDialogFinished)
		{
			((OnAlertDialogFinished)activity).onAlertDialogClosed(id, CANCELED);
		}
	}
	
	public interface OnAlertDialogFinished
	{
		public void onAlertDialogClosed(int id, int which);
	}
}
