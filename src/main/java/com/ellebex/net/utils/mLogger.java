/*
 * Sends info, warning and error lines to the Android log under one tag, and all three are silenced
 * while the shared isGlobalShow flag is false.
 */
package com.ellebex.net.utils;

import android.util.Log;

public class mLogger
{
	public static final String TAG = "TradingApp";
	public static boolean isGlobalShow = true;

	public static void printInfo(String message)
	{
		if (isGlobalShow)
			Log.i(TAG, message);
	}

	public static void printWarning(String message)
	{
		if (isGlobalShow)
			Log.w(TAG, message);
	}

	public static void printError(String message)
	{
		if (isGlobalShow)
			Log.e(TAG, message);
	}
}
