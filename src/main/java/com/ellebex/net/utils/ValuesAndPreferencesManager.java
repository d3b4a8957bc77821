/*
 * Wraps one private SharedPreferences file with static getters and setters for the login type, UI
 * language, push registration flag and token, the stored login name and password, and the set of
 * registered customer ids. initPrefManager must run before any other method, because every
 * accessor reads the static preferences field that it sets. Each save writes with commit, which is
 * synchronous, so a read made right after sees the new value.
 */
package com.ellebex.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class ValuesAndPreferencesManager
{
	private static final String PREFS_NAME = "app_preferences";
	private static final String LOGIN_TYPE_KEY = "login_type";
	private static final String UI_LANGUAGE_KEY = "ui_language";
	private static final String GCM_REGISTERATION_KEY = "gcm_registeration";
	public static final String GCM_TOKEN_KEY = "gcm_token";
	public static final String LOGIN_NAME_KEY = "login_name";
	public static final String LOGIN_PASS_KEY = "login_pass";
	private static final String REGISTERED_CUSTOMERS_KEY = "registered_customers";
	private static SharedPreferences preferences;

	public static void initPrefManager(Context context)
	{
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getLoginType()
	{
		// Gives 0 when no login type was ever saved.
		return preferences.getInt(LOGIN_TYPE_KEY, 0);
	}

	public static void saveLoginType(int loginType)
	{
		preferences.edit().putInt(LOGIN_TYPE_KEY, loginType).commit();
	}

	public static String getUILanguage()
	{
		return preferences.getString(UI_LANGUAGE_KEY, null);
	}

	public static void saveUILanguage(String languageLocale)
	{
		preferences.edit().putString(UI_LANGUAGE_KEY, languageLocale).commit();
	}

	public static boolean getIndicateAboutGCMRegisteration()
	{
		return preferences.getBoolean(GCM_REGISTERATION_KEY, false);
	}

	public static void saveIndicateAboutGCMRegisteration()
	{
		preferences.edit().putBoolean(GCM_REGISTERATION_KEY, true).commit();
	}

	public static void saveGCMToken(String token)
	{
		preferences.edit().putString(GCM_TOKEN_KEY, token).commit();
	}

	public static String getCurrentUserLoginName()
	{
		// Gives an empty string, not null, when no login name was stored; the password getter
		// below does the same.
		return preferences.getString(LOGIN_NAME_KEY, "");
	}

	public static String getCurrentUserLoginPass()
	{
		return preferences.getString(LOGIN_PASS_KEY, "");
	}

	public static Set<String> getRegisteredCustomers()
	{
		// When nothing is saved, the fresh empty set passed as default is what comes back.
		return preferences.getStringSet(REGISTERED_CUSTOMERS_KEY, new HashSet<String>());
	}

	public static void saveRegisteredCustomer(String customerId)
	{
		// The set from getStringSet must not be changed in place, so the id is added to a copy
		// that is then written back. A duplicate id leaves the stored set unchanged.
		Set<String> customers = new HashSet<String>(getRegisteredCustomers());
		customers.add(customerId);
		preferences.edit().putStringSet(REGISTERED_CUSTOMERS_KEY, customers).commit();
	}
}
