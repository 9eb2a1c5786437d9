/*
 * Message dialog that maps an integer code to a title and message string and shows them unless the
 * owning Activity is finishing. Pressing the close button dismisses the dialog, then reports the
 * code that was shown to the optional DismissDialog callback.
 */
package it.brinotor.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.resources.R;

public class ConfirmDialog extends Dialog
{

	/**
	 * Codes accepted by showDialog and returned through DismissDialog; each one selects strings in
	 * the switch in showDialog.
	 */
	public static final int MAIL = 1;
	public static final int MAIL_EMPTY = 13;
	public static final int MAIL_PASS_EMPTY = 14;
	public static final int PASS_EMPTY = 15;
	public static final int NOT_EMPTY_NICK = 16;
	public static final int NOT_VALID_NICK = 17;

	public static final int PASSCORRECT = 2;
	public static final int PASSNOTCORR= 3;
	public static final int PASSERRORDATA = 4;
	public static final int UPDATEACCOUNT= 5;
	public static final int LOGINERRORD = 7;
	public static final int WRONGEMAIL = 8;
	public static final int WRONGEMAILANDPASS = 9;
	public static final int NONETWORK = 10;
	public static final int REPORTABUSE = 12;

	private Context mContext;
	DismissDialog callbackListener = null;

	/**
	 * Stays -1 until showDialog records the code that the callback will receive.
	 */
	private int dialogNum = -1;
	
	public ConfirmDialog(Context context)
	{
		super(context, R.style.ActionSheet_Transparent);
		mContext = context;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialogs);
		
	}
	public ConfirmDialog(Context context, String text) 
	{
		super(context);
	}
	public ConfirmDialog(Context context, DismissDialog callback)
	{
		// Same layout as the first constructor but a different style, plus the dismissal callback.
		super(context, R.style.BrinotorProgressDialog);
		mContext = context;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialogs);
		callbackListener = callback;
		
	}
	public void showDialog(int id)
	{
		// -1 means no string; only MAIL and LOGINERRORD set a title, so every other code hides the
		// title view.
		int titleResourceID = -1;
		int messageResourceID = -1;
		boolean isError = false;
		dialogNum = id;
		
		// The listener is attached again on every call, before the content is chosen.
		findViewById(R.id.ConfirmCloseButton).setOnClickListener(clickListener);
		switch (id)
		{
			case MAIL:
				titleResourceID = R.string.register_completed;
				messageResourceID = R.string.complete_registration_reply_to_mail;
				break;
			case MAIL_EMPTY:
				messageResourceID = R.string.email_empty;
				isError = true;
				break;
			case MAIL_PASS_EMPTY:
				messageResourceID = R.string.insert_non_empty_mail_and_password;
				isError = true;
				break;
			case PASS_EMPTY:
				messageResourceID = R.string.password_empty;
				isError = true;
				break;
			case NOT_EMPTY_NICK:
				messageResourceID = R.string.nickname_empty;
				isError = true;
				break;
			case NOT_VALID_NICK:
				messageResourceID = R.string.sl_nickname_invalid_error;
				isError = true;
				break;
			case PASSCORRECT:
				messageResourceID = R.string.forgot_password_positive_reply;
				break;
			case PASSNOTCORR:
				messageResourceID = R.string.forgot_password_negative_reply;
				break;
			case PASSERRORDATA:
				messageResourceID = R.string.forgot_password_error_reply;
				isError = true;
				break;
			case UPDATEACCOUNT:
				messageResourceID = R.string.validate_your_account;
				break;
			case LOGINERRORD:
				titleResourceID = R.string.error;
				messageResourceID = R.string.error_data_alert;
				isError = true;
				break;
			case WRONGEMAIL:
				messageResourceID = R.string.insert_correct_mail;
				isError = true;
				break;
			case WRONGEMAILANDPASS:
				messageResourceID = R.string.insert_correct_mail_and_password;
				isError = true;
				break;
			case NONETWORK:
				messageResourceID = R.string.no_wifi;
				isError = true;
				break;
			case REPORTABUSE:
				messageResourceID = R.string.thanks_for_report;
				isError = true;
				break;
		}
		TextView label = findViewById(R.id.ConfirmTitleTextView);
		if (titleResourceID != -1)
		{
			label.setVisibility(View.VISIBLE);
			label.setText(mContext.getResources().getString(titleResourceID));
			label.setTextColor(BrinotorApplication.getAppResources().getColor(R.color.text_primary));
			// isError only changes the title colour, so among codes that have a title only
			// LOGINERRORD turns red.
			if(isError)
				label.setTextColor(BrinotorApplication.getAppResources().getColor(R.color.base_red));
		}
		else
			label.setVisibility(View.GONE);
		// For a code not in the switch, no message is set and the view keeps its earlier text.
		if (messageResourceID != -1)
		{
			label = findViewById(R.id.ConfirmMessageTextView);
			label.setText(mContext.getResources().getString(messageResourceID));
		}

		// mContext is cast to Activity, so the dialog must be built with an Activity context.
		if(mContext != null && !(((Activity)mContext).isFinishing()))
			show();
	}
	
	private NavClickListener clickListener = new NavClickListener()
	{
		@Override
		public void onSingleClick(View v)
		{
			// Dismisses before notifying, so the callback runs with the dialog already closed.
			dismiss();
			if(callbackListener != null)
				callbackListener.dismissedWhat(dialogNum);
		}
	};
	
	/**
	 * Package-private, so only classes in this package can supply a callback.
	 */
	interface DismissDialog
	{
		void dismissedWhat(int id);
	}
}
