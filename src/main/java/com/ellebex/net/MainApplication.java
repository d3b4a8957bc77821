/*
 * Sets up the preference helper when the process starts, before any activity, service or receiver
 * is created.
 */
package com.ellebex.net;

import android.app.Application;

import com.ellebex.net.utils.ValuesAndPreferencesManager;

public class MainApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		ValuesAndPreferencesManager.initPrefManager(this);
	}
}
