/*
 * Keeps the most recently created instance of the main tabbed screen in a static field, where
 * other code can reach it.
 */
package com.ellebex.net;

import android.app.Activity;
import android.os.Bundle;

public class MainTabActivity extends Activity
{
	public static MainTabActivity activityInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each new instance replaces the previous one.
		activityInstance = this;
	}
}
