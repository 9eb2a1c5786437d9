/*
 * Shows a chart-update dialog that moves between checking, no-updates and available-updates
 * states, and reports the user's choice to the hosting activity. The constructor registers a
 * watcher with the shared Watcher. handleIntent then sets the starting mode from intent extras.
 * TILES messages that reach the watcher are parsed as JSON into a MapUpdate and switch the dialog
 * to the available-updates or no-updates view. The mode kept in updatesMode decides what the
 * positive button does. The close button, the button clicks and cancel each remove the watcher so
 * it stops receiving messages.
 */
package it.brinotor.updatemaps.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.NavUIDialog;
import it.brinotor.updatemaps.model.MapUpdate;
import it.brinotor.updatemaps.model.UpdateCheckResult;
import it.brinotor.updatemaps.model.UpdateExtKt;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;

import java.io.Serializable;
import java.math.BigInteger;

import unnamed.DataClassHashHelpers;
import unnamed.ErrorLogger;

import uv.middleware.UVMiddleware;

public class UpdateMapsDialog extends NavUIDialog
{
	/**
	 * Registered with Watcher in the constructor; removeWatcher sets it to null, so a second
	 * removal does nothing.
	 */
	public UpdateMapsDialogWatcher watcher;
	public final OnUpdateMapsClickListener clickListener;
	/**
	 * Set by handleIntent and by the show methods; onClick reads it to decide whether the positive
	 * button confirms an update or only closes the dialog.
	 */
	public UpdatesMode updatesMode;
	public final Button positiveButton;
	public final Button laterButton;
	public static final int defaultValue = 0;

