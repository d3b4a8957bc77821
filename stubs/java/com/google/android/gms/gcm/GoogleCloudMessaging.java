// Stand-in for the GCM client (a push service, not rebuilt).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging
{
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
