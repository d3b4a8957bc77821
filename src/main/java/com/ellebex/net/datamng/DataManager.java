package com.ellebex.net.datamng;

import com.ellebex.net.utils.ValuesAndPreferencesManager;

public class DataManager
{
	public static class Customer
	{
		public long id;
		public String FirstName;
		public String LastName;
		public String currency;
		public String mobileToken;
	}

	/** The logged-in customer; an empty one (id 0) when nobody is logged in. */
	public static Customer currentCustomer = new Customer();

	public static boolean isCurrentActiveUserExist()
	{
		return currentCustomer.id != 0;
	}

	public static void clearCustomerPrivateData()
	{
		currentCustomer = new Customer();
	}

	public static String getCustomerCurrency()
	{
		return currentCustomer.currency;
	}

	/** Customers who logged in on this device, kept across starts. */
	public static int getNumOfCutomersRegistered()
	{
		return ValuesAndPreferencesManager.getRegisteredCustomers().size();
	}
}
