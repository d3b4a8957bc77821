/*
 * Gives each analytics or attribution event its own named method so callers stay unchanged. Each
 * method routes through send with a fixed label and selected arguments. Several methods take a
 * Context or Activity they use only for a name, or not at all. For example, a call passing event
 * "deposit", params {amount=10} and true writes its label followed by "[deposit, {amount=10},
 * true]".
 */
package com.ellebex.net.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the analytics and attribution services (Google Analytics, Flurry, AppsFlyer,
 * MobileAppTracking, FOX), which are ad services and are not rebuilt here: each method sends its
 * event, with its values, to the log through mLogger in their place.
 */
public class AnalyticsManager
{
	private static void send(String service, Object... values)
	{
		// Arrays.toString formats the values, so a map prints as {key=value}, null prints as
		// "null" and no values give "[]".
		mLogger.printInfo(service + " " + Arrays.toString(values));
	}

	public static void googleAnalyticsStart(Context context, Activity activity)
	{
		send("GoogleAnalytics start", activity.getLocalClassName());
	}

	public static void googleAnalyticsStop(Context context, Activity activity)
	{
		send("GoogleAnalytics stop", activity.getLocalClassName());
	}

	public static void googleAnalyticsSendCompaignAttributionData(Context context, Uri data)
	{
		send("GoogleAnalytics campaign", data);
	}

	public static void flurryAnalyticsStart(Context context)
	{
		send("Flurry start", context.getClass().getSimpleName());
	}

	public static void flurryAnalyticsStop(Context context)
	{
		send("Flurry stop", context.getClass().getSimpleName());
	}

	public static void flurryAnalyticsSendEvent(String eventName, Map<String, String> params, boolean timed)
	{
		send("Flurry event", eventName, params, timed);
	}

	public static void initializeAppsFlyer(Context context)
	{
		send("AppsFlyer init", context.getPackageName());
	}

	public static void AppsFlyerDeepLinkin(Context context, String deepLink)
	{
		send("AppsFlyer deep link", deepLink);
	}

	public static void AppsFlyerAnalyticsSendEventDeposit(Context context, String eventName, String amount, String currency)
	{
		send("AppsFlyer event", eventName, amount, currency);
	}

	public static void AppsFlyerAnalyticsSendEventOpenAccount(Context context, String eventName, String value, String customerId)
	{
		send("AppsFlyer event", eventName, value, customerId);
	}

	public static void AppsFlyerAnalyticsSendEventLogout(Context context, String eventName, String value)
	{
		send("AppsFlyer event", eventName, value);
	}

	public static void sendMATAnalitycsDepositEvent(String eventName, String userId, String amount, String currency, String name)
	{
		send("MAT event", eventName, userId, amount, currency, name);
	}

	public static void MAtAnalyticsSendEventOpenAccount(String eventName, String userId, String email)
	{
		send("MAT event", eventName, userId, email);
	}

	public static void MAtAnalyticsSendEventLogout(String eventName, String userId, String name)
	{
		send("MAT event", eventName, userId, name);
	}

	public static void startFOX(Context context, Intent intent)
	{
		send("FOX start", intent.getData());
	}

	public static void FOXDeposit(String userId, String amount)
	{
		send("FOX deposit", userId, amount);
	}

	public static void FOXRegistration()
	{
		send("FOX registration");
	}
}
