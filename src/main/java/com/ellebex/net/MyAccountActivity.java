/*
 * Holds one account-menu entry as its text, icon and id, with the text as its string form.
 */
package com.ellebex.net;

public class MyAccountActivity
{
	public static class Item
	{
		public final String text;
		public final int icon;
		public final int id;

		public Item(String text, int icon, int id)
		{
			this.text = text;
			this.icon = icon;
			this.id = id;
		}

		/**
		 * An ArrayAdapter shows an item by its toString, so list rows display only the text.
		 */
		@Override
		public String toString()
		{
			return text;
		}
	}
}
