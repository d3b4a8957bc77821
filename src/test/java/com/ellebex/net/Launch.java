/*
 * Drives the app end to end under Robolectric and prints what a user would see. startServer gives
 * the installed package a signature, starts the local backend and points the app's base URL at its
 * port. settle runs the main looper until background requests are over, and start creates an
 * activity the way the system does. The run test follows the chain of started activities: for each
 * one it prints the visible texts, new alert dialogs with their buttons, new log lines and the
 * newest toast. It also reports intents that leave the app without starting them.
 */
package com.ellebex.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.utils.mLogger;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

/**
 * The host's part, run by name: mvn test -Dtest=Launch [-Ddata=DIR] [-Duri=DEEP_LINK]
 * [-Dactivity=NAME -Dextras=key=value,...]. Starts the backend stand-in on DIR (stubs/data by
 * default), points the app at it, starts the launcher activity (or the named one), and prints what
 * a user sees on each screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/**
	 * Shared with the tests so they can stop and restart the backend; each call to startServer
	 * replaces it.
	 */
	static HttpServer server;
	/**
	 * Together with the two counters below, records what has already been printed, so each dialog,
	 * log line and toast appears only once across screens.
	 */
	private final HashSet<Dialog> printedDialogs = new HashSet<Dialog>();
	private int printedToasts;
	private int printedLogs;

	/** The host's part: the installed app is signed, and the backend stand-in serves dataFolder. */
	static void startServer(File dataFolder) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
		// Reinstalls the package info with a signature set, so that code reading the app's
		// signatures finds one.
		packageInfo.signatures = new Signature[] { new Signature("0a0b0c0d") };
		shadowOf(app.getPackageManager()).installPackage(packageInfo);
		// A server left running by an earlier call is stopped first, so only one server listens at
		// a time.
		if (server != null)
			server.stop(0);
		server = backend.BackendServer.start(dataFolder);
		// Reads the port the server actually bound to.
		AppConfigAndVars.serverBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs the main looper until no request is under way and two seconds have passed with none. */
	static void settle() throws InterruptedException
	{
		// Each round advances the looper clock by 100 ms, and quiet counts rounds in a row without
		// a thread named GeneralRestClient. That makes 20 quiet rounds equal to two seconds of
		// simulated time. The cap of 600 rounds, 60 simulated seconds, ends the loop even if
		// requests never stop.
		for (int quiet = 0, round = 0; quiet < 20 && round < 600; round++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep gives background threads time to run, since idling the looper does
			// not wait for them.
			Thread.sleep(5);
			quiet++;
			// Any live thread with that name resets the quiet count to zero.
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (thread.getName().equals("GeneralRestClient"))
					quiet = 0;
		}
	}

	/** Starts an activity as Android does: one that finishes in onCreate goes no further. */
	static <T extends Activity> T start(Class<T> activityClass, Intent intent)
	{
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).create();
		// An activity that calls finish in onCreate is not started, resumed or made visible, just
		// as on a device.
		if (!controller.get().isFinishing())
			controller.start().postCreate(null).resume().visible();
		return controller.get();
	}

	@Test
	public void run() throws Exception
	{
		// The data property chooses the folder to serve; without it, stubs/data is served.
		startServer(new File(System.getProperty("data", "stubs/data")));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (System.getProperty("uri") != null)
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("uri")));
		// A named activity replaces the launch intent, which drops any deep link set just above.
		if (System.getProperty("activity") != null)
			intent = new Intent().setClassName(app, "com.ellebex.net." + System.getProperty("activity"));
		// Extras arrive as comma-separated key=value pairs. true and false become booleans and
		// every other value a string, while a pair without = is skipped. For example, a=1,b=true
		// puts the string "1" and the boolean true.
		for (String extra : System.getProperty("extras", "").split(","))
		{
			if (extra.contains("="))
			{
				// Only the first = splits the pair, so a value may itself contain =.
				String value = extra.substring(extra.indexOf('=') + 1);
				if (value.equals("true") || value.equals("false"))
					intent.putExtra(extra.substring(0, extra.indexOf('=')), Boolean.parseBoolean(value));
				else
					intent.putExtra(extra.substring(0, extra.indexOf('=')), value);
			}
		}
		// Each pass opens one activity and then takes the next activity it started. The chain ends
		// when nothing more was started.
		while (intent != null)
		{
			System.out.println("== opens " + intent.getComponent().getShortClassName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
			Activity activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			settle();
			printScreen(activity.getWindow().getDecorView());
			printDialogsAndToasts();
			intent = shadowOf(app).getNextStartedActivity();
			// Intents with no component, or with another package's component, are printed and
			// skipped, so only the app's own activities are built.
			while (intent != null && (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())))
			{
				System.out.println("== hands on " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		server.stop(0);
	}

	private void printScreen(View view)
	{
		// A view that is not visible hides its whole subtree from the printout.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printScreen(((ViewGroup) view).getChildAt(i));
	}

	private void printDialogsAndToasts()
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			// add returns false for a dialog that was already printed, so each dialog prints once.
			// Only AlertDialogs are printed, although other showing dialogs are still marked as
			// seen.
			if (dialog.isShowing() && printedDialogs.add(dialog) && dialog instanceof AlertDialog)
			{
				ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
				System.out.println("   [dialog] " + shadow.getTitle() + " | " + shadow.getMessage());
				for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
					if (((AlertDialog) dialog).getButton(button) != null && ((AlertDialog) dialog).getButton(button).getText().length() > 0)
						System.out.println("   [button] " + ((AlertDialog) dialog).getButton(button).getText());
			}
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(mLogger.TAG);
		// printedLogs indexes into the tag's log list, so only entries added since the previous
		// screen are printed.
		for (; printedLogs < logs.size(); printedLogs++)
			System.out.println("   [log] " + logs.get(printedLogs).msg);
		// Only the newest toast is printed, even when several appeared since the previous screen.
		if (ShadowToast.shownToastCount() > printedToasts)
		{
			printedToasts = ShadowToast.shownToastCount();
			System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}
}
