// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): told of each change of the current token until stopped.
package com.facebook;

import java.util.ArrayList;

public abstract class AccessTokenTracker
{
	private static final ArrayList<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker()
	{
		trackers.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking()
	{
		trackers.remove(this);
	}

	static void notifyTrackers(AccessToken oldAccessToken, AccessToken currentAccessToken)
	{
		for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(trackers))
			tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
	}
}
