/*
 * Translucent dialog that shows an invitation with a title, a message, and accept and later
 * buttons. Clicks on either button go through one listener that forwards to an optional
 * InvitationDialog.OnClickListener and then dismisses. The setters return the dialog so calls can
 * be chained.
 */
package it.brinotor.hd;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbenor.widget.InvitationDialog;

import it.brinotor.NavClickListener;
import it.brinotor.resources.R;

public class TranslucentInvitationDialog extends TranslucentDialog {
	
	/**
	 * Works out the pressed button from its view id; the dialog closes even when no listener is
	 * set.
	 */
	private final NavClickListener buttonClickListener = new NavClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			if(mListener != null) {
				if(v.getId() == R.id.acceptButton) {
					mListener.onAcceptClick();
				} else if(v.getId() == R.id.laterButton) {
					mListener.onLaterClick();
				}			
			}
			
			TranslucentInvitationDialog.this.dismiss();
		}
	};
	
	/**
	 * Optional; when null, button presses only dismiss the dialog.
	 */
	private InvitationDialog.OnClickListener mListener = null;
	

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public TranslucentInvitationDialog(Context context) {
        super(context, R.style.TranslucentInvitationDialog, false);
        
		// Called before setContentView so the title choice can take effect before content is
		// installed.
		this.setNoTitleFeature();
		this.setContentView(R.layout.invitationdialog);
        
		// The view lookups here and in the setters need the layout set on the previous line.
		findViewById(R.id.laterButton).setOnClickListener(buttonClickListener);
		findViewById(R.id.acceptButton).setOnClickListener(buttonClickListener);	
		
	}
	
	public TranslucentInvitationDialog setTitle(String title) {
		((TextView)findViewById(R.id.invitationTitle)).setText(title);
		return this;
	}
	
	public TranslucentInvitationDialog setMessage(String message) {
		((TextView)findViewById(R.id.invitationText)).setText(message);
			
		return this;
	}
	
	public TranslucentInvitationDialog setPositiveButtonText(String
			buttontext) {
		((Button)findViewById(R.id.acceptButton)).setText(buttontext);			
		return this;
	}
	
	public TranslucentInvitationDialog setNegativeButtonText(String
			buttontext) {
		((Button)findViewById(R.id.laterButton)).setText(buttontext);			
		return this;
	}
	
	public TranslucentInvitationDialog setListener(InvitationDialog.OnClickListener listener) {
		mListener = listener;
		return this;
	}
}
