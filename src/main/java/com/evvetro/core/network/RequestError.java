/*
 * Gson fills the private field by reflection, so the JSON key must match its name.
 */
package com.evvetro.core.network;

/**
 * Body of a 4xx reply, read by Gson from the server's JSON.
 */
public class RequestError implements NetworkRequest.JSONSerializable
{
	private String error;

	public String getError()
	{
		return error;
	}

	public void setError(String error)
	{
		this.error = error;
	}
}
