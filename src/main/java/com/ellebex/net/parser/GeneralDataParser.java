/*
 * Parses the language, visitor and customer JSON from the server into their objects. Each parser
 * returns null after logging when the JSON is malformed or a required key is missing. Relative ttl
 * values are turned into absolute expiry times.
 */
package com.ellebex.net.parser;

import com.ellebex.net.config.ConfigParser;
import com.ellebex.net.config.VisitorData;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.lang.LanguageObj;
import com.ellebex.net.utils.mLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralDataParser
{
	public static LanguageObj parseLanguage(String json, String languageLocale)
	{
		try
		{
			JSONObject language = new JSONObject(json);
			// "dictionary" and "ttl" are both required; ttl counts seconds, so ttl 86400 expires
			// one day after parsing.
			return new LanguageObj(languageLocale, ConfigParser.parseMap(language.getJSONObject("dictionary")),
					System.currentTimeMillis() + language.getLong("ttl") * 1000);
		}
		catch (JSONException e)
		{
			mLogger.printError("language not parsed " + e.getMessage());
			return null;
		}
	}

	public static VisitorData parseVisitorData(String json)
	{
		try
		{
			JSONObject visitor = new JSONObject(json);
			return new VisitorData(visitor.getString("regionLanguage"), System.currentTimeMillis() + visitor.getLong("ttl") * 1000);
		}
		catch (JSONException e)
		{
			mLogger.printError("visitor data not parsed " + e.getMessage());
			return null;
		}
	}

	public static DataManager.Customer parseCustomer(String json)
	{
		try
		{
			JSONObject customer = new JSONObject(json);
			DataManager.Customer parsed = new DataManager.Customer();
			parsed.id = customer.getLong("id");
			// The names and currency are optional; optString without a fallback gives "" when the
			// key is absent.
			parsed.FirstName = customer.optString("FirstName");
			parsed.LastName = customer.optString("LastName");
			parsed.currency = customer.optString("currency");
			// The id and mobileToken are required, because later token checks send both back to
			// the server.
			parsed.mobileToken = customer.getString("mobileToken");
			return parsed;
		}
		catch (JSONException e)
		{
			mLogger.printError("customer not parsed " + e.getMessage());
			return null;
		}
	}
}
