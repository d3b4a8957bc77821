/*
 * Splits the port list out of the streamer address's authority so that connections can try each
 * port in turn.
 */
package com.ellebex.net.connection;

import android.net.Uri;

import java.util.ArrayList;

public class StreamerManager
{
	/** The ports to try, in order, for the streamer address "scheme://host:port1,port2,...". */
	public static ArrayList<Integer> validPortsList = new ArrayList<Integer>();

	public static void prepareValidPortsList(String streamerUrl)
	{
		// A new list on each call, so ports from an earlier address never remain; a null or
		// portless address leaves it empty.
		validPortsList = new ArrayList<Integer>();
		if (streamerUrl == null)
			return;
		String authority = Uri.parse(streamerUrl).getAuthority();
		if (authority == null || authority.indexOf(':') < 0)
			return;
		// For an authority "host:443,8080" this gives [443, 8080]; a non-numeric entry throws
		// NumberFormatException after the earlier ports are added.
		for (String port : authority.substring(authority.indexOf(':') + 1).split(","))
			validPortsList.add(Integer.parseInt(port.trim()));
	}
}
