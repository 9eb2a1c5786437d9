/*
 * Shows a two-button confirmation dialog whose title, description, button labels, button
 * backgrounds and description alignment all come from the chosen TYPE constant. The constructor
 * inflates the dialog frame, adds a shared content view to its placeholder and then fills the
 * texts from the type. Both buttons share one click listener that forwards taps to whatever
 * DialogListener is set at the moment of the tap. Cancelling with back or an outside touch closes
 * the dialog without calling either listener method.
 */
package it.brinotor.settings;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentDialog;
import it.brinotor.resources.R;

public class ConfirmationDialog extends TranslucentDialog
{
	/**
	 * Each constant supplies every resource through the abstract getters, so a new type must
	 * implement all seven.
	 */
	public enum TYPE
	{
		TRACK_CONFIRMATION
		{
			@Override
			public int getTitleResourceId() { return R.string.settings_track_confirmation_title; }
			
			@Override
			public int getDescriptionResourceId() { return R.string.settings_track_confirmation_description; }
			
			@Override
			public int getPositiveButtonResourceId() { return R.string.settings_track_confirmation_positive; }
			
			@Override
			public int getNegativeButtonResourceID() { return R.string.settings_track_confirmation_negative; }
			
			@Override
			public int getPositiveButtonBackgroundID() { return R.drawable.bg_btn_rounded_blue; }
			
			@Override
			public int getNegativeButtonBackgroundID() { return R.drawable.bg_btn_rounded_red; }
			
			@Override
			public int getDescriptionGravity() { return Gravity.START; }
		},
		TRACK_NOTIFICATION
		{
			@Override
			public int getTitleResourceId() { return R.string.settings_track_notification_title; }
			
			@Override
			public int getDescriptionResourceId() { return R.string.settings_track_notification_description; }
			
			@Override
			public int getPositiveButtonResourceId() { return R.string.ok; }
			
			@Override
			public int getNegativeButtonResourceID() { return R.string.settings_track_notification_negative; }
			
			@Override
			public int getPositiveButtonBackgroundID() { return R.drawable.bg_btn_rounded_green; }
			
			@Override
			public int getNegativeButtonBackgroundID() { return R.drawable.bg_btn_rounded_blue; }
			
			@Override
			public int getDescriptionGravity() { return Gravity.CENTER; }
		};
	
		public abstract int getTitleResourceId();
		public abstract int getDescriptionResourceId();
		public abstract int getPositiveButtonResourceId();
		public abstract int getNegativeButtonResourceID();
		public abstract int getPositiveButtonBackgroundID();
		public abstract int getNegativeButtonBackgroundID();
		public abstract int getDescriptionGravity();
	}
	
	private DialogListener listener;
	private Button positive;
	private Button negative;
	private NavClickListener clickListener = new NavClickListener()
	{
		@Override
		public void onSingleClick(View v)
		{
			// Taps before a listener is set are ignored, and identity against the stored buttons
			// decides which callback runs.
			if (listener != null)
			{
				if (v == positive)
					listener.onPositiveButtonClick();
				else if (v == negative)
					listener.onNegativeButtonClick();
			}
		}
	};
	
	public ConfirmationDialog(TYPE type, Context context)
	{
		super(context, R.style.MultiDialog, false);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setNoTitleFeature();
		
		setContentView(R.layout.settings_confirmation_dialog_layout);
		// Unless Utils.isHDonTablet() is true, the window width is set to 90% of the shorter
		// screen side; otherwise the layout's own size stands.
		if (!Utils.isHDonTablet())
			setDialogSize();
		
		FrameLayout placeholder = findViewById(R.id.settingsConfirmationPlaceholder);
		View sharedView = getLayoutInflater().inflate(R.layout.settings_confirmation_dialog, null);
		// The shared content is attached before the lookups below, and because they use the
		// dialog's findViewById they also search inside this view.
		placeholder.addView(sharedView);
		
		TextView policyView = sharedView.findViewById(R.id.settingsConfirmationPolicy);
		// LinkMovementMethod makes links in the policy text respond to taps.
		policyView.setMovementMethod(LinkMovementMethod.getInstance());
		
		positive = findViewById(R.id.settingsConfirmationPositive);
		positive.setText(type.getPositiveButtonResourceId());
		positive.setBackgroundResource(type.getPositiveButtonBackgroundID());
		// Both buttons use the same listener object, which tells them apart only by comparing
		// against these fields.
		positive.setOnClickListener(clickListener);
		negative = findViewById(R.id.settingsConfirmationNegative);
		negative.setText(type.getNegativeButtonResourceID());
		negative.setBackgroundResource(type.getNegativeButtonBackgroundID());
		negative.setOnClickListener(clickListener);
		TextView title = findViewById(R.id.settingsConfirmationTitle);
		title.setText(type.getTitleResourceId());
		TextView description = findViewById(R.id.settingsConfirmationDesc);
		description.setGravity(type.getDescriptionGravity());
		description.setText(type.getDescriptionResourceId());
	}
	
	private void setDialogSize()
	{
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// For example, a 1080 x 2340 screen has 1080 as its shorter side, giving a 972 px wide
		// window; taking the smaller side keeps the same width in portrait and landscape.
		int smallestDimension = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		getWindow().setLayout((int)(smallestDimension * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Can be replaced at any time; the click handler reads this field again at each tap.
	 */
	public void setDialogListener(DialogListener listener)
	{ this.listener = listener; }
	
	public interface DialogListener
	{
		void onPositiveButtonClick();
		void onNegativeButtonClick();
	}
}
