/*
 * Keeps a sync check box in step with the user's login and the state of the sync service.
 * checkForLogin either stops sync, or passes a login result to the inner listener: directly for a
 * registered user, otherwise through the account dialog. On success with a nonzero login status
 * and an existing UdsManager, the listener turns sync on with a full resync; other results leave
 * it off. Each outcome reaches the screen as a local "update_show" broadcast whose boolean extra
 * under CHECKBOX_ENABLED_KEY says whether the box should be checked. The activity must still be
 * alive when the constructor runs setUp.
 */
package it.brinotor.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import it.brinotor.account.AccountRequests;
import it.brinotor.uds.UdsManager;

import java.lang.ref.WeakReference;

import uv.middleware.UVMiddleware;

public class LoginManager 
{
	public static final String CHECKBOX_ENABLED_KEY = "shouldEnableCheckbox";
	private static final String TAG = "LoginManager";
	/**
	 * Held weakly so this manager does not keep the activity from being collected; setUp and
	 * broadcastResult read it through get().
	 */
	private WeakReference<Activity> mainActivity = null;
	private SharedPreferences sharedPreferences= null;
	private AccountRequests accountRequests = null;
	
	public LoginManager(Activity activity)
	{
		this.mainActivity = new WeakReference<Activity>(activity);
		setUp();
	}
		
	public void stopAllRequests()
	{
		// Needs the accountRequests built in setUp; finalize also reaches this through cleanUp.
		accountRequests.destroy();
		Log.i(TAG,"I am cleaned up");
	}		

	/**
	 * The sync check box. On: a registered user's sync starts as after a login; anyone else gets
	 * the account dialog first, and its result decides. Off: sync stops.
	 */
	public void checkForLogin(boolean enableSync)
	{
		if (!enableSync)
		{
			// UdsManager.instance may be null, so sync is disabled only when it exists; the box is
			// unchecked either way.
			if (UdsManager.instance != null)
				UdsManager.instance.disable();
			updateCheckbox(false);
			return;
		}
		LoginResultListener listener = new LoginResultListener(true);
		if (UVMiddleware.IsUserRegistered())
		{
			// Registered users skip the dialog and run the same success path a dialog login would
			// trigger.
			listener.getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS);
		}
		else
		{
			accountRequests.setResultListener(listener);
			accountRequests.showLoginDialog(AccountRequests.SeductiveLoginOrder.Sync, false, false);
		}
	}

	private void updateCheckbox(boolean shouldEnableCheckbox)
	{
		Intent resultIntent = new Intent("update_show");
		resultIntent.putExtra(LoginManager.CHECKBOX_ENABLED_KEY, shouldEnableCheckbox);
		broadcastResult(resultIntent);
	}
	
	private void broadcastResult(Intent intentToBroadcast)
	{
		LocalBroadcastManager localbroadcastmanager = LocalBroadcastManager.getInstance(this.mainActivity.get());
		if(localbroadcastmanager != null) 
		{
			// A null intent becomes a bare "update_show" with no checkbox extra.
			if (intentToBroadcast == null)
				intentToBroadcast = new Intent("update_show");
			localbroadcastmanager.sendBroadcast(intentToBroadcast);
		}
	}
	
	private void activateUDS(LoginResultListener resultListener)
	{
		// force a full sync
		UdsManager.instance.cacheLayer.setLastSyncDate(0);
		UdsManager.instance.enable();
		// Calls back into the same listener, whose flag must already be false or this would
		// recurse without end.
		resultListener.getLoginResult(AccountRequests.LoginResultListenerInterface.LoginResult.SUCCESS);
	}
	
	private void setUp()
	{
		sharedPreferences=  this.mainActivity.get().getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
		accountRequests = new AccountRequests(this.mainActivity.get(),TAG);
	}
	
	private void cleanUp()
	{		
		this.mainActivity.clear();
		this.mainActivity = null;
		stopAllRequests();
	}
	
	protected void finalize() throws Throwable
	{
		try 
		{
			cleanUp();
		}
		finally
		{
			super.finalize();
		}
	}

	private class LoginResultListener implements AccountRequests. LoginResultListenerInterface 
	{
		/**
		 * True only until the first activation that finds past synced items, so the re-entrant
		 * call from activateUDS takes the plain enable branch.
		 */
		private boolean mCheckUdsStatus = true;
		
		public LoginResultListener(boolean checkUdsStatus)
		{
			mCheckUdsStatus = checkUdsStatus;
		}
		
		@Override
		public void getLoginResult(LoginResult loginResult) {
			if(loginResult == LoginResult.MAIL_NOT_CONFIRMED)
			{
				updateCheckbox(false);
			}
			else if(loginResult == LoginResult.ERROR)
			{
				updateCheckbox(false);
			}
			else if(loginResult == LoginResult.SUCCESS)
			{
				Intent resultIntent = new Intent("update_show");
				// A zero login status counts as logged out even after SUCCESS: sync is disabled
				// and the box unchecked.
				if(UVMiddleware.GetUserLoginStatus() != 0)
				{
					final UdsManager mUds = UdsManager.instance;			
					if( mUds != null )
					{
						if (mCheckUdsStatus && (0 < mUds.cacheLayer.getPastSynchedItems().size())) // items were synced before this login
						{
							mCheckUdsStatus = false;
							// The nested call enables sync again and broadcasts true; this outer
							// call then still broadcasts its own intent, which carries no checkbox
							// extra.
							activateUDS(this);
						}
						else
						{
							UdsManager.instance.cacheLayer.setLastSyncDate(0);// force a full sync
							UdsManager.instance.enable();
							resultIntent.putExtra(CHECKBOX_ENABLED_KEY, true);
						}
					}
					else
					{
						resultIntent.putExtra(CHECKBOX_ENABLED_KEY, false);
					}
				} 
				else
				{
					if (UdsManager.instance != null)
						UdsManager.instance.disable();
					resultIntent.putExtra(CHECKBOX_ENABLED_KEY, false);
				}
				broadcastResult(resultIntent);
			}
		}
	} 
	
}
