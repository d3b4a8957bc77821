/*
 * Declares a yes/no callback type and a Handler bound to the main looper, so work posted to it
 * runs on the UI thread.
 */
package com.ellebex.net.utils;

import android.os.Handler;
import android.os.Looper;

public class UtilityFunctions
{
	public interface ExecutionCallback
	{
		void onExecute(boolean isValid);
	}

	public static class GeneralHandler extends Handler
	{
		public GeneralHandler()
		{
			super(Looper.getMainLooper());
		}
	}
}
