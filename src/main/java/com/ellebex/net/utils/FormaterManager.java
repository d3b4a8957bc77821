/*
 * Keeps one shared SimpleDateFormat for the time of day plus a zone name, built once when the
 * class first loads.
 */
package com.ellebex.net.utils;

import java.text.SimpleDateFormat;

public class FormaterManager
{
	public static SimpleDateFormat timeZone;

	static
	{
		initFormater();
	}

	public static void initFormater()
	{
		timeZone = new SimpleDateFormat("HH:mm:ss zzz");
	}
}
