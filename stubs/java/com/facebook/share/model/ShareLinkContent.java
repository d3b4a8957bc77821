// Stand-in for the Facebook SDK (a sign-in and ad service, not rebuilt): the link a share dialog shows.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent
{
	public String contentTitle;
	public String contentDescription;
	public Uri contentUrl;
	public Uri imageUrl;

	public static class Builder
	{
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String contentTitle)
		{
			content.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription)
		{
			content.contentDescription = contentDescription;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl)
		{
			content.contentUrl = contentUrl;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl)
		{
			content.imageUrl = imageUrl;
			return this;
		}

		public ShareLinkContent build()
		{
			return content;
		}
	}
}
