package com.ellebex.net.connection;

import android.app.Activity;
import android.net.Uri;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.datamng.DataManager;
import com.ellebex.net.utils.UtilityFunctions;

import java.net.HttpURLConnection;

public class AccountAPIManager
{
	/** Asks the server for the customer whose mobile token this is; the server refuses (401) a wrong or expired token. */
	public static void getCustomerByMobileToken(String customerId, String mobileToken, GeneralRestClient.DoneCallback callback)
	{
		GeneralRestClient.get(AppConfigAndVars.serverBaseUrl + "/customer?id=" + Uri.encode(customerId) + "&mobileToken=" + Uri.encode(mobileToken), callback);
	}

	/** onExecute(false) only when the server refuses the current customer's token. */
	public static void checkIfTokenExpired(Activity activity, final UtilityFunctions.ExecutionCallback callback)
	{
		getCustomerByMobileToken(String.valueOf(DataManager.currentCustomer.id), DataManager.currentCustomer.mobileToken, new GeneralRestClient.DoneCallback()
		{
			@Override
			public void onDone(RestResponse result)
			{
				callback.onExecute(!Integer.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED).equals(result.getResponseCode()));
			}
		});
	}
}
