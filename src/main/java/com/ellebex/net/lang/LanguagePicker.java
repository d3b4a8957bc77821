/*
 * Shows the configured languages in a dialog and loads the chosen one, from the device cache when
 * it is still fresh and otherwise from the server. The chosen language is made current in
 * LanguageManager and saved as the UI language, then the callbacks are told. Results come back
 * through LangugaeCallbacks, either immediately for a cache hit or later, after the server
 * answers.
 */
package com.ellebex.net.lang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.connection.GeneralAPIManager;
import com.ellebex.net.connection.GeneralRestClient;
import com.ellebex.net.connection.RestResponse;
import com.ellebex.net.datamng.DeviceStorageManager;
import com.ellebex.net.parser.GeneralDataParser;
import com.ellebex.net.utils.ValuesAndPreferencesManager;

public class LanguagePicker
{
	public interface LangugaeCallbacks
	{
		void onLanuageSelected(int langImageId, String langStrName);

		void onLanuageLoadingError();
	}

	private final Activity activity;
	private final LangugaeCallbacks callbacks;

	public LanguagePicker(Activity activity, LangugaeCallbacks callbacks)
	{
		this.activity = activity;
		this.callbacks = callbacks;
	}

	public boolean isLocalizationAvailable()
	{
		return AppConfigAndVars.configData.allowLocalization;
	}

	public String getCurrentLanguageStringName()
	{
		// Returns "" when the saved UI language is not among the configured languages.
		String name = AppConfigAndVars.configData.localizationsLanguages.get(ValuesAndPreferencesManager.getUILanguage());
		return name == null ? "" : name;
	}

	public void startLanguagePicker()
	{
		// The keys and the values both come from the same LinkedHashMap and follow one order, so a
		// row's index maps back to its locale. For {"en":"English","de":"Deutsch"}, tapping row 1
		// loads "de".
		final String[] locales = AppConfigAndVars.configData.localizationsLanguages.keySet().toArray(new String[0]);
		new AlertDialog.Builder(activity).setTitle(LanguageManager.getLanguageStringValue("chooseLanguage"))
				.setItems(AppConfigAndVars.configData.localizationsLanguages.values().toArray(new String[0]), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						loadLanguage(locales[which]);
					}
				}).show();
	}

	private void loadLanguage(final String languageLocale)
	{
		LanguageObj savedLanguage = DeviceStorageManager.getLanguageFromInternalStorage(activity, languageLocale);
		// A cached language is used only if it has entries and its expiry, kept in device millis,
		// has not passed.
		if (savedLanguage != null && !savedLanguage.isDictionaryEmpty() && System.currentTimeMillis() <= savedLanguage.getTTL())
		{
			applyLanguage(savedLanguage);
			return;
		}
		new GeneralAPIManager(activity).getLanguage(languageLocale, new GeneralRestClient.DoneCallback()
		{
			@Override
			public void onDone(RestResponse result)
			{
				// A non-2xx status, an I/O failure or a body without "dictionary" or "ttl" all
				// give null here.
				LanguageObj languageObj = result.isValidResponse() ? GeneralDataParser.parseLanguage(result.getResponseString(), languageLocale) : null;
				// An empty dictionary counts as a failure, so it is neither cached nor applied.
				if (languageObj != null && !languageObj.isDictionaryEmpty())
				{
					// Saved before applying, so the next pick of this locale can use the cache.
					DeviceStorageManager.saveLanguageToInternalStorage(activity, languageObj);
					applyLanguage(languageObj);
				}
				else
				{
					callbacks.onLanuageLoadingError();
				}
			}
		});
	}

	private void applyLanguage(LanguageObj languageObj)
	{
		LanguageManager.setNewLanguage(languageObj);
		ValuesAndPreferencesManager.saveUILanguage(languageObj.getLanguageLocale());
		// -1 is passed as the image id.
		callbacks.onLanuageSelected(-1, getCurrentLanguageStringName());
	}
}
