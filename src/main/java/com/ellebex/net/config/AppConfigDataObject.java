/*
 * Holds the application configuration received from the server, as public fields read across the
 * app. It is Serializable so that DeviceStorageManager can keep a copy in a file, and
 * applyConfiguration copies another instance's values into this one. Because an instance can be
 * updated in place this way, code holding a reference to it sees the new values.
 */
package com.ellebex.net.config;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AppConfigDataObject implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the stored file readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public boolean automaticLogin;
	public boolean touchID;
	public boolean passwordRadio;
	public LinkedHashMap<String, String> localizationsLanguages = new LinkedHashMap<String, String>();
	public String faceBookAppID;
	public String fbFeedActionLink;
	public String fbFeedPictureLink;
	public String gcmProjectNumber;
	public boolean checkGooglePlayServices;
	public String flurryAnalyticsKey;
	public boolean allowLocalization;
	public String defaultLanguage;
	public boolean forcedLanguageFromServer;
	public boolean allowLanguageByIP;
	public String streamerUrl;
	public boolean forcedStartScreen;
	public String settings_host;
	public ArrayList<String> depositTypes;
	public LinkedHashMap<String, String> wallets = new LinkedHashMap<String, String>();
	public long expiryTTL;
	public int minAppVersion;

	/**
	 * Assigns every public field by reflection, so a newly added public field is copied with no
	 * change here.
	 */
	public void applyConfiguration(AppConfigDataObject configData)
	{
		try
		{
			// References are copied as they are, so both objects then share the same maps and
			// list; a null argument throws NullPointerException from Field.get.
			for (Field field : AppConfigDataObject.class.getFields())
				field.set(this, field.get(configData));
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
