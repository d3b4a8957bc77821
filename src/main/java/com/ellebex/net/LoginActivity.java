/*
 * Logs a customer in from the mobile token and customer id passed in the launching intent, and
 * opens the main tabbed screen on success. The request runs through AccountAPIManager and answers
 * in a callback. The customer is stored in DataManager and saved to preferences before the next
 * screen starts.
 */
package com.ellebex.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellebex.net.connection.AccountAPIManager;
import com.ellebex.net.connection.GeneralRestClient;
import com.ellebex.net.connection.RestResponse;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.lang.LanguageManager;
import com.ellebex.net.parser.GeneralDataParser;
import com.ellebex.net.utils.ValuesAndPreferencesManager;

public class LoginActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String mobileToken = getIntent().getStringExtra(SplashActivity.MOBILE_TOKEN);
		String customerId = getIntent().getStringExtra(SplashActivity.CUSTOMER_ID);
		// Both extras must be present; if either is missing, nothing is requested and the screen
		// stays as it is.
		if (mobileToken != null && customerId != null)
		{
			// log-in with mobile token
			AccountAPIManager.getCustomerByMobileToken(customerId, mobileToken, new GeneralRestClient.DoneCallback()
			{
				@Override
				public void onDone(RestResponse result)
				{
					// A non-2xx status, an I/O failure and a body without a required field all
					// give a null customer and take the same failure branch.
					DataManager.Customer customer = result.isValidResponse() ? GeneralDataParser.parseCustomer(result.getResponseString()) : null;
					if (customer != null)
					{
						DataManager.currentCustomer = customer;
						// The id is stored as text in the device's list of customers who have
						// logged in here.
						ValuesAndPreferencesManager.saveRegisteredCustomer(String.valueOf(customer.id));
						startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
						// The screen is finished so Back from the main screen does not come back
						// to it.
						finish();
					}
					else
					{
						// On failure the user stays here and only sees the message.
						Toast.makeText(LoginActivity.this, LanguageManager.getLanguageStringValue("loginFailedTokenExpired"), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
