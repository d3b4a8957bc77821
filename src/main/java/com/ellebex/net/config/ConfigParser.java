/*
 * Turns the server's configuration JSON into an AppConfigDataObject. Optional keys fall back to
 * defaults: false for flags, null for most strings, "en" for the default language, 0 for the
 * minimum version and empty maps for absent objects. Only a malformed document or a missing "ttl"
 * makes parsing fail; the error is logged and null is returned. parseMap is shared with
 * GeneralDataParser for language dictionaries.
 */
package com.ellebex.net.config;

import com.ellebex.net.utils.mLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ConfigParser
{
	public static AppConfigDataObject parseAppConfigData(String json)
	{
		try
		{
			JSONObject config = new JSONObject(json);
			AppConfigDataObject configData = new AppConfigDataObject();
			configData.automaticLogin = config.optBoolean("automaticLogin");
			configData.touchID = config.optBoolean("touchID");
			configData.passwordRadio = config.optBoolean("passwordRadio");
			// An absent object yields an empty map, so the language picker can iterate it with no
			// null check.
			configData.localizationsLanguages = parseMap(config.optJSONObject("localizationsLanguages"));
			configData.faceBookAppID = config.optString("faceBookAppID", null);
			configData.fbFeedActionLink = config.optString("fbFeedActionLink", null);
			configData.fbFeedPictureLink = config.optString("fbFeedPictureLink", null);
			configData.gcmProjectNumber = config.optString("gcmProjectNumber", null);
			configData.checkGooglePlayServices = config.optBoolean("checkGooglePlayServices");
			configData.flurryAnalyticsKey = config.optString("flurryAnalyticsKey", null);
			configData.allowLocalization = config.optBoolean("allowLocalization");
			configData.defaultLanguage = config.optString("defaultLanguage", "en");
			configData.forcedLanguageFromServer = config.optBoolean("forcedLanguageFromServer");
			configData.allowLanguageByIP = config.optBoolean("allowLanguageByIP");
			configData.streamerUrl = config.optString("streamerUrl", null);
			configData.forcedStartScreen = config.optBoolean("forcedStartScreen");
			configData.settings_host = config.optString("settings_host", null);
			// When the key is absent, depositTypes stays null instead of an empty list.
			JSONArray depositTypes = config.optJSONArray("depositTypes");
			if (depositTypes != null)
			{
				configData.depositTypes = new ArrayList<String>();
				for (int i = 0; i < depositTypes.length(); i++)
					configData.depositTypes.add(depositTypes.getString(i));
			}
			configData.wallets = parseMap(config.optJSONObject("wallets"));
			// A missing value gives 0, which is lower than any installed versionCode, so no update
			// is forced.
			configData.minAppVersion = config.optInt("minAppVersion");
			// "ttl" is required and counts seconds, turned into an absolute expiry in device
			// millis: for ttl 3600, expiryTTL = now + 3,600,000.
			configData.expiryTTL = System.currentTimeMillis() + config.getLong("ttl") * 1000;
			return configData;
		}
		catch (JSONException e)
		{
			// Callers get null and must keep their previous or stored configuration.
			mLogger.printError("config not parsed " + e.getMessage());
			return null;
		}
	}

	/** A JSON object of strings, in the server's order; empty for null. */
	public static LinkedHashMap<String, String> parseMap(JSONObject object) throws JSONException
	{
		// A new map is made on every call, so callers may change it freely.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (object != null)
		{
			for (Iterator<String> keys = object.keys(); keys.hasNext();)
			{
				String key = keys.next();
				map.put(key, object.getString(key));
			}
		}
		return map;
	}
}
