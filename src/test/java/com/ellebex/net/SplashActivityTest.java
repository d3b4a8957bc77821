/*
 * Covers the app's start screen against the local backend. It checks the first start fetching and
 * storing config, language and visitor data, the choice of language, which screen opens next, and
 * the reuse or refetch of saved data by expiry. It also covers no-network and server errors, the
 * forced update, deep links, login by mobile token, the crash-report offer and push registration.
 * Within one test, files in the app's files folder and its preferences carry state from one start
 * to the next.
 */
package com.ellebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ellebex.net.config.AppConfigDataObject;
import com.ellebex.net.config.VisitorData;
import com.ellebex.net.connection.StreamerManager;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.datamng.DeviceStorageManager;
import com.ellebex.net.lang.LanguageManager;
import com.ellebex.net.lang.LanguageObj;
import com.ellebex.net.services.RegistrationIntentService;
import com.ellebex.net.utils.CrushReportManager;
import com.ellebex.net.utils.ValuesAndPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

public class SplashActivityTest extends AppTestBase
{
	/**
	 * The deep-link tail with token, expiry and customer id is reused by the login tests.
	 * Replacing the token in it gives a wrong token.
	 */
	private static final String TOKEN_LINK = "/mobileToken=a1b2c3d4/tokenExpiry=2030-01-01T00:00:00/customerId=1001";

