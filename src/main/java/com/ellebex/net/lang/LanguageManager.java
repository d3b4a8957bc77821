/*
 * Looks up display text by key, first in the selected language and then in a default English
 * dictionary bundled with the app. The default is parsed lazily, on the first lookup the current
 * language cannot answer, and is then kept in a static field. The current language is replaced by
 * setNewLanguage.
 */
package com.ellebex.net.lang;

import com.ellebex.net.parser.GeneralDataParser;

import java.io.InputStream;
import java.util.Scanner;

public class LanguageManager
{
	private static LanguageObj defaultLanguage;
	private static LanguageObj currentLanguage;

	/** The current language's text, else the default English one (null when neither has the key). */
	public static String getLanguageStringValue(String key)
	{
		if (currentLanguage != null && currentLanguage.getStringValue(key) != null)
			return currentLanguage.getStringValue(key);
		if (defaultLanguage == null)
		{
			// The name is relative, so the resource is looked up next to this class's package on
			// the classpath.
			InputStream input = LanguageManager.class.getResourceAsStream("default_language.json");
			// The "\\A" delimiter makes Scanner return the whole stream as one token.
			defaultLanguage = GeneralDataParser.parseLanguage(new Scanner(input, "UTF-8").useDelimiter("\\A").next(), "en");
		}
		return defaultLanguage.getStringValue(key);
	}

	public static boolean isSameLocal(String languageLocale)
	{
		// False when no language has been set yet.
		return currentLanguage != null && currentLanguage.getLanguageLocale().equals(languageLocale);
	}

	public static void setNewLanguage(LanguageObj languageObj)
	{
		currentLanguage = languageObj;
	}
}
