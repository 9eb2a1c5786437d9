/*
 * Base activity that hooks an annotation-driven field injector into the lifecycle and gives
 * subclasses shared helpers: a relaunch for an uninitialised app, offline and boat-moving notices,
 * and a main-thread handler. Injection runs at three points: extras, saved state when a bundle
 * exists, and views after every setContentView overload. It also serves as the network listener,
 * with empty callbacks.
 */
package com.evvetro.core.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvetro.core.dialogs.AlertDialog;
import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.network.NetworkResponse;
import com.evvetro.core.network.NetworkTask;
import com.evvetro.core.utilities.InjectionUtils;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Base of the app's activities. Intent extras fill the @InjectExtra fields before onCreate, saved
 * state fills the @InjectState fields, and every setContentView fills the @InjectView and
 * @InjectButton fields from the new content.
 */
public abstract class CoreActivity extends AppCompatActivity implements NetworkTask.NetworkListener
{
	/**
	 * Saved fields travel in one nested bundle under this key. onSaveInstanceState writes it and
	 * onCreate reads it, so both must use the same key.
	 */
	private static final String STATE_VARS = "_coreActivityStateVars";

	/**
	 * Posts to the main thread from anywhere.
	 */
	public static final Handler uiHandler = new Handler(Looper.getMainLooper());

	private boolean validationsDisabled;

	private int currentStep;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		InjectionUtils.injectExtraVars(this, getIntent().getExtras());
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start with nothing to restore.
		if (savedInstanceState != null)
		{
			InjectionUtils.injectStateVars(this, savedInstanceState.getBundle(STATE_VARS));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written after super as one nested bundle, so the injected fields stay apart from the
		// framework's own entries.
		outState.putBundle(STATE_VARS, InjectionUtils.saveInjectedVars(this));
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Fields are bound only after super has set the new content, so each later call rebinds
		// them to the new views.
		InjectionUtils.injectViews(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		InjectionUtils.injectViews(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		InjectionUtils.injectViews(this);
	}

	/**
	 * Called when the process was restarted on this screen before the application was set up: the
	 * app starts again from its launcher and this screen closes.
	 */
	public void handleAppNotInitialized()
	{
		// Null when the package has no launcher activity; the screen then just closes.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent != null)
		{
			// CLEAR_TOP closes the activities above the launcher one when it is already in this
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Tells the user that the action needs a connection.
	 */
	public void showOfflineAlert()
	{
		AlertDialog.showAlertDialog(this, 0, R.string.offline_mode_dialog_title, R.string.alert_no_internet_connection);
	}

	/**
	 * Tells the user that a destination can't be set while the boat is moving.
	 */
	public void showBoatMovingMessage()
	{
		Toast.makeText(this, R.string.boat_moving_message, Toast.LENGTH_LONG).show();
	}

	public void setValidationsDisabled(boolean disabled)
	{
		validationsDisabled = disabled;
	}

	public void setCurrentStep(int step)
	{
		currentStep = step;
	}

	@Override
	public void onServerResponse(NetworkRequest request, NetworkResponse response)
	{
	}

	@Override
	public void onInvalidSession(NetworkRequest request, NetworkResponse response)
	{
	}
}
