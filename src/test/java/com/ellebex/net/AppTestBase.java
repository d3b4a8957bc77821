/*
 * Base for the Robolectric tests. Before each test it resets the app's static config, language and
 * customer data, copies the stubs/data folder into a temporary folder, and starts the local
 * backend on that copy through Launch. After each test it stops that server. Helpers edit the
 * served config, start the splash screen, and read the next started activity, the latest alert
 * dialog, its message and the info log.
 */
package com.ellebex.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.config.AppConfigDataObject;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.lang.LanguageManager;
import com.ellebex.net.utils.mLogger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Each test starts on a fresh copy of stubs/data served by the backend stand-in, with the app's static state reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File data;
	Application app;

	@Before
	public void startApp() throws Exception
	{
		AppConfigAndVars.configData = new AppConfigDataObject();
		LanguageManager.setNewLanguage(null);
		DataManager.clearCustomerPrivateData();
		app = RuntimeEnvironment.getApplication();
		data = folder.newFolder();
		// Only top-level entries are copied. Tests then change this copy and never stubs/data
		// itself.
		for (File file : new File("stubs/data").listFiles())
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		Launch.startServer(data);
	}

	@After
	public void stopServer()
	{
		Launch.server.stop(0);
	}

	/** Changes one value of the served config. */
	void config(String key, Object value) throws Exception
	{
		File file = new File(data, "config.json");
		// Reads the whole file, sets the one key and rewrites the file. Because the server was
		// started on this folder, later requests see the change.
		Files.write(file.toPath(), new JSONObject(new String(Files.readAllBytes(file.toPath()))).put(key, value).toString().getBytes());
	}

	/** Starts the app from its launcher (with an optional deep link) and lets it settle. */
	SplashActivity startSplash(String deepLink) throws Exception
	{
		Intent intent = new Intent(app, SplashActivity.class);
		if (deepLink != null)
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(deepLink));
		SplashActivity splash = Launch.start(SplashActivity.class, intent);
		Launch.settle();
		return splash;
	}

	Intent nextActivity()
	{
		return shadowOf(app).getNextStartedActivity();
	}

	AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(int button)
	{
		dialog().getButton(button).performClick();
		// Runs the queued main-looper work, so whatever the button's handler posts has taken
		// effect before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String message(AlertDialog dialog)
	{
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	boolean logged(String text)
	{
		// Only INFO entries under the mLogger tag count, and any entry whose text contains the
		// given text is a match.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(mLogger.TAG))
			if (item.type == Log.INFO && item.msg.contains(text))
				return true;
		return false;
	}
}
