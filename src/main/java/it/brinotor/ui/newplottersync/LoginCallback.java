/*
 * Waits for the outcome of a login. On success it unregisters itself and dispatches the action it
 * was built with. On cancel it unregisters and dispatches "NotNow" instead.
 */
package it.brinotor.ui.newplottersync;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountManager;
import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.plotter.Action;

class LoginCallback implements AbstractAccountManager.AccountManagerCallbacks
{
	final Action action;
	public LoginCallback(Action a)
	{
		action=a;
	}
	@Override
	public void onLoginResult(String v)
	{
		// Any other result, including a failure, is ignored and the callback stays registered. A
		// null result would throw here.
		if(v.equals("user_login_success"))
		{
			AccountManager.getInstance();
			AbstractAccountManager.unregisterCallbacks(this);
			BrinotorApplication.getPlotterSync().dispatchAction(action);
		}
	}
	@Override
	public void onAccountMessage(String v)
	{
	}
	@Override
	public void onLoginCancelled()
	{
		AccountManager.getInstance();
		AbstractAccountManager.unregisterCallbacks(this);
		BrinotorApplication.getPlotterSync().dispatchAction(new Action("NotNow"));
	}
}
