/*
 * Builds the settings screen, which shows the server time zone, the app version and the current
 * language, and lets the user pick a login type, switch language or log out. onCreate wires the
 * views and listeners, reading feature flags from AppConfigAndVars.configData and the stored login
 * type from ValuesAndPreferencesManager. Login types are stored as integers: 1 for automatic, 2
 * for Touch ID and 3 for password, and 0 is written back on logout after automatic login. Language
 * changes arrive through LanguagePicker callbacks, which relabel the views. onResume rechecks the
 * session token and, like the logout button, falls back to returnToLogin, which clears customer
 * data and restarts LoginActivity.
 */
package com.ellebex.net;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.connection.AccountAPIManager;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.facebook.FaceBookManager;
import com.ellebex.net.lang.LanguageManager;
import com.ellebex.net.lang.LanguagePicker;
import com.ellebex.net.utils.AnalyticsManager;
import com.ellebex.net.utils.FormaterManager;
import com.ellebex.net.utils.UtilityFunctions;
import com.ellebex.net.utils.ValuesAndPreferencesManager;
import com.ellebex.net.utils.mLogger;

import java.util.Date;

public class SettingsActivity extends BaseLoadingDialogActivity {
	private Button actionBarBt;
	private TextView actionTitle, vesrionInfo;
	private TextView languageSettingsTitle, languagePickedName, languageSystemTitle, languageSoftwareVersionTitle;
	private TextView mAccountText;
	private TextView mChooseLanguageText;
	private TextView mTimeZoneText;
	private RadioButton mAutomaticLoginRadio;
	private RadioButton mTouchIdRadio;
	private RadioButton mPasswordRadio;
	private LanguagePicker languagePicker;
	private TextView mLogOutText;

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsManager.googleAnalyticsStart(this, this);// Google analytics
		AnalyticsManager.flurryAnalyticsStart(this);// Flurry analytics
	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsManager.googleAnalyticsStop(this, this);// Google analytics
		AnalyticsManager.flurryAnalyticsStop(this);// Flurry analytics
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);

		actionBarBt = findViewById(R.id.topActionButton1);
		actionBarBt.setVisibility(View.INVISIBLE);

		actionTitle = findViewById(R.id.actionTitle1);

		vesrionInfo = findViewById(R.id.versionInfoView);
		mLogOutText = findViewById(R.id.log_out_text);

		mAccountText = findViewById(R.id.account_text);
		mChooseLanguageText = findViewById(R.id.choose_language_text);
		mTimeZoneText = findViewById(R.id.time_zone_text);
		languageSystemTitle = findViewById(R.id.system_title);
		languageSoftwareVersionTitle = findViewById(R.id.software_version);
		mAutomaticLoginRadio = findViewById(R.id.automatic_login_radio);
		mTouchIdRadio = findViewById(R.id.touch_id_radio);
		mPasswordRadio = findViewById(R.id.password_radio);
		TextView current = findViewById(R.id.current_time_zone_text);
		// Formats the server's GMT time with the shared timeZone formatter to show the current
		// zone.
		current.setText(FormaterManager.timeZone.format(new Date(AppConfigAndVars.getServerRealGMTtime())));
		RadioGroup loginrRadioGroup = findViewById(R.id.login_type_radio_group);
		LinearLayout loginLlt = findViewById(R.id.login_type_linear);
		// Each radio is made visible, and checked if it matches the stored type, only when its
		// config flag is on. A stored type whose option is disabled therefore leaves no radio
		// checked.
		int logiType = ValuesAndPreferencesManager.getLoginType();
		if (AppConfigAndVars.configData.automaticLogin) {
			mAutomaticLoginRadio.setVisibility(View.VISIBLE);
			if (logiType == 1) {
				mAutomaticLoginRadio.setChecked(true);
			}
		}

		if (AppConfigAndVars.configData.touchID) {
			mTouchIdRadio.setVisibility(View.VISIBLE);
			if (logiType == 2) {
				mTouchIdRadio.setChecked(true);
			}

		}

		if (AppConfigAndVars.configData.passwordRadio) {
			mPasswordRadio.setVisibility(View.VISIBLE);
			if (logiType == 3) {
				mPasswordRadio.setChecked(true);
			}

		}

		// hide the login type choice unless at least two options are enabled
		if ((!AppConfigAndVars.configData.automaticLogin && !AppConfigAndVars.configData.touchID) || (!AppConfigAndVars.configData.automaticLogin && !AppConfigAndVars.configData.passwordRadio)
				|| (!AppConfigAndVars.configData.touchID && !AppConfigAndVars.configData.passwordRadio)) {
			loginLlt.setVisibility(View.GONE);
		}

		// Any checked id other than automatic or password maps to type 2, so Touch ID is the
		// fallback branch. The toast label is read from the checked radio's current text.
		loginrRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.automatic_login_radio) {
					ValuesAndPreferencesManager.saveLoginType(1);
				} else if (checkedId == R.id.password_radio) {
					ValuesAndPreferencesManager.saveLoginType(3);
				} else {
					ValuesAndPreferencesManager.saveLoginType(2);
				}
				Toast.makeText(getApplicationContext(), ((RadioButton) findViewById(checkedId)).getText().toString() + " Mode", Toast.LENGTH_SHORT).show();

			}
		});

		ImageView exitArrowImage = findViewById(R.id.exit_arrow_image);
		exitArrowImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		try {
			// Flags 0 request no extra package data, since only versionName is used. On
			// NameNotFoundException the version view keeps its layout text and the error is only
			// logged.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			 
			vesrionInfo.setText("v" + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			mLogger.printInfo("ERROR : " + e.getMessage());
		}

		initLanguagePicker();

		languageSettingsTitle = findViewById(R.id.languageTitle1);
		languagePickedName = findViewById(R.id.lang_name1);
		languagePickedName.setText(changeColor(LanguageManager.getLanguageStringValue("currentLanguage") + ": ", languagePicker.getCurrentLanguageStringName()));
		LinearLayout languageLinearLayout = findViewById(R.id.language_linear);
		// The language row opens the picker only when more than one localization is configured,
		// and otherwise it is disabled. Each click still checks isLocalizationAvailable before
		// starting the picker.
		if (AppConfigAndVars.configData.localizationsLanguages.size() > 1) {
			languageLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (languagePicker.isLocalizationAvailable()) {
						languagePicker.startLanguagePicker();

					}
				}
			});
		} else {
			languageLinearLayout.setEnabled(false);

		}

		languageSystemTitle.setText(LanguageManager.getLanguageStringValue("system"));
		languageSoftwareVersionTitle.setText(LanguageManager.getLanguageStringValue("softwareVersion"));

		mLogOutText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The events read currentCustomer's id and name, so they must be sent before
				// returnToLogin clears the customer data.
				AnalyticsManager.MAtAnalyticsSendEventLogout("successfulLogout", String.valueOf(DataManager.currentCustomer.id), DataManager.currentCustomer.FirstName + " " + DataManager.currentCustomer.LastName);
				AnalyticsManager.AppsFlyerAnalyticsSendEventLogout(SettingsActivity.this, "successfulLogout", "");
				returnToLogin();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the language label on every resume so that a language chosen while this screen
		// was hidden shows up.
		languagePickedName.setText(changeColor(LanguageManager.getLanguageStringValue("currentLanguage") + ": ", languagePicker.getCurrentLanguageStringName()));

		// The token is checked only when an active user exists. A false result in the callback
		// sends the user back to login.
		if (DataManager.isCurrentActiveUserExist()) {

			AccountAPIManager.checkIfTokenExpired(this, new UtilityFunctions.ExecutionCallback() {
				@Override
				public void onExecute(boolean isValid) {
					if (!isValid) {

						returnToLogin();
					}
				}
			});
		}
	}

	/**
	 * Relabels every localized view in the current language; the Touch ID label is fixed text. It
	 * is called from onLanuageSelected after a successful pick.
	 */
	void initiateViewsWithProperTextLanguage() {
		actionTitle.setText(LanguageManager.getLanguageStringValue("settings"));
		languageSettingsTitle.setText(LanguageManager.getLanguageStringValue("language"));
		mLogOutText.setText(LanguageManager.getLanguageStringValue("logout"));

		mAccountText.setText(LanguageManager.getLanguageStringValue("navAccount"));
		mChooseLanguageText.setText(LanguageManager.getLanguageStringValue("chooseLanguage"));
		mTimeZoneText.setText(LanguageManager.getLanguageStringValue("timeZone"));
		mAutomaticLoginRadio.setText(LanguageManager.getLanguageStringValue("autoLogin"));
		mTouchIdRadio.setText("Touch ID");
		mPasswordRadio.setText(LanguageManager.getLanguageStringValue("password"));

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Also forwards the bundle to FaceBookManager so that its session state is saved with the
		// activity.
		FaceBookManager.onSaveInstanceState(savedInstanceState);
	}

	private void initLanguagePicker() {
		languagePicker = new LanguagePicker(this, new LanguagePicker.LangugaeCallbacks() {
			@Override
			public void onLanuageSelected(int langImageId, String langStrName) {

				if (languagePicker.isLocalizationAvailable()) {

					languagePickedName.setText(changeColor(LanguageManager.getLanguageStringValue("currentLanguage") + ": ", languagePicker.getCurrentLanguageStringName()));
					initiateViewsWithProperTextLanguage();

				}
			}

			@Override
			public void onLanuageLoadingError() {

				Toast.makeText(SettingsActivity.this, LanguageManager.getLanguageStringValue("failedLoadingLanguage"), Toast.LENGTH_SHORT).show();

			}

		});
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void returnToLogin() {
		super.returnToLogin();

		FaceBookManager.closeSession();
		DataManager.clearCustomerPrivateData();
		// Only automatic login (type 1) is reset to 0; the Touch ID and password choices survive
		// logout.
		if (ValuesAndPreferencesManager.getLoginType() == 1) {
			ValuesAndPreferencesManager.saveLoginType(0);
		}
		// From API 11 on, NEW_TASK with CLEAR_TASK replaces the whole task with LoginActivity.
		// Older releases lack CLEAR_TASK, so the else branch finishes MainTabActivity's static
		// instance and this activity by hand.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			Intent i = new Intent(this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

		} else {
			Intent i = new Intent(this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			MainTabActivity.activityInstance.finish();
			startActivity(i);
			finish();
		}

	}

	/**
	 * Returns first followed by next, with only the next part colored. For a first of length 18
	 * and a next of length 7, the span covers indices 18 to 25 and the prefix keeps the default
	 * color.
	 */
	private Spannable changeColor(String first, String next) {

		Spannable spannableString = new SpannableString(first + next);
		int startStrInd = first.length();
		int endInd = startStrInd + next.length();
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1C5E9C")), startStrInd, endInd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

}
