/*
 * Builds a worker from one activity, passing the activity along with its application. An
 * application that is not a CoreApplication throws ClassCastException at the cast.
 */
package com.evvetro.core.network;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.internal.CoreApplication;

/**
 * A worker whose responses go to an activity. The activity's application must be a
 * CoreApplication.
 */
public class NetworkActivityWorker extends NetworkWorker
{
	public NetworkActivityWorker(CoreActivity activity)
	{
		super((CoreApplication) activity.getApplication(), activity);
	}
}