	/**
	 * Registers a bare package, so that code looking for that installed package finds it.
	 */
	private void install(String packageName)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void firstStartLoadsAndStoresDataThenOpensMainTab() throws Exception
	{
		// A served default language of de makes the first start fetch and store the German
		// dictionary.
		config("defaultLanguage", "de");
		SplashActivity splash = startSplash(null);
		assertEquals("v1.0", ((TextView) splash.findViewById(R.id.currentVersionTextView)).getText().toString());
		assertEquals(MainTabActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("Wiederholen", LanguageManager.getLanguageStringValue("retry"));
		assertEquals("de", ValuesAndPreferencesManager.getUILanguage());
		assertNotNull(DeviceStorageManager.getSerializedConfigObjectFromInternalStorage(app));
		assertNotNull(DeviceStorageManager.getLanguageFromInternalStorage(app, "de"));
		assertEquals("de", DeviceStorageManager.getVisitorDataFromInternalStorage(app).getRegionLanguage());
		assertEquals(Arrays.asList(443, 8443), StreamerManager.validPortsList);
	}

	@Test
	public void languageComesFromSavedChoiceOrVisitorRegion() throws Exception
	{
		// The saved UI language de decides which dictionary the start loads.
		ValuesAndPreferencesManager.saveUILanguage("de");
		startSplash(null);
		assertEquals("Abbrechen", LanguageManager.getLanguageStringValue("cancel"));

		LanguageManager.setNewLanguage(null);
		ValuesAndPreferencesManager.saveUILanguage("en");
		// Deleting the saved visitor data, and below the saved config, forces both to be fetched
		// again with language by IP now allowed. The visitor region de then replaces the saved en.
		new File(app.getFilesDir(), "visitor.ser").delete();
		config("allowLanguageByIP", true);
		new File(app.getFilesDir(), "config.ser").delete();
		startSplash(null);
		assertEquals("de", ValuesAndPreferencesManager.getUILanguage());
	}

	@Test
	public void opensLoginWhenCustomersRegisteredOrStartScreenForced() throws Exception
	{
		// forcedStartScreen sends a start to login. With it off, a saved registered customer does
		// the same.
		config("forcedStartScreen", true);
		startSplash(null);
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());

		ValuesAndPreferencesManager.saveRegisteredCustomer("1001");
		config("forcedStartScreen", false);
		// Without this delete the fresh saved config would be reused, and it still has the forced
		// flag set.
		new File(app.getFilesDir(), "config.ser").delete();
		startSplash(null);
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartUsesFreshSavedDataAndRefetchesExpired() throws Exception
	{
		config("defaultLanguage", "de");
		startSplash(null);
		nextActivity();
		LanguageManager.setNewLanguage(null);
		// With the server stopped, this start must run wholly on the saved config, language and
		// visitor data.
		Launch.server.stop(0);
		startSplash(null);
		assertEquals(MainTabActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals("Wiederholen", LanguageManager.getLanguageStringValue("retry"));

		Launch.startServer(data);
		config("forcedStartScreen", true);
		AppConfigDataObject saved = DeviceStorageManager.getSerializedConfigObjectFromInternalStorage(app);
		// Marking the saved config as expired makes the next start fetch it again, which picks up
		// forcedStartScreen.
		saved.expiryTTL = System.currentTimeMillis() - 1;
		DeviceStorageManager.saveSerializedConfigObjectToInternalStorage(app, saved);
		startSplash(null);
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());

		HashMap<String, String> oldDictionary = new HashMap<String, String>();
		oldDictionary.put("retry", "old");
		// An expiry of 0 marks the saved language and visitor data as stale, so both are fetched
		// again and overwritten.
		DeviceStorageManager.saveLanguageToInternalStorage(app, new LanguageObj("de", oldDictionary, 0));
		DeviceStorageManager.saveVisitorDataToInternalStorage(app, new VisitorData("xx", 0));
		startSplash(null);
		assertEquals("Wiederholen", DeviceStorageManager.getLanguageFromInternalStorage(app, "de").getStringValue("retry"));
		assertEquals("de", DeviceStorageManager.getVisitorDataFromInternalStorage(app).getRegionLanguage());
	}

	@Test
	public void noNetworkOffersRetryAndCancel() throws Exception
	{
		// With no active network the start shows the connection error with Retry, and pressing the
		// negative button finishes the splash.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = startSplash(null);
		assertEquals(LanguageManager.getLanguageStringValue("errorCheckInternetConnection"), message(dialog()));
		assertEquals("Retry", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void badConfigOrNoServerShowsUnreachableUnlessConfigSaved() throws Exception
	{
		// Broken config JSON gives the communication error and nothing opens; a stopped server
		// gives the same error.
		Files.write(new File(data, "config.json").toPath(), "{not json".getBytes());
		startSplash(null);
		assertEquals(LanguageManager.getLanguageStringValue("errorCommunicationProblem"), message(dialog()));
		assertNull(nextActivity());

		Launch.server.stop(0);
		startSplash(null);
		assertEquals(LanguageManager.getLanguageStringValue("errorCommunicationProblem"), message(dialog()));

		Launch.startServer(new File("stubs/data"));
		startSplash(null);
		nextActivity();
		// A saved config, even a blank one, lets the start go on to the main tab although the
		// served config is still broken.
		DeviceStorageManager.saveSerializedConfigObjectToInternalStorage(app, new AppConfigDataObject());
		Launch.startServer(data);
		startSplash(null);
		assertEquals(MainTabActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void appBelowMinimumVersionMustUpdate() throws Exception
	{
		// A served minimum version of 2 blocks the start. The update dialog appears, and its
		// positive button opens the app's market page.
		config("minAppVersion", 2);
		startSplash(null);
		assertNull(nextActivity());
		assertEquals(LanguageManager.getLanguageStringValue("loginFailedMustUpdateAndroidAppMessage"), message(dialog()));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.ellebex.net", nextActivity().getDataString());
	}

	@Test
	public void deepLinksSendEventsAndHandOnTheirData() throws Exception
	{
		// Deposit and OpenAccount links log a tracking event built from the path's key=value
		// parts; a missing part shows as null.
		startSplash("com.ellebex.net://Deposit/amount=250/currency=EUR/userid=1001");
		assertTrue(logged("[successfulDeposit, 1001, 250, EUR, null]"));
		nextActivity();
		startSplash("com.ellebex.net://OpenAccount/userid=1001/email=a@b.example");
		assertTrue(logged("[newCustomerRegistered, 1001, a@b.example]"));
		nextActivity();

		startSplash("com.ellebex.net://Login" + TOKEN_LINK);
		Intent login = nextActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("a1b2c3d4", login.getStringExtra(SplashActivity.MOBILE_TOKEN));
		assertEquals("1001", login.getStringExtra(SplashActivity.CUSTOMER_ID));
		// Each part splits at its first =, so a token ending in == keeps both signs, and an empty
		// expiry is still accepted.
		startSplash("com.ellebex.net://Login/mobileToken=a1b2c3d4==/tokenExpiry=/customerId=1001");
		assertEquals("a1b2c3d4==", nextActivity().getStringExtra(SplashActivity.MOBILE_TOKEN));

		ValuesAndPreferencesManager.saveRegisteredCustomer("1001");
		// With a registered customer, DeeplinkDeposit shows a toast and hands the deposit flag to
		// the next activity.
		startSplash("com.ellebex.net://DeeplinkDeposit");
		assertEquals("Deposit  Page", ShadowToast.getTextOfLatestToast());
		assertTrue(nextActivity().getBooleanExtra(SplashActivity.DEEP_LINK_DEPOSIT, false));

		// DeeplinkOpenAccount opens the account form with fromAppCall set.
		startSplash("com.ellebex.net://DeeplinkOpenAccount");
		Intent openAccount = nextActivity();
		assertEquals(OpenAccountActivity.class.getName(), openAccount.getComponent().getClassName());
		assertTrue(openAccount.getBooleanExtra("fromAppCall", false));
	}

	@Test
	public void mobileTokenLoginAcceptsOnlyTheCustomersLiveToken() throws Exception
	{
		// A wrong token is refused: LoginActivity shows the token-expired toast, stays open and
		// logs no one in.
		startSplash("com.ellebex.net://Login" + TOKEN_LINK.replace("a1b2c3d4", "wrong"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextActivity()).setup().get();
		Launch.settle();
		assertEquals(LanguageManager.getLanguageStringValue("loginFailedTokenExpired"), ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
		assertTrue(!login.isFinishing() && !DataManager.isCurrentActiveUserExist());

		// A link for another customer with an expiry in the past also opens nothing further.
		startSplash("com.ellebex.net://Login/mobileToken=e5f6a7b8/tokenExpiry=2000-01-01T00:00:00/customerId=1002");
		Robolectric.buildActivity(LoginActivity.class, nextActivity()).setup();
		Launch.settle();
		assertNull(nextActivity());

		// The right token logs customer 1001 in, opens the main tab and counts one registered
		// customer.
		startSplash("com.ellebex.net://Login" + TOKEN_LINK);
		Robolectric.buildActivity(LoginActivity.class, nextActivity()).setup();
		Launch.settle();
		assertEquals(MainTabActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals(1001, DataManager.currentCustomer.id);
		assertEquals(1, DataManager.getNumOfCutomersRegistered());
	}

	@Test
	public void crashReportIsOfferedOnNextStart() throws Exception
	{
		install("com.google.android.gm");
		new CrushReportManager(app, "stucktrace.txt");
		// Calling the default uncaught-exception handler by hand simulates a crash. The next start
		// then offers to mail the trace, and accepting sends it as text.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		startSplash(null);
		assertEquals(LanguageManager.getLanguageStringValue("crashReportMessage"), message(dialog()));
		click(AlertDialog.BUTTON_POSITIVE);
		Intent mail = nextActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));

		new CrushReportManager(app, "stucktrace.txt");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		startSplash(null);
		// Declining the offer goes on to the main tab and deletes the trace file.
		click(AlertDialog.BUTTON_NEGATIVE);
		Launch.settle();
		assertEquals(MainTabActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(!new File(app.getFilesDir(), "stucktrace.txt").exists());
	}

	@Test
	public void pushRegistrationKeepsTheGcmToken() throws Exception
	{
		install("com.google.android.gms");
		config("gcmProjectNumber", "4242");
		startSplash(null);
		nextActivity();
		startSplash(null);
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), push.getComponent().getClassName());
		// Runs the registration service by hand. The token may be saved later, so the loop polls
		// the preferences up to 100 times every 20 ms, about two seconds.
		Robolectric.buildIntentService(RegistrationIntentService.class, push).create().startCommand(0, 1);
		for (int i = 0; i < 100 && !app.getSharedPreferences("app_preferences", 0).contains(ValuesAndPreferencesManager.GCM_TOKEN_KEY); i++)
			Thread.sleep(20);
		// The saved token must contain the project number 4242 between colons.
		assertTrue(app.getSharedPreferences("app_preferences", 0).getString(ValuesAndPreferencesManager.GCM_TOKEN_KEY, "").contains(":4242:"));
	}
}
