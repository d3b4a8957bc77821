/*
 * Gets a push-messaging registration token for the configured project number and saves it in
 * preferences.
 */
package com.ellebex.net.services;

import android.app.IntentService;
import android.content.Intent;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.utils.ValuesAndPreferencesManager;
import com.ellebex.net.utils.mLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService
{
	public RegistrationIntentService()
	{
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			// IntentService runs this on a worker thread, so the blocking network call does not
			// stall the UI; the configuration must already hold the project number.
			String token = InstanceID.getInstance(this).getToken(AppConfigAndVars.configData.gcmProjectNumber, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
			ValuesAndPreferencesManager.saveGCMToken(token);
		}
		catch (IOException e)
		{
			// On failure no token is saved and no retry is made here.
			mLogger.printError("GCM registration failed " + e.getMessage());
		}
	}
}
