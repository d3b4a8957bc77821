/*
 * Runs each GET on its own new thread and gathers the status, body and any I/O failure into a
 * RestResponse. The response is then posted through UtilityFunctions.GeneralHandler to the
 * callback. As a side effect, every response carrying a Date header updates the shared server
 * clock offset in AppConfigAndVars.
 */
package com.ellebex.net.connection;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.utils.UtilityFunctions;
import com.ellebex.net.utils.mLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeneralRestClient
{
	/**
	 * Applied to connecting and to reading separately, so a slow request can take up to about 30
	 * seconds in all.
	 */
	private static final int TIMEOUT_MILLIS = 15000;

	public interface DoneCallback
	{
		void onDone(RestResponse result);
	}

	/** A GET off the main thread; the answer is handed back on the main thread. */
	public static void get(final String url, final DoneCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final RestResponse response = new RestResponse();
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT_MILLIS);
					connection.setReadTimeout(TIMEOUT_MILLIS);
					// This call sends the request; a failure here leaves responseCode null and
					// sets ioError.
					response.responseCode = connection.getResponseCode();
					// getDate is 0 when the header is missing, which would otherwise give a large
					// negative offset. For example, a server Date 5 s ahead of the device clock
					// gives an offset of +5000.
					if (connection.getDate() != 0)
						AppConfigAndVars.serverTimeOffset = connection.getDate() - System.currentTimeMillis();
					// Status 400 and above return the body through the error stream, which can be
					// null when there is no body; the body then stays null.
					InputStream input = response.responseCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
					if (input != null)
					{
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						for (int read; (read = input.read(buffer)) != -1;)
							body.write(buffer, 0, read);
						input.close();
						// The body is always decoded as UTF-8, whatever charset the server names.
						response.responseString = body.toString("UTF-8");
					}
				}
				catch (IOException e)
				{
					// The callback still runs below, with ioError set so isValidResponse is false.
					response.ioError = true;
					mLogger.printError("GET " + url + " failed " + e);
				}
				// The callback is posted after the try/catch, so it runs after an I/O failure too.
				new UtilityFunctions.GeneralHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onDone(response);
					}
				});
			}
		}, "GeneralRestClient").start();
	}
}
