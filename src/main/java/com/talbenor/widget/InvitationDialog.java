package com.talbenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a dialog with a title, a message and two buttons. Each setter fills one view from the
 * layout and returns the dialog so calls can be chained. A single click handler sends accept or
 * later to the listener by button id.
 */
public class InvitationDialog extends Dialog
{
	public interface OnClickListener
	{
		public void onLaterClick();

		public void onAcceptClick();
	}

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view)
		{
			// Without a listener, a click still closes the dialog.
			if (mListener != null)
			{
				if (view.getId() == R.id.acceptButton)
				{
					mListener.onAcceptClick();
				}
				else if (view.getId() == R.id.laterButton)
				{
					mListener.onLaterClick();
				}
			}
			// Every click dismisses the dialog after the listener callback, if one is set.
			dismiss();
		}
	};

	private OnClickListener mListener = null;

	public InvitationDialog(Context context)
	{
		// The content view is set in the constructor, so the buttons and text views exist before
		// any setter runs.
		super(context, R.style.InvitationDialog);

		setContentView(R.layout.invitationdialog);

		findViewById(R.id.laterButton).setOnClickListener(buttonClickListener);
		findViewById(R.id.acceptButton).setOnClickListener(buttonClickListener);
	}


	public InvitationDialog setTitle(String title)
	{
		((TextView)findViewById(R.id.invitationTitle)).setText(title);
		return this;
	}

	public InvitationDialog setMessage(String message)
	{
		((TextView)findViewById(R.id.invitationText)).setText(message);
		return this;
	}

	public InvitationDialog setPositiveButtonText(String text)
	{
		((Button)findViewById(R.id.acceptButton)).setText(text);
		return this;
	}

	public InvitationDialog setNegativeButtonText(String text)
	{
		((Button)findViewById(R.id.laterButton)).setText(text);
		return this;
	}

	public InvitationDialog setListener(OnClickListener listener)
	{
		mListener = listener;
		return this;
	}
}
