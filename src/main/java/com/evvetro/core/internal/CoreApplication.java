/*
 * Abstract application that subclasses finish by supplying the server base path and the network
 * manager that the request stack reads.
 */
package com.evvetro.core.internal;

import android.app.Application;

import com.evvetro.core.network.NetworkManager;

/**
 * Application base for the request stack: it names the server that relative request paths go to
 * and the manager that describes the requests.
 */
public abstract class CoreApplication extends Application
{
	public abstract String getServerBasePath();

	public abstract NetworkManager getNetworkManager();
}
