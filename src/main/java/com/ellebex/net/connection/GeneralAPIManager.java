/*
 * Builds the configuration, language and visitor request addresses from
 * AppConfigAndVars.serverBaseUrl and hands each to GeneralRestClient.get. The base address is read
 * on every call, so a change to it applies to the next request.
 */
package com.ellebex.net.connection;

import android.app.Activity;
import android.net.Uri;

import com.ellebex.net.config.AppConfigAndVars;

public class GeneralAPIManager
{
	/** The requests answer on the main thread, whichever screen asks. */
	public GeneralAPIManager(Activity activity)
	{
	}

	public void getApplicationConfigrutaionData(GeneralRestClient.DoneCallback callback)
	{
		GeneralRestClient.get(AppConfigAndVars.serverBaseUrl + "/config", callback);
	}

	public void getLanguage(String languageLocale, GeneralRestClient.DoneCallback callback)
	{
		// The locale is percent-encoded so spaces or "&" in it cannot break the query.
		GeneralRestClient.get(AppConfigAndVars.serverBaseUrl + "/language?locale=" + Uri.encode(languageLocale), callback);
	}

	public void getVisitorData(GeneralRestClient.DoneCallback callback)
	{
		GeneralRestClient.get(AppConfigAndVars.serverBaseUrl + "/visitor", callback);
	}
}
