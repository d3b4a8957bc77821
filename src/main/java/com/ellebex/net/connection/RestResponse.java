/*
 * Holds one GET result as filled by GeneralRestClient, and tells callers whether it counts as a
 * success.
 */
package com.ellebex.net.connection;

public class RestResponse
{
	/**
	 * Stays null when the request failed before a status line arrived.
	 */
	Integer responseCode;
	String responseString;
	boolean ioError;

	public boolean isValidResponse()
	{
		// Only 2xx passes: 204 / 100 is 2 and is valid, while 301 / 100 is 3 and is not.
		return !ioError && responseCode != null && responseCode / 100 == 2;
	}

	public Integer getResponseCode()
	{
		return responseCode;
	}

	public String getResponseString()
	{
		return responseString;
	}
}
