// Stand-in for Google Play services (a host program on the device, not rebuilt): a client that is connected or not.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean connected;

	public void connect()
	{
		connected = true;
	}

	public void disconnect()
	{
		connected = false;
	}
}
