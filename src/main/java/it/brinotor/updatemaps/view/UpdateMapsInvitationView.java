/*
 * Builds a tappable invitation view that offers chart updates of a known size. Tapping the layout
 * opens the update dialog with UPDATES_MODE set to ALREADY_CHECKED and NUM_BYTES set to the stored
 * size, the keys handleIntent reads, then asks the callback to hide the invitation. The close
 * button only hides it.
 */
package it.brinotor.updatemaps.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.MultiDialog;

import java.math.BigInteger;

import unnamed.InvitationCallback;

public class UpdateMapsInvitationView
{
	public final BigInteger numBytes;
	public final InvitationCallback callback;
	public final Context context;
	public LinearLayout invitationLayout = null;
	public View closeButton = null;

	/**
	 * context must be an Activity, because the tap handler casts it to open the dialog.
	 */
	public UpdateMapsInvitationView(Context context, BigInteger numBytes, InvitationCallback callback)
	{
		this.context = context;
		this.numBytes = numBytes;
		this.callback = callback;
		// Inflated with no parent, so it is not attached to any view here.
		invitationLayout = (LinearLayout)View.inflate(context, R.layout.charts_upgrade_invitation_layout, null);

		TextView tv = invitationLayout.findViewById(R.id.update_your_charts_textview);

		closeButton = invitationLayout.findViewById(R.id.closeInvitationImageButton);
		invitationLayout.setOnClickListener(new NavClickListener()
		{
			@Override
			public final void onSingleClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("UPDATES_MODE", UpdateMapsDialog.UpdatesMode.ALREADY_CHECKED);
				intent.putExtra("NUM_BYTES", numBytes);
				MultiDialog.showDialog((Activity)context, intent, MultiDialog.DialogType.UPDATE_CHARTS);
				callback.hideInvitation();
			}
		});

		closeButton.setOnClickListener(new NavClickListener()
		{
			@Override
			public final void onSingleClick(View v)
			{
				callback.hideInvitation();
			}
		});
	}
}