	public UpdateMapsDialog(FragmentActivity activity)
	{
		super(activity, R.style.MultiDialog);
		setContentView(R.layout.update_charts_dialog_layout);

		this.positiveButton = findViewById(R.id.positive_button);
		this.positiveButton.setOnClickListener(this);

		// The close button acts as "later": it notifies the activity, dismisses the dialog, then
		// unregisters the watcher.
		findViewById(R.id.update_close_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View view)
			{
				clickListener.onLaterClicked();
				dismiss();
				removeWatcher();
			}
		});

		this.laterButton = findViewById(R.id.later_button);
		this.laterButton.setOnClickListener(this);

		if (watcher == null)
		{
			this.watcher = new UpdateMapsDialogWatcher();
			Watcher.getInstance().addListener(watcher);
		}

		// The activity must implement OnUpdateMapsClickListener, or this cast throws
		// ClassCastException.
		this.clickListener = (OnUpdateMapsClickListener)activity;

		// On large screens the container gets a fixed width from resources and wraps its content
		// height.
		if (BrinotorApplication.isLargeScreen())
		{
			View updateMapsLayout = findViewById(R.id.update_charts_layout_container);
			if (updateMapsLayout != null)
			{
				float updateMapsWidth = activity.getResources().getDimension(R.dimen.update_maps_dialog_width);

				ViewGroup.LayoutParams layoutParams = updateMapsLayout.getLayoutParams();
				layoutParams.width = (int) updateMapsWidth;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				updateMapsLayout.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Static and taking the dialog explicitly, so the inner watcher can call it with
	 * UpdateMapsDialog.this; it turns the positive button into a plain close button.
	 */
	public static void showNoUpdates(UpdateMapsDialog updateMapsDialog)
	{
		updateMapsDialog.updatesMode = UpdatesMode.NO_UPDATES;
		updateMapsDialog.positiveButton.setText(updateMapsDialog.getContext().getResources().getString(R.string.close));
		((TextView)updateMapsDialog.findViewById(R.id.header_textview))
				.setText(updateMapsDialog.getContext().getText(R.string.no_updates));
		updateMapsDialog.findViewById(R.id.checking_updates_progress_bar).setVisibility(View.GONE);
		updateMapsDialog.findViewById(R.id.not_working_textview).setVisibility(View.INVISIBLE);
		updateMapsDialog.findViewById(R.id.updates_ready_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Formats the size with integer division and strict greater-than checks, e.g. 3,000,000
	 * divides to 2929, still above 1024, so the text is "2 MB", while 1024 itself stays "1024
	 * bytes".
	 */
	public final void showAvailableUpdates(BigInteger numBytes)
	{
		updatesMode = UpdatesMode.AVAILABLE_UPDATES;
		String size = numBytes + " bytes";
		if (numBytes.compareTo(BigInteger.valueOf(1024)) > 0) //KB
		{
			// numBytes is reassigned to the KB value, so the MB check and division start from it.
			size = (numBytes = numBytes.divide(BigInteger.valueOf(1024))) + " KB";
			if (numBytes.compareTo(BigInteger.valueOf(1024)) > 0) //MB
				size = numBytes.divide(BigInteger.valueOf(1024)) + " MB";
		}
		String buttonText = getContext().getResources().getString(R.string.update) + ": " + size;
		positiveButton.setText(buttonText);
		findViewById(R.id.checking_updates_progress_bar).setVisibility(View.GONE);
		findViewById(R.id.updates_ready_layout).setVisibility(View.VISIBLE);
		laterButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Defaults to CHECKING when the intent is null or has no UPDATES_MODE extra; only
	 * ALREADY_CHECKED and UPDATEDS_FOR_PLOTTER change the views here, other modes leave the layout
	 * as inflated.
	 */
	public final void handleIntent(Intent intent)
	{
		Bundle extras = null;
		updatesMode = UpdatesMode.CHECKING;
		if (intent != null && intent.hasExtra("UPDATES_MODE"))
		{
			extras = intent.getExtras();
			updatesMode = (UpdatesMode)extras.getSerializable("UPDATES_MODE");
		}

		switch (updatesMode)
		{
			case ALREADY_CHECKED:
			{
				// Without a NUM_BYTES extra the views stay unchanged; a value that is not a
				// BigInteger is logged instead of shown.
				if (extras != null && intent.hasExtra("NUM_BYTES"))
				{
					Serializable numBytes = extras.getSerializable("NUM_BYTES");
					if (numBytes instanceof BigInteger)
						showAvailableUpdates((BigInteger)numBytes);
					else
						GRMNLog.Companion.logError("UpdateMapsDialog", "Invalid numBytes extra: " + numBytes);
				}
				break;
			}
			case UPDATEDS_FOR_PLOTTER:
			{
				positiveButton.setText(R.string.update);
				// Replaces the dialog's own handler, so a positive click here starts a new check
				// at the map centre until a result arrives, and then acts as the dialog's own one.
				positiveButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public final void onClick(View view)
					{
						if (updatesMode == UpdatesMode.NO_UPDATES || updatesMode == UpdatesMode.AVAILABLE_UPDATES)
							UpdateMapsDialog.this.onClick(view);
						else if (Constants.Companion.isActiveOnline())
						{
							MercatorPoint mapCenter = UVMiddleware.getMapCenter();
							UVMiddleware.checkUpdate(mapCenter.x, mapCenter.y, 0);
						}
					}
				});

				laterButton.setText(R.string.cancel);
				laterButton.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.header_textview))
						.setText(getContext().getText(R.string.your_charts_are_old));
				findViewById(R.id.checking_updates_progress_bar).setVisibility(View.GONE);
				findViewById(R.id.not_working_textview).setVisibility(View.VISIBLE);
				findViewById(R.id.updates_ready_layout).setVisibility(View.VISIBLE);
				break;
			}
			default: break;
		}
	}

	/**
	 * A positive click in AVAILABLE_UPDATES confirms the update; in any other mode it only
	 * dismisses. A later click notifies the activity before dismissing.
	 */
	@Override
	public final void onClick(View button)
	{
		if (button.getId() == R.id.positive_button)
		{
			// Returning here skips the removal below, so the watcher is removed first.
			if (updatesMode == UpdatesMode.AVAILABLE_UPDATES)
			{
				BrinotorApplication.getEventLogger().logEvent("update_all_maps");
				clickListener.onUpdateConfirmed();
				dismiss();
				removeWatcher();
				return;
			}
			else
				dismiss();
		}

		if (button.getId() == R.id.later_button)
		{
			clickListener.onLaterClicked();
			dismiss();
		}

		// Reached by every path except the confirm branch, which removed the watcher itself.
		removeWatcher();
	}

	/** Back or a touch outside cancels the dialog without a click, so the watcher goes here too. */
	@Override
	public void cancel()
	{
		super.cancel();
		removeWatcher();
	}

	/**
	 * Exceptions from unregistering are logged and swallowed, so closing the dialog does not fail
	 * because of them.
	 */
	private void removeWatcher()
	{
		try
		{
			if (watcher != null)
			{
				Watcher.getInstance().removeListener(watcher);
				watcher = null;
			}
		}
		catch (Exception e)
		{
			DataClassHashHelpers.logException(e, new StringBuilder("removeWatcher exception:"), "UpdateMapsDialog", e);
		}
	}

	public interface OnUpdateMapsClickListener
	{
		void onUpdateConfirmed();

		void onLaterClicked();
	}

	public enum UpdatesMode
	{
		ALREADY_CHECKED,
		CHECKING,
		NO_UPDATES,
		AVAILABLE_UPDATES,
		UPDATEDS_FOR_PLOTTER
	}

	/**
	 * Inner class so it can update this dialog's views; only TILES data messages are handled, and
	 * status changes are ignored.
	 */
	public class UpdateMapsDialogWatcher implements Watcher.WatcherInterface
	{
		@Override
		public final void onDataChanged(Watcher.Modules module, String msg)
		{
			Watcher.getInstance();

			if (module == Watcher.Modules.TILES)
			{
				Gson gson = new Gson();
				try
				{
					// Gson maps the JSON keys numBytes and updatesNum onto MapUpdate; any parse or
					// display failure is caught below and logged with the raw message.
					MapUpdate mapUpdate = gson.fromJson(msg, MapUpdate.class);

					if (UpdateExtKt.toUpdateCheckResult(mapUpdate) instanceof UpdateCheckResult.Updates)
					{
						BigInteger numBytes = null;
						if (!(UpdateExtKt.toUpdateCheckResult(mapUpdate) instanceof UpdateCheckResult.Invalid) &&
								mapUpdate.updatesNum > 0)
							numBytes = mapUpdate.numBytes;

						showAvailableUpdates(numBytes);
					}
					else if (UpdateExtKt.toUpdateCheckResult(mapUpdate) instanceof UpdateCheckResult.Invalid)
						GRMNLog.Companion.logError("UpdateMapsDialog", "Invalid update check result: " + msg);
					else
						showNoUpdates(UpdateMapsDialog.this);
				}
				catch (Throwable t)
				{
					ErrorLogger.logException(t, ErrorLogger.concat("Received invalid message:", msg, " -Causing:"), "UpdateMapsDialog", t);
				}
			}
		}

		@Override
		public final void onStatusChanged(Watcher.Modules module, String status)
		{
		}
	}
}
