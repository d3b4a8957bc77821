/*
 * Robolectric tests for WebRegistrationActivity, each starting it through open(), which stores
 * German as the UI language and passes the target URL and the login flag as Intent extras. Without
 * login, the activity loads the URL with the language appended and shows a dialog until the page
 * finishes. Back presses go to the WebView while it has history, and the exit view finishes the
 * activity with a slide animation. With login, a shadow WebView records the form POST that carries
 * the saved credentials and the target URL to the host's Login page.
 */
package com.ellebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.utils.ValuesAndPreferencesManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

public class WebRegistrationActivityTest extends AppTestBase
{
	private static final String URL = "https://www.binary-trading.example/register?src=app";

	/** Robolectric's WebView keeps no post; this one records it. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView
	{
		/**
		 * Static so the test can read them without the shadow instance; nothing here clears them,
		 * so values from an earlier post survive until the next postUrl call.
		 */
		static String postedUrl;
		static String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData)
		{
			postedUrl = url;
			postedData = new String(postData, StandardCharsets.UTF_8);
		}
	}

	private WebRegistrationActivity open(boolean needLogin)
	{
		ValuesAndPreferencesManager.saveUILanguage("de");
		Intent intent = new Intent(app, WebRegistrationActivity.class).putExtra("url", URL).putExtra("is_need_login", needLogin);
		return Launch.start(WebRegistrationActivity.class, intent);
	}

	@Test
	public void loadsThePageInTheUiLanguageAndClosesWithTheSlide()
	{
		WebRegistrationActivity activity = open(false);
		WebView web = activity.findViewById(R.id.webview01);
		// The URL already has a query, so the language joins with an ampersand: register?src=app
		// becomes register?src=app&lang=de.
		assertEquals(URL + "&lang=de", shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Robolectric loads no page, so the test fires onPageFinished itself; that is what makes
		// the activity dismiss the loading dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, URL);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(web).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.linear_exit_click).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.slide_in_down, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	@Config(shadows = PostRecordingWebView.class)
	public void withLoginPostsTheSavedCredentialsToTheLoginPage()
	{
		AppConfigAndVars.configData.settings_host = "www.binary-trading.example";
		app.getSharedPreferences("app_preferences", 0).edit().putString(ValuesAndPreferencesManager.LOGIN_NAME_KEY, "anna@b.example")
				.putString(ValuesAndPreferencesManager.LOGIN_PASS_KEY, "p&ss").commit();
		WebRegistrationActivity activity = open(true);
		assertEquals("https://www.binary-trading.example/Login", PostRecordingWebView.postedUrl);
		// Worked example: the at sign becomes %40 and the ampersand becomes %26, and extRedir
		// holds the whole target URL, lang=de included, encoded once more by Uri.encode.
		assertEquals("email=anna%40b.example&password=p%26ss&extRedir=" + Uri.encode(URL + "&lang=de"), PostRecordingWebView.postedData);
		WebView web = activity.findViewById(R.id.webview01);
		shadowOf(web).getWebViewClient().onPageFinished(web, URL);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
		// canGoBack is left false in this test, so back finishes the activity instead of calling
		// goBack.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
