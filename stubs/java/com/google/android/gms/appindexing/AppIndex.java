// Stand-in for Google Play services' app indexing (a host program on the device, not rebuilt): keeps the actions it was given.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class AppIndex
{
	public static final AppIndexApi AppIndexApi = new AppIndexApi();

	public static class AppIndexApi
	{
		public final ArrayList<Action> actions = new ArrayList<Action>();

		public void action(GoogleApiClient client, Action action)
		{
			actions.add(action);
		}
	}
}
