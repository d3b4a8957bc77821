/*
 * A ProgressDialog set up with a message and cancelability; the caller still has to show it.
 */
package com.ellebex.net.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingCustomDialog extends ProgressDialog
{
	public LoadingCustomDialog(Context context, String message, boolean cancelable)
	{
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}
}
