// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the current access token.
package com.facebook;

public class AccessToken
{
	private static AccessToken currentAccessToken;
	private final String token;

	public AccessToken(String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return token;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken)
	{
		AccessToken oldAccessToken = currentAccessToken;
		currentAccessToken = accessToken;
		AccessTokenTracker.notifyTrackers(oldAccessToken, accessToken);
	}
}
