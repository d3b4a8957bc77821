/*
 * Holds one locale's key-to-text dictionary and its expiry time, and is serialized per locale by
 * DeviceStorageManager.
 */
package com.ellebex.net.lang;

import java.io.Serializable;
import java.util.HashMap;

public class LanguageObj implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String languageLocale;
	/**
	 * Kept as the map it was given; it is not copied.
	 */
	private final HashMap<String, String> dictionary;
	private final long ttl;

	public LanguageObj(String languageLocale, HashMap<String, String> dictionary, long ttl)
	{
		this.languageLocale = languageLocale;
		this.dictionary = dictionary;
		this.ttl = ttl;
	}

	public String getLanguageLocale()
	{
		return languageLocale;
	}

	public String getStringValue(String key)
	{
		return dictionary.get(key);
	}

	public boolean isDictionaryEmpty()
	{
		return dictionary.isEmpty();
	}

	/** The UTC millis until which this language is fresh. */
	public long getTTL()
	{
		return ttl;
	}
}
