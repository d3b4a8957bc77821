/*
 * Holds the name, description, link and picture of one wall post as fixed values.
 */
package com.ellebex.net.facebook;

public class FaceBookWallObject
{
	private final String name;
	private final String description;
	private final String link;
	private final String picture;

	public FaceBookWallObject(String name, String description, String link, String picture)
	{
		this.name = name;
		this.description = description;
		this.link = link;
		this.picture = picture;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getLink()
	{
		return link;
	}

	public String getPicture()
	{
		return picture;
	}
}
