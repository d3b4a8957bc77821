/*
 * Holds the visitor's region language and the time its data stops being fresh, as one Serializable
 * record for DeviceStorageManager.
 */
package com.ellebex.net.config;

import java.io.Serializable;

public class VisitorData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String regionLanguage;
	/**
	 * GeneralDataParser fills this as now plus the server's ttl in seconds, so it is an expiry in
	 * millis rather than a receive time.
	 */
	private final long timeStamp;

	public VisitorData(String regionLanguage, long timeStamp)
	{
		this.regionLanguage = regionLanguage;
		this.timeStamp = timeStamp;
	}

	public String getRegionLanguage()
	{
		return regionLanguage;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}
}
