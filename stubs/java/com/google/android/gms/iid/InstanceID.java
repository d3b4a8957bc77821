// Stand-in for the GCM client (a push service, not rebuilt): hands out one token per sender and scope for this app instance.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class InstanceID
{
	private static InstanceID instance;
	private final String instanceId = UUID.randomUUID().toString();
	private final HashMap<String, String> tokens = new HashMap<String, String>();

	public static synchronized InstanceID getInstance(Context context)
	{
		if (instance == null)
			instance = new InstanceID();
		return instance;
	}

	public synchronized String getToken(String authorizedEntity, String scope) throws IOException
	{
		if (authorizedEntity == null)
			throw new IOException("no sender id");
		String key = authorizedEntity + "/" + scope;
		if (!tokens.containsKey(key))
			tokens.put(key, instanceId + ":" + authorizedEntity + ":" + UUID.randomUUID());
		return tokens.get(key);
	}
}
