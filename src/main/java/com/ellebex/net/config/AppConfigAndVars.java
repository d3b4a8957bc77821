package com.ellebex.net.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.TimeZone;

public class AppConfigAndVars
{
	public static final TimeZone DEVICE_CALENDAR_TIME_ZONE_UTC = TimeZone.getTimeZone("UTC");
	/** The backend's base address; the start and the tests point it at the stand-in server. */
	public static String serverBaseUrl = "https://api.binary-trading.example";
	public static AppConfigDataObject configData = new AppConfigDataObject();
	/** Server clock minus device clock, in millis, from the last server response's Date header. */
	public static long serverTimeOffset = 0;

	public static long getServerRealGMTtime()
	{
		return System.currentTimeMillis() + serverTimeOffset;
	}

	public static boolean isMustUpdateApplication(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode < configData.minAppVersion;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
