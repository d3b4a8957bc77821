/*
 * Checks the settings screen: its texts, version and time, the login-type radios and how a choice
 * is saved, switching language from storage or the server, logout, the token check on resume, and
 * closing. openSettings runs the app start only while no languages are loaded, so the config and
 * language exist before the screen opens.
 */
package com.ellebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.datamng.DeviceStorageManager;
import com.ellebex.net.lang.LanguageObj;
import com.ellebex.net.utils.ValuesAndPreferencesManager;
import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class SettingsActivityTest extends AppTestBase
{
	/** The app's start loads the config and language; then the settings screen opens. */
	private SettingsActivity openSettings() throws Exception
	{
		if (AppConfigAndVars.configData.localizationsLanguages.isEmpty())
		{
			startSplash(null);
			// Takes the splash's started activity off the queue, so that later nextActivity calls
			// see only what settings started.
			nextActivity();
		}
		SettingsActivity settings = Launch.start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
		Launch.settle();
		return settings;
	}

	private String text(SettingsActivity settings, int id)
	{
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private void loginAs(long id, String mobileToken)
	{
		// Fills the shared current customer directly, without any server login.
		DataManager.currentCustomer.id = id;
		DataManager.currentCustomer.mobileToken = mobileToken;
		DataManager.currentCustomer.FirstName = "Anna";
		DataManager.currentCustomer.LastName = "Berg";
	}

	@Test
	public void opensWithTextsVersionTimeAndEnabledLoginTypes() throws Exception
	{
		// Login type 3 is saved before opening, and the password radio is expected to show as
		// checked.
		ValuesAndPreferencesManager.saveLoginType(3);
		SettingsActivity settings = openSettings();
		assertEquals("Settings", text(settings, R.id.actionTitle1));
		assertEquals("Log out", text(settings, R.id.log_out_text));
		assertEquals("v1.0", text(settings, R.id.versionInfoView));
		// The time-zone text follows the shared formatter's HH:mm:ss pattern followed by a zone
		// name.
		assertTrue(text(settings, R.id.current_time_zone_text).matches("\\d\\d:\\d\\d:\\d\\d \\S+"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.automatic_login_radio).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.touch_id_radio).getVisibility());
		assertTrue(((RadioButton) settings.findViewById(R.id.password_radio)).isChecked());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.login_type_linear).getVisibility());

		// With passwordRadio switched off in the config, the whole login-type row is hidden the
		// next time the screen opens.
		AppConfigAndVars.configData.passwordRadio = false;
		assertEquals(View.GONE, openSettings().findViewById(R.id.login_type_linear).getVisibility());
	}

	@Test
	public void choosingLoginTypeSavesItAndSaysSo() throws Exception
	{
		SettingsActivity settings = openSettings();
		// Choosing automatic saves 1 and shows a toast; choosing password saves 3.
		settings.findViewById(R.id.automatic_login_radio).performClick();
		assertEquals(1, ValuesAndPreferencesManager.getLoginType());
		assertEquals("Automatic login Mode", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.password_radio).performClick();
		assertEquals(3, ValuesAndPreferencesManager.getLoginType());
	}

	@Test
	public void pickedLanguageLoadsFromStorageOrServerAndRelabelsTheScreen() throws Exception
	{
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.language_linear).performClick();
		// Item 1 selects de, as the saved UI language asserted below shows. settle waits for the
		// dictionary request to finish.
		shadowOf(dialog()).clickOnItem(1);
		Launch.settle();
		assertEquals("Einstellungen", text(settings, R.id.actionTitle1));
		assertEquals("Aktuelle Sprache: Deutsch", text(settings, R.id.lang_name1));
		assertEquals("de", ValuesAndPreferencesManager.getUILanguage());

		HashMap<String, String> saved = new HashMap<String, String>();
		saved.put("settings", "Saved settings");
		// A stored English dictionary with an expiry of Long.MAX_VALUE never goes stale. Picking
		// item 0 then relabels the screen from storage without any settle.
		DeviceStorageManager.saveLanguageToInternalStorage(settings, new LanguageObj("en", saved, Long.MAX_VALUE));
		settings.findViewById(R.id.language_linear).performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("Saved settings", text(settings, R.id.actionTitle1));

		// Loading fr fails, as the toast shows, and the saved UI language stays en from the
		// previous pick.
		AppConfigAndVars.configData.localizationsLanguages.put("fr", "Français");
		settings.findViewById(R.id.language_linear).performClick();
		shadowOf(dialog()).clickOnItem(2);
		Launch.settle();
		assertEquals("Failed loading language", ShadowToast.getTextOfLatestToast());
		assertEquals("en", ValuesAndPreferencesManager.getUILanguage());

		// After de and fr are removed, the language row is disabled on the next open.
		AppConfigAndVars.configData.localizationsLanguages.remove("de");
		AppConfigAndVars.configData.localizationsLanguages.remove("fr");
		assertFalse(openSettings().findViewById(R.id.language_linear).isEnabled());
	}

	@Test
	public void logoutClearsTheCustomerAndOpensLoginAsNewTask() throws Exception
	{
		SettingsActivity settings = openSettings();
		loginAs(1001, "a1b2c3d4");
		ValuesAndPreferencesManager.saveLoginType(1);
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
		settings.findViewById(R.id.log_out_text).performClick();
		// The logout log entry carries the customer id and full name.
		assertTrue(logged("[successfulLogout, 1001, Anna Berg]"));
		assertNull(AccessToken.getCurrentAccessToken());
		assertFalse(DataManager.isCurrentActiveUserExist());
		// Logout also clears the Facebook token and resets the saved login type to 0.
		assertEquals(0, ValuesAndPreferencesManager.getLoginType());
		Intent login = nextActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// These flags clear the task, so pressing back cannot return to the logged-in screens.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
	}

	@Test
	public void resumeSendsBackToLoginOnlyWhenTheServerRefusesTheToken() throws Exception
	{
		openSettings();
		loginAs(1001, "a1b2c3d4");
		// With a token the server accepts, resuming starts nothing.
		openSettings();
		assertNull(nextActivity());

		// With the server down the token check gets no answer, so even a stale token keeps the
		// user on settings.
		Launch.server.stop(0);
		loginAs(1001, "stale");
		openSettings();
		assertNull(nextActivity());

		// Once the server is back, it refuses the stale token and settings opens login.
		Launch.startServer(data);
		openSettings();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void exitArrowClosesTheScreen() throws Exception
	{
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.exit_arrow_image).performClick();
		assertTrue(settings.isFinishing());
	}
}
