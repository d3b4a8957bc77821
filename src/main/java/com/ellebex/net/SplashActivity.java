/*
 * Runs the launch screen: it reads any deep-link URI, fires analytics for it, and sets flags that
 * decide how the user is routed. On each resume it loads the app configuration, from an unexpired
 * cached copy or from the server, then the UI language, then visitor data. Each step hands on to
 * the next, and every path ends in startNextAcitivty or in an error or update dialog.
 * startNextAcitivty keeps the splash visible for at least SPLASH_SCREEN_TIMEOUT_MILLIS from the
 * moment loading began. It then opens LoginActivity or MainTabActivity, using the deep-link flags
 * and the stored `details` map.
 */
package com.ellebex.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.config.AppConfigDataObject;
import com.ellebex.net.config.ConfigParser;
import com.ellebex.net.config.VisitorData;
import com.ellebex.net.connection.GeneralAPIManager;
import com.ellebex.net.connection.GeneralRestClient;
import com.ellebex.net.connection.RestResponse;
import com.ellebex.net.connection.StreamerManager;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.datamng.DeviceStorageManager;
import com.ellebex.net.dialogs.AlertDialogBuilder;
import com.ellebex.net.dialogs.CustomProgressBar;
import com.ellebex.net.facebook.FaceBookManager;
import com.ellebex.net.lang.LanguageManager;
import com.ellebex.net.lang.LanguageObj;
import com.ellebex.net.parser.GeneralDataParser;
import com.ellebex.net.services.RegistrationIntentService;
import com.ellebex.net.utils.AnalyticsManager;
import com.ellebex.net.utils.ConnectionChangeManager;
import com.ellebex.net.utils.CrushReportManager;
import com.ellebex.net.utils.FormaterManager;
import com.ellebex.net.utils.UtilityFunctions;
import com.ellebex.net.utils.ValuesAndPreferencesManager;
import com.ellebex.net.utils.mLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity
{
	private GeneralAPIManager generalAPIManager;
	/**
	 * Minimum time the splash stays visible, counted from startSplashTimeStamp.
	 */
	private static final int SPLASH_SCREEN_TIMEOUT_MILLIS = 1500;
	/**
	 * Set in getAppConfigData when loading begins, and read by startNextAcitivty to work out how
	 * much of the minimum display time is left.
	 */
	private long startSplashTimeStamp;
	private CustomProgressBar splashProgressBar;
	private TextView versionTextView;
	/**
	 * Built once by NoConfigurationFileAvailbleDialog and kept, so a repeated server failure shows
	 * the same dialog again.
	 */
	private AlertDialogBuilder dialogBuilder;
	private GoogleApiClient mClient;
	
	/**
	 * True only when the Deposit or Login deep link carries mobileToken, tokenExpiry and
	 * customerId; launchProperAppActivity then passes them to LoginActivity.
	 */
	private boolean enableAutomaticLogin = false;
	/**
	 * Set by the DeeplinkDeposit event; launchProperAppActivity forwards it only when a customer
	 * is already registered.
	 */
	private boolean isDepositDeepLinkin = false;

	/**
	 * Keys looked up in the key=value path segments of an incoming deep link.
	 */
	public static final String EMAIL = "email";
	public static final String USER_ID = "userid";
	public static final String PASSWORD = "password";
	public static final String AMOUNT = "amount";
	public static final String CURRENCY = "currency";
	public static final String NAME = "name";
	/**
	 * Deep-link event names, matched case-sensitively against the URI host.
	 */
	public static final String LOGIN = "Login";
	public static final String DEPOSIT = "Deposit";
	public static final String OPEN_ACCOUNT = "OpenAccount";
	public static final String DEEP_LINK_DEPOSIT = "DeeplinkDeposit";
	public static final String DEEP_LINK_OPEN_ACCOUNT = "DeeplinkOpenAccount";
	public static final String MOBILE_TOKEN = "mobileToken";
	public static final String TOKEN_EXPIRY = "tokenExpiry";
	public static final String CUSTOMER_ID = "customerId";

	public static final String LANG = "lang";
	public static final String MOBILE_TYPE = "mobileType";

	// deep link associated with the indexed page
	static final Uri APP_URI = Uri.parse("android-app://com.ellebex.android.ellebex/ellebex/binary/");
	// web page of the indexed content
	static final Uri WEB_URL = Uri.parse("http://www.binary-trading.example");
	
	/**
	 * Key/value pairs parsed from the deep-link path; stays null when the activity is started
	 * without a data URI.
	 */
	private HashMap<String, String> details;

	@Override
	public void onStart() {
		super.onStart();

		// Paired with googleAnalyticsStop in onStop so the tracking session follows the visible
		// lifetime of the activity.
		AnalyticsManager.googleAnalyticsStart(this,this);
	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsManager.googleAnalyticsStop(this,this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AnalyticsManager.initializeAppsFlyer(this);
		// Must run before the check below, because it sets the checkGooglePlayServices flag that
		// gates push registration.
		checkPlayServices();
		
		if(AppConfigAndVars.configData.gcmProjectNumber != null && AppConfigAndVars.configData.checkGooglePlayServices==true){	
			//register for push
			// Start IntentService to register this application with GCM.
			Intent pushService = new Intent(this, RegistrationIntentService.class);
			startService(pushService);
	
			ValuesAndPreferencesManager.initPrefManager(this);
	
			// The indicator is written only once; later launches find it already set.
			if (!ValuesAndPreferencesManager.getIndicateAboutGCMRegisteration()) {
				ValuesAndPreferencesManager.saveIndicateAboutGCMRegisteration();
			}
		}
		
		// The signing-key hash is logged only when global logging is on.
		if (mLogger.isGlobalShow)
			makeAndPrintHashKey(this);

		Intent intent = getIntent();
		if (intent.getData() != null)
		{
			Uri data = getIntent().getData();
			String event = data.getHost();
			// A link carrying af_deeplink=true goes only to AppsFlyer; any other link is sent to
			// Google Analytics as campaign attribution.
			if (data.toString().contains("af_deeplink=true")) {
				AnalyticsManager.AppsFlyerDeepLinkin(this, data.toString());
			}else{
			 //send google analytics call        		
		    AnalyticsManager.googleAnalyticsSendCompaignAttributionData(this, data);
			}
			// parse intetn data .
			details = new HashMap<String, String>();
			// Only path segments that contain '=' are kept. They are split at the first '=', so
			// "/amount=50/currency=USD" gives {amount=50, currency=USD}, and "a=b=c" gives key "a"
			// with value "b=c". If a key repeats, the last value wins.
			List<String> params = data.getPathSegments();
			for (int i = 0; i < params.size() ; i++)
			{
				String segment = params.get(i);
				if(segment.contains("="))
				{
					String[] keyValue = segment.split("=", 2);
					details.put(keyValue[0], keyValue[1]);
				}
			}	
			
			// parse the string if posible too double
			String amountString= details.get(AMOUNT);
			
			// A missing amount makes Double.valueOf(null) throw NullPointerException, and a
			// non-numeric one such as "abc" throws NumberFormatException. Both fall back to "0".
			// Only the MAT deposit event uses this checked value; the other deposit calls pass the
			// raw amount.
			try {
				Double.valueOf(details.get(AMOUNT));
			} catch (Exception e) {
				amountString = "0";
			}

			if (event == null){
				mLogger.printInfo("event is null probebly is deepLinknig feature");
			}
			else if (event.equals(DEPOSIT))
			{
				// send FLURRY analytics call Deposit
				if(AppConfigAndVars.configData.flurryAnalyticsKey != null)
				{	
					Map<String,String> flurryParams = new HashMap<String, String>();
					flurryParams.put("Amount",details.get(AMOUNT));
					flurryParams.put("Currency",DataManager.getCustomerCurrency());
					AnalyticsManager.flurryAnalyticsSendEvent(DEPOSIT, flurryParams,false);
				}
				
				// send MOB_APP_TRACKING analytics -->successfulDeposit
				AnalyticsManager.sendMATAnalitycsDepositEvent("successfulDeposit",details.get(USER_ID), amountString, details.get(CURRENCY), details.get(NAME));
				// send AppsFlyer analytics event
				AnalyticsManager.AppsFlyerAnalyticsSendEventDeposit(this, "successfulDeposit", details.get(AMOUNT), details.get(CURRENCY));
				AnalyticsManager.FOXDeposit(details.get(USER_ID), details.get(AMOUNT));
				// login after deposit is active
				if(details.containsKey(MOBILE_TOKEN) & details.containsKey(TOKEN_EXPIRY) & details.containsKey(CUSTOMER_ID)){
					enableAutomaticLogin = true;
				}
			}
			else if (event.equals(LOGIN))
			{
				if(details.containsKey(MOBILE_TOKEN) & details.containsKey(TOKEN_EXPIRY) & details.containsKey(CUSTOMER_ID)){
					enableAutomaticLogin = true;
				}
			}
			else if(event.equals(OPEN_ACCOUNT))
			{
				// send AppsFlyer analytics event
				AnalyticsManager.AppsFlyerAnalyticsSendEventOpenAccount(this, "newCustomerRegistered", "XXX", details.get(CUSTOMER_ID));

				// send MOB_APP_TRACKING analytics -->newCustomerRegistered
				AnalyticsManager.MAtAnalyticsSendEventOpenAccount("newCustomerRegistered", details.get(USER_ID), details.get(EMAIL));

				// The open-account event goes to three analytics back ends: AppsFlyer, MAT and
				// Flurry, plus the FOX registration call.
				AnalyticsManager.flurryAnalyticsSendEvent("Open Account", null, false);
				
				//FOX analytics
				AnalyticsManager.FOXRegistration();
			}
			else if(event.equals(DEEP_LINK_DEPOSIT))
			{
				// Only sets a flag and shows a toast here; the flag is turned into a LoginActivity
				// extra in launchProperAppActivity.
				isDepositDeepLinkin = true;
				Toast.makeText(this, "Deposit  Page", Toast.LENGTH_LONG).show();
			}
			else if(event.equals(DEEP_LINK_OPEN_ACCOUNT))
			{
				Intent intentOpenAccount = new Intent(this, OpenAccountActivity.class);
				intentOpenAccount.putExtra("fromAppCall", true);
				// finish() only marks the activity to close. The rest of onCreate still runs,
				// including setting the layout.
				startActivityForResult(intentOpenAccount, 117);
				finish();
			}
		}
		
		generalAPIManager = new GeneralAPIManager(this);
		setContentView(R.layout.splash_activity_layout);

		splashProgressBar = findViewById(R.id.customProgressBar1);
		versionTextView = findViewById(R.id.currentVersionTextView);

		try
		{
			// The label shows "v" plus versionName, so versionName "2.3" is displayed as "v2.3".
			String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			versionTextView.setText("v"+version);

		} catch (PackageManager.NameNotFoundException e)
		{
			mLogger.printError(e.getMessage()); 
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (AppConfigAndVars.configData.faceBookAppID != null)
		{
			// The Facebook app logger is turned on only when the configured app ID equals the
			// app_id string resource.
			if (AppConfigAndVars.configData.faceBookAppID.equals(getString(R.string.app_id)))
				FaceBookManager.activateFBAppLogger(this);
		}

		CrushReportManager crushReportManager = new CrushReportManager(this,
														"stucktrace.txt");
		// Cancelling the crash-report dialog resumes config loading. Without this callback, the
		// load would not start while the dialog is shown.
		crushReportManager
				.setCrushReportDialogActionCallback(new CrushReportManager.OnReportActionDialogCallback()
				{
					@Override
					public void onCancel()
					{
						getAppConfigData();
					}
				});

		// The crash dialog is offered only when the package named by the literal is installed and
		// a crash notification is pending; otherwise loading starts at once. Since this runs on
		// every resume, returning to the activity restarts the whole load chain.
		if (appAppInsalled("com.google.android.gm"))
		{
			if (crushReportManager.isToShowCrushNotification())
			{
				crushReportManager.startCrushNotificationDialog();
			}
			else
			{
				getAppConfigData();
			}
		}
		else
		{

			getAppConfigData();
		}
		
		//start FOX
		AnalyticsManager.startFOX(this, getIntent());

	}
	
	/**
	 * Returns true when the package manager can resolve the given package name; a
	 * NameNotFoundException means it is not installed.
	 */
	private boolean appAppInsalled(String packageName)
	{
		PackageManager mPackageManager = this.getPackageManager();
		boolean app_installed = false;
		try
		{
			mPackageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Entry point of the load chain. Without a network it shows the no-connection dialog instead
	 * of loading.
	 */
	private void getAppConfigData()
	{
		if (ConnectionChangeManager.isNetworkAvailable(this))
		{
			// Marks the start of the minimum display time measured in startNextAcitivty.
			startSplashTimeStamp = System.currentTimeMillis();

			splashProgressBar.setVisibility(View.VISIBLE);
			splashProgressBar.startLoadingAnimation();

			class MyRunnable implements Runnable
			{
				@Override
				public void run()
				{
					AppConfigDataObject savedArchivedConfigData = DeviceStorageManager.getSerializedConfigObjectFromInternalStorage(SplashActivity.this);
					if (savedArchivedConfigData != null)
					{
						Calendar GMTtime = Calendar.getInstance(AppConfigAndVars.DEVICE_CALENDAR_TIME_ZONE_UTC);
						// expiryTTL is an epoch time in milliseconds; once the current time passes
						// it, the cache is ignored and a fresh config is requested. A missing
						// cache is handled the same way.
						if(GMTtime.getTimeInMillis()>savedArchivedConfigData.expiryTTL){
							getAppPerLabelConfiguration();
						}
						else {
							// An unexpired cache is applied directly. The chain continues with
							// language loading when localization is allowed, and with visitor data
							// otherwise.
							AppConfigAndVars.configData.applyConfiguration(savedArchivedConfigData);

							if (AppConfigAndVars.configData.allowLocalization)
							{
								loadPlatformDefaultLanguage();
							}
							else
							{
								loadVisitorDataInfo();
							}
						}
					}
					else
					{
						getAppPerLabelConfiguration();
					}
				}
			}

			// Calling run() directly executes MyRunnable on the current thread, so the cached
			// config is read and acted on before this method returns.
			new Thread(new MyRunnable()).run();
		}
		else
		{
			StartNoInternetConnectionDialog();
		}
	}

	/**
	 * Waits out whatever remains of the minimum display time before launching. Started at T and
	 * called at T+400 ms, it posts a delay of 1500-400 = 1100 ms. Called at T+1600 ms, it launches
	 * at once. At exactly 1500 ms the check is not strictly greater, so it posts with a delay of
	 * 0.
	 */
	private void startNextAcitivty()
	{
		long nowTimeStamp = System.currentTimeMillis();
		if ((nowTimeStamp - startSplashTimeStamp) > SPLASH_SCREEN_TIMEOUT_MILLIS) 
		{
			launchProperAppActivity();
		}
		else 
		{
			new UtilityFunctions.GeneralHandler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					// The delayed launch is sent to the UI thread because it starts an activity
					// and may show a dialog.
					SplashActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							launchProperAppActivity();
						}
					});
					
				}
			}, SPLASH_SCREEN_TIMEOUT_MILLIS
					- (nowTimeStamp - startSplashTimeStamp));
		}

	}

	/**
	 * Fetches the configuration from the server. On success it parses it, applies it and archives
	 * it for later launches, then continues the chain like the cached path does.
	 */
	private void getAppPerLabelConfiguration()
	{
		generalAPIManager
				.getApplicationConfigrutaionData(new GeneralRestClient.DoneCallback()
				{
					@Override
					public void onDone(final RestResponse result)
					{
						// An invalid response, or one without a response code, goes straight to
						// the server-unreachable dialog, with no fallback to the cache.
						if (result.isValidResponse())
						{
							if (result.getResponseCode() != null)
							{
								
								class MyRunnable implements Runnable
								{
									@Override
									public void run()
									{
										boolean ok = false;
										AppConfigDataObject configData = ConfigParser.parseAppConfigData(result.getResponseString());
										if (configData != null)
										{
											ok = true;
											AppConfigAndVars.configData.applyConfiguration(configData);
											
											// archive configuration
											DeviceStorageManager.saveSerializedConfigObjectToInternalStorage(SplashActivity.this, configData);

											if (AppConfigAndVars.configData.allowLocalization)
											{
												loadPlatformDefaultLanguage();
											}
											else
											{
												loadVisitorDataInfo();
											}
										}

										// A response that cannot be parsed falls back to the
										// archived config, even an expired one. The unreachable
										// dialog appears only when there is no archive at all.
										if (!ok)
										{
											AppConfigDataObject configData2 = DeviceStorageManager.getSerializedConfigObjectFromInternalStorage(SplashActivity.this);
											if (configData2 != null)
											{
												AppConfigAndVars.configData.applyConfiguration(configData2);
												if (AppConfigAndVars.configData.allowLocalization)
												{
													loadPlatformDefaultLanguage();
												}
												else
												{
													loadVisitorDataInfo();
												}
											}
											else
											{
												SplashActivity.this.runOnUiThread(new Runnable()
												{
													@Override
													public void run()
													{
														// give alert --> Cant not connect to server
														NoConfigurationFileAvailbleDialog();
													}
												});
											}
										}

									}
								}

								// Runs synchronously on the thread that delivered the callback,
								// like the other run() calls in this class.
								new Thread(new MyRunnable()).run();
							}
							else
							{
								// give alert --> Cant not connect to server
								NoConfigurationFileAvailbleDialog();
							}
						}
						else
						{
							// give alert --> Cant not connect to server
							NoConfigurationFileAvailbleDialog();
						}
					}
				});
	}

	/**
	 * Hides the spinner and shows a dialog that cannot be cancelled. Retry reruns
	 * getAppConfigData; cancel closes the activity. The dialog builder is a local variable,
	 * separate from the dialogBuilder field.
	 */
	private void StartNoInternetConnectionDialog()
	{
		splashProgressBar.setVisibility(View.INVISIBLE);
		splashProgressBar.stopLoadingAnimation();

		final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this, -1, 
				LanguageManager.getLanguageStringValue("errorCheckInternetConnection"), -1);

		dialogBuilder.setPositiveButton(LanguageManager.getLanguageStringValue("retry"),
									new DialogInterface.OnClickListener() 
										{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
										dialogBuilder.dismiss();
										getAppConfigData();
										}
										});

		dialogBuilder.setNegativeButton(LanguageManager.getLanguageStringValue("cancel"),
									new DialogInterface.OnClickListener()
										{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dialogBuilder.dismiss();
											SplashActivity.this.finish();
										}
										});

		dialogBuilder.setCanceble(false);

		dialogBuilder.show();

	}

	/**
	 * Closes the app on the positive button and retries the whole load on the negative one. The
	 * null checks inside the listeners guard the shared field.
	 */
	private void NoConfigurationFileAvailbleDialog()
	{
		if (dialogBuilder == null)
		{
			dialogBuilder = new AlertDialogBuilder(this, LanguageManager.getLanguageStringValue("errorServerUnreachable"),
										LanguageManager.getLanguageStringValue("errorCommunicationProblem"), 	-1);
			
			dialogBuilder.setPositiveButton(LanguageManager.getLanguageStringValue("closeApp"),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (dialogBuilder != null)
								dialogBuilder.dismiss();
							SplashActivity.this.finish();
						}
					});

			dialogBuilder.setNegativeButton(LanguageManager.getLanguageStringValue("retry"),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (dialogBuilder != null)
								dialogBuilder.dismiss();
							getAppConfigData();

						}
					});

			dialogBuilder.setCanceble(false);
		}
		if (dialogBuilder != null)
		{
			dialogBuilder.show();
		}
	}

	/**
	 * Picks the locale from the saved UI language, falling back to the config default. The cached
	 * dictionary is skipped when the server forces the language, which makes the method fetch it
	 * from the server.
	 */
	private void loadPlatformDefaultLanguage()
	{
		LanguageObj languageObj = null;

		String languageLocal = ValuesAndPreferencesManager.getUILanguage();

		if (languageLocal == null)
			languageLocal = AppConfigAndVars.configData.defaultLanguage;

		if (!AppConfigAndVars.configData.forcedLanguageFromServer)
		{
			languageObj = DeviceStorageManager.getLanguageFromInternalStorage(SplashActivity.this, languageLocal);
		}

		if (languageObj != null && (!languageObj.isDictionaryEmpty()))
		{
			 //check TTL
			Calendar GMTtime = Calendar.getInstance(AppConfigAndVars.DEVICE_CALENDAR_TIME_ZONE_UTC);
			// getTTL is an epoch time in milliseconds. An expired dictionary is refreshed in the
			// background for the next launch, and startup continues at once without waiting for
			// it.
			if (GMTtime.getTimeInMillis() > languageObj.getTTL())
			{ // TIME out
				updateLanguageFromServerInBackGround(languageLocal);
				loadVisitorDataInfo();
			}
			else
			{
				// An unexpired cached dictionary is installed only when its locale differs from
				// the current one.
				if (!LanguageManager.isSameLocal(languageObj.getLanguageLocale()))
					LanguageManager.setNewLanguage(languageObj);
				loadVisitorDataInfo();
			}
		}
		else
		{
			// A missing or empty cached dictionary must be downloaded before startup goes on.
			loadLanguageFromServer(languageLocal);
		}
	}

	/**
	 * Downloads the dictionary for the locale. When the result is non-empty it installs it, saves
	 * it as the UI language and archives it. Every outcome, including failure, continues to
	 * loadVisitorDataInfo, so a language error never blocks startup.
	 */
	private void loadLanguageFromServer(final String languageLocal)
	{

		generalAPIManager.getLanguage(languageLocal, new GeneralRestClient.DoneCallback()
		{
			@Override
			public void onDone(final RestResponse result)
			{
				if (result.isValidResponse())
				{
					if (result.getResponseString() != null)
					{
						class MyRunnable implements Runnable
						{
							@Override
							public void run()
							{
								// parse response
								LanguageObj languageObj = GeneralDataParser.parseLanguage(
																result.getResponseString(),
																languageLocal);

								if (languageObj != null && (!languageObj.isDictionaryEmpty()))
								{
									// save language internally
									LanguageManager.setNewLanguage(languageObj);
									// save saved language
									ValuesAndPreferencesManager.saveUILanguage(languageObj.getLanguageLocale());

									// archive language
									DeviceStorageManager.saveLanguageToInternalStorage(SplashActivity.this, languageObj);
								}

								loadVisitorDataInfo();
							}

						}

						new Thread(new MyRunnable()).run();
					}
					else
					{
						loadVisitorDataInfo();
					}
				}
				else
				{
					loadVisitorDataInfo();
				}

			}
		});

	}

	/**
	 * Only refreshes the archived dictionary; it neither installs it nor changes the saved UI
	 * language, and it does not continue the load chain. Failures are ignored.
	 */
	private void updateLanguageFromServerInBackGround(final String languageLocal)
	{
		// update language from server on BackGround ( no needed because
		// language local keep same as you was before )
		generalAPIManager.getLanguage(languageLocal, new GeneralRestClient.DoneCallback()
		{
			@Override
			public void onDone(final RestResponse result)
			{
				if (result.isValidResponse())
				{
					if (result.getResponseString() != null)
					{
						class MyRunnable implements Runnable
						{
							@Override
							public void run()
							{
								// parse response
								LanguageObj languageObj = GeneralDataParser.parseLanguage(
																result.getResponseString(),
																languageLocal);

								if (languageObj != null && (!languageObj.isDictionaryEmpty()))
								{
									// archive language
									DeviceStorageManager.saveLanguageToInternalStorage(SplashActivity.this, languageObj);
								}
							}
						}

						new Thread(new MyRunnable()).run();
					}
				}

			}
		});
	}

	/**
	 * Cached visitor data stays valid while the current time is at or before its timestamp, and
	 * then the network call is skipped. Otherwise it is fetched, parsed and archived. Every branch
	 * ends in startNextAcitivty, either directly or through loadLanguageByIP.
	 */
	private void loadVisitorDataInfo()
	{
		VisitorData archivedVisitorData = DeviceStorageManager.getVisitorDataFromInternalStorage(SplashActivity.this);
		Calendar GMTtime = Calendar.getInstance(AppConfigAndVars.DEVICE_CALENDAR_TIME_ZONE_UTC);
		if (archivedVisitorData != null && GMTtime.getTimeInMillis()<=archivedVisitorData.getTimeStamp()){
			startNextAcitivty();
		}else
		{
			generalAPIManager.getVisitorData(new GeneralRestClient.DoneCallback()
			{
				@Override
				public void onDone(final RestResponse result)
				{
					if (result.isValidResponse())
					{
						if (result.getResponseString() != null)
						{
							class MyRunnable implements Runnable
							{
								@Override
								public void run()
								{
									VisitorData visitorData = GeneralDataParser.parseVisitorData(result.getResponseString());
									if (visitorData != null)
									{
										DeviceStorageManager.saveVisitorDataToInternalStorage(SplashActivity.this, visitorData);
									}

									SplashActivity.this.runOnUiThread(new Runnable()
									{
										@Override
										public void run(){
											if(visitorData!=null){
											//check if this feature is active
											if(AppConfigAndVars.configData.allowLanguageByIP){
												// A language from the visitor's region is loaded
												// only when IP-based language is enabled and the
												// region language is a key in
												// localizationsLanguages; otherwise the next screen
												// starts with the current language.
												if(AppConfigAndVars.configData.localizationsLanguages.containsKey(visitorData.getRegionLanguage())){
													 loadLanguageByIP(visitorData.getRegionLanguage());
												}else{
													startNextAcitivty();
												}
											}else{
												startNextAcitivty();
											}
											}else{
												startNextAcitivty();
											}
									}
									});
								}

							}

							new Thread(new MyRunnable()).run();

						}
						else
						{
							startNextAcitivty();
						}
					}
					else
					{
						startNextAcitivty();
					}
				}
			});
		}
	}

	/**
	 * Prepares the formatter and the streamer ports, then chooses the target. With registered
	 * customers it is LoginActivity, where the deposit deep link takes priority over token login.
	 * With none, token login still goes to LoginActivity, and otherwise forcedStartScreen chooses
	 * LoginActivity over MainTabActivity.
	 */
	private void launchProperAppActivity()
	{
		FormaterManager.initFormater();
		StreamerManager.prepareValidPortsList(AppConfigAndVars.configData.streamerUrl);

		Intent nextActivity;
		if (DataManager.getNumOfCutomersRegistered() > 0) {
			nextActivity = new Intent(SplashActivity.this,LoginActivity.class);
			
			if(isDepositDeepLinkin)
			{
				nextActivity.putExtra(DEEP_LINK_DEPOSIT, true);	
			}
			else if(enableAutomaticLogin)
			{	
				// log-in with mobile token feature
				nextActivity
						.putExtra(TOKEN_EXPIRY,details.get(TOKEN_EXPIRY).replace("T", " "))
						.putExtra(MOBILE_TOKEN, details.get(MOBILE_TOKEN))
						.putExtra(CUSTOMER_ID, details.get(CUSTOMER_ID));
			}

		} else {
			// No Registered use check for LOGIN WITH MOBILE TOKEN
			if (enableAutomaticLogin) {
				nextActivity = new Intent(SplashActivity.this, LoginActivity.class)
						.putExtra(TOKEN_EXPIRY, details.get(TOKEN_EXPIRY).replace("T", " "))
						.putExtra(MOBILE_TOKEN, details.get(MOBILE_TOKEN))
						.putExtra(CUSTOMER_ID, details.get(CUSTOMER_ID));
			} else {
				if (AppConfigAndVars.configData.forcedStartScreen) {
					nextActivity = new Intent(SplashActivity.this,LoginActivity.class);
				}
				else {
					nextActivity = new Intent(SplashActivity.this,MainTabActivity.class);
				}
			}
		}

		// A required update replaces the launch: the chosen intent is dropped and the update
		// dialog is shown instead.
		if (AppConfigAndVars.isMustUpdateApplication(SplashActivity.this))
		{
			showUpdateApplicationDialog();
		}
		else
		{
			SplashActivity.this.startActivity(nextActivity);
			SplashActivity.this.finish();
		}
	}

	private void showUpdateApplicationDialog()
	{
		splashProgressBar.setVisibility(View.INVISIBLE);
		splashProgressBar.stopLoadingAnimation();

		final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this,
											LanguageManager.getLanguageStringValue("UpdateAppTitle"),
											LanguageManager.getLanguageStringValue("loginFailedMustUpdateAndroidAppMessage"),
											android.R.drawable.stat_sys_warning);

		dialogBuilder.setPositiveButton(LanguageManager.getLanguageStringValue("update"),
									new DialogInterface.OnClickListener() 
										{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
										// push appl to google paly
										final String APP_PACKAGE_NAME = getApplicationInfo().packageName;
										Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + APP_PACKAGE_NAME));
										SplashActivity.this.startActivity(intent);

										dialogBuilder.dismiss();
										SplashActivity.this.finish();
										}
									});

		dialogBuilder.setNegativeButton(LanguageManager.getLanguageStringValue("cancel"),
										new DialogInterface.OnClickListener()
										{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
										dialogBuilder.dismiss();
										SplashActivity.this.finish();
										}
										});

		dialogBuilder.setCanceble(false);

		dialogBuilder.show();

	}

	/**
	 * Left empty so the back button cannot dismiss the splash while loading is in progress.
	 */
	@Override
	public void onBackPressed()
	{

	}

	/**
	 * Logs, for each signing certificate, the Base64 text of its SHA digest. Lookup and algorithm
	 * errors are swallowed, so nothing is logged when they occur.
	 */
	private void makeAndPrintHashKey(Context context) {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				mLogger.printWarning("KeyHash:   " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
	
	/**
	 * Downloads the dictionary for the region language. If it is non-empty it is installed, saved
	 * as the UI language and archived. Startup then continues whether or not the download
	 * succeeded.
	 */
	private void loadLanguageByIP(final String regionLanguage)
	{
		generalAPIManager.getLanguage(regionLanguage, new GeneralRestClient.DoneCallback()
		{
			@Override
			public void onDone(final RestResponse result)
			{
				
				if (result.isValidResponse())
				{
					if (result.getResponseString() != null)
					{
						
								// parse response
								LanguageObj languageObj = GeneralDataParser.parseLanguage(
																result.getResponseString(),
																regionLanguage);

								if (languageObj != null && (!languageObj.isDictionaryEmpty()))
								{
									// save language internally
									LanguageManager.setNewLanguage(languageObj);
									// save saved language
									ValuesAndPreferencesManager.saveUILanguage(languageObj.getLanguageLocale());
									// archive language
									DeviceStorageManager.saveLanguageToInternalStorage(SplashActivity.this, languageObj);
								}
					}
				}
				else{
					// Only an invalid response is logged. A valid response with no body, or one
					// that parses to an empty dictionary, continues silently.
					mLogger.printError("this langauge dosen't downloaded ----splashActivity->713");
				}
				
				startNextAcitivty();
		}
		});
	}
	
	private  void googleIndexStart() 
	{
		mClient.connect();
		String title = "TradeDesk mobile App for binary option trading ";
		Action viewAction = Action.newAction(
				"http://schema.org/ViewAction", // type
				title, // title
				WEB_URL, // web url
				APP_URI // deep link
				);
		
		AppIndex.AppIndexApi.action(mClient, viewAction);
	}
	
	private void googleIndexStop()
	{
		String title = "App Indexing API Title";
		Action viewAction = Action.newAction(
				"http://schema.org/ViewAction", // type
				title, // title
				WEB_URL, // web url
				APP_URI // deep link
				);
		
		mClient.disconnect();
	}
	
	/**
	 * Stores whether Google Play services are available in the shared config; onCreate reads it to
	 * decide whether to register for push.
	 */
	private void checkPlayServices(){
		int resultCode =  GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(resultCode != ConnectionResult.SUCCESS){
			//disable push cause the google play services is missing
			AppConfigAndVars.configData.checkGooglePlayServices= false;
		}else{
			AppConfigAndVars.configData.checkGooglePlayServices= true;
		}
	}
}
