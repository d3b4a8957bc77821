/*
 * Shows a web page in a WebView, either loading the given url directly or first posting the stored
 * login name and password to the configured host's Login page with the url passed as extRedir. The
 * url comes from the "url" intent extra with the UI language appended as lang, and "is_need_login"
 * selects the path. A loading dialog is shown in onCreate and dismissed when the first page
 * finishes; PostWebClient replaces itself with LoadWebClient once the login post completes. Back
 * handling differs by path: without login it walks the WebView history, and with login it closes
 * the activity.
 */
package com.ellebex.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.dialogs.LoadingCustomDialog;
import com.ellebex.net.lang.LanguageManager;
import com.ellebex.net.utils.AnalyticsManager;
import com.ellebex.net.utils.ValuesAndPreferencesManager;

import java.util.Map;

import org.apache.http.util.EncodingUtils;

@SuppressLint("JavascriptInterface")
public class WebRegistrationActivity extends Activity {

	private WebView web;
	/**
	 * url and postData are static, so every instance shares them and the latest onCreate
	 * overwrites them.
	 */
	private static String url = null;
	private static String postData;
	private String spotsession = "spotsession";
	private LoadingCustomDialog customDialog;
	private boolean isNeedLogin = false;

	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_registration_layout);
		
		customDialog = BaseLoadingDialogActivity.createLocalLoadingDialogInstance(this, LanguageManager.getLanguageStringValue("loginPleaseWait"), true);
		customDialog.show();
		
		LinearLayout exitButton = findViewById(R.id.linear_exit_click);
		// Appends with "&", so the extra is expected to already carry a query string. A missing
		// extra concatenates as "null&lang=...".
		url = getIntent().getStringExtra("url") + "&lang=" + ValuesAndPreferencesManager.getUILanguage();
		isNeedLogin = getIntent().getBooleanExtra("is_need_login", false);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebRegistrationActivity.this.finish();
			}
		});
		web = findViewById(R.id.webview01);
		if (isNeedLogin) {
			// The host comes from configData.settings_host and is always reached over https.
			String loginUrl = "https://" + AppConfigAndVars.configData.settings_host + "/Login";
			// log in first, the login page then redirects to the requested url
			postData = "email=" + Uri.encode(ValuesAndPreferencesManager.getCurrentUserLoginName()) + "&password=" + Uri.encode(ValuesAndPreferencesManager.getCurrentUserLoginPass()) + "&extRedir=" + Uri.encode(url);
			web.getSettings().setJavaScriptEnabled(true);
			web.setWebViewClient(new PostWebClient());
			// Each value in the form body is escaped with Uri.encode, and the body is sent as
			// UTF-8 bytes.
			web.postUrl(loginUrl, EncodingUtils.getBytes(postData, "utf-8"));

		} else {
			web.getSettings().setJavaScriptEnabled(true);
			web.setWebViewClient(new LoadWebClient());
			web.loadUrl(url);
		}
	}

	public class LoadWebClient extends WebViewClient {

		@Override
		@JavascriptInterface
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, WebRegistrationActivity.url);
			customDialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	public class PostWebClient extends WebViewClient {

		@Override
		@JavascriptInterface
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Later page loads use LoadWebClient, which calls dismiss again on each finished page.
			web.setWebViewClient(new LoadWebClient());
			customDialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public void onBackPressed() {
		// A back press closes the activity instead of navigating the WebView history.
		web.onFinishTemporaryDetach();
		this.finish();
		super.onBackPressed();
	};

	/**
	 * Without login, Back steps back through the WebView history when possible and consumes the
	 * event. With login, Back finishes the activity and still passes the event to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isNeedLogin) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
				web.goBack();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including those from the exit button and Back, plays the slide-down
		// transition.
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	private void Analitica() {
		ArrayMap<String, String> details = new ArrayMap<String, String>();
		String event = "";
		if (event.equals("Deposit")) {
			if(AppConfigAndVars.configData.flurryAnalyticsKey != null){
				Map<String, String> map = new ArrayMap<String, String>();
				map.put("Amount", details.get("amount"));
				map.put("Currency", DataManager.getCustomerCurrency());
				AnalyticsManager.flurryAnalyticsSendEvent("Deposit", map, false);
			}
			AnalyticsManager.sendMATAnalitycsDepositEvent("successfulDeposit", details.get("userid"), details.get("amount"), details.get("currency"), details.get("name"));
			AnalyticsManager.AppsFlyerAnalyticsSendEventDeposit(this, "successfulDeposit", details.get("amount"), details.get("currency"));
		} else if (event.equals("OpenAccount")) {
			AnalyticsManager.AppsFlyerAnalyticsSendEventOpenAccount(this, "newCustomerRegistered", "", details.get("userid"));
			AnalyticsManager.MAtAnalyticsSendEventOpenAccount("newCustomerRegistered", details.get("userid"), details.get("email"));
			AnalyticsManager.flurryAnalyticsSendEvent("Open Account", null, false);
		}
	}

}
