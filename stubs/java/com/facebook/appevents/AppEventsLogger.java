// Stand-in for the Facebook SDK's events logger (an ad service, not rebuilt): keeps what it logged.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;

public class AppEventsLogger
{
	public static final ArrayList<String> loggedEvents = new ArrayList<String>();
	public static String activatedAppId;

	public static void activateApp(Context context, String applicationId)
	{
		activatedAppId = applicationId;
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public void logEvent(String eventName)
	{
		loggedEvents.add(eventName);
	}

	public void logEvent(String eventName, double valueToSum)
	{
		loggedEvents.add(eventName + "=" + valueToSum);
	}
}
