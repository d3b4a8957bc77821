/*
 * Stores the configuration, visitor data and per-locale language dictionaries as Java-serialized
 * files in the app's private internal storage, and reads them back. Each save overwrites its file.
 * Every failure on save or load is logged or turned into a null result, so nothing is thrown to
 * callers. A missing, unreadable or incompatible file reads back as null, which callers treat as
 * "nothing cached".
 */
package com.ellebex.net.datamng;

import android.content.Context;

import com.ellebex.net.config.AppConfigDataObject;
import com.ellebex.net.config.VisitorData;
import com.ellebex.net.lang.LanguageObj;
import com.ellebex.net.utils.mLogger;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DeviceStorageManager
{
	private static final String CONFIG_FILE = "config.ser";
	private static final String VISITOR_FILE = "visitor.ser";

	/**
	 * Errors are logged and dropped, so callers cannot tell whether the write succeeded.
	 */
	private static void save(Context context, String fileName, Serializable object)
	{
		try
		{
			ObjectOutputStream output = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			output.writeObject(object);
			output.close();
		}
		catch (Exception e)
		{
			mLogger.printError(fileName + " not saved " + e.getMessage());
		}
	}

	private static Object load(Context context, String fileName)
	{
		try
		{
			ObjectInputStream input = new ObjectInputStream(context.openFileInput(fileName));
			Object object = input.readObject();
			input.close();
			return object;
		}
		catch (Exception e)
		{
			// A missing file, corrupt data or a changed class all give null.
			return null;
		}
	}

	public static void saveSerializedConfigObjectToInternalStorage(Context context, AppConfigDataObject configData)
	{
		save(context, CONFIG_FILE, configData);
	}

	public static AppConfigDataObject getSerializedConfigObjectFromInternalStorage(Context context)
	{
		return (AppConfigDataObject) load(context, CONFIG_FILE);
	}

	public static void saveLanguageToInternalStorage(Context context, LanguageObj languageObj)
	{
		// One file per locale, for example "language_en.ser", so each cached language is kept and
		// expires separately.
		save(context, "language_" + languageObj.getLanguageLocale() + ".ser", languageObj);
	}

	public static LanguageObj getLanguageFromInternalStorage(Context context, String languageLocale)
	{
		return (LanguageObj) load(context, "language_" + languageLocale + ".ser");
	}

	public static void saveVisitorDataToInternalStorage(Context context, VisitorData visitorData)
	{
		save(context, VISITOR_FILE, visitorData);
	}

	public static VisitorData getVisitorDataFromInternalStorage(Context context)
	{
		return (VisitorData) load(context, VISITOR_FILE);
	}
}
