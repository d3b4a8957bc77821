/*
 * Wraps AlertDialog.Builder with optional title and icon, creating the dialog lazily on first show
 * and keeping it for later show and dismiss calls.
 */
package com.ellebex.net.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogBuilder
{
	private final AlertDialog.Builder builder;
	private AlertDialog dialog;

	public AlertDialogBuilder(Context context, int titleRes, String message, int icon)
	{
		builder = new AlertDialog.Builder(context).setMessage(message);
		// -1 means "none" for both the title resource and the icon.
		if (titleRes != -1)
			builder.setTitle(titleRes);
		if (icon != -1)
			builder.setIcon(icon);
	}

	public AlertDialogBuilder(Context context, String title, String message, int icon)
	{
		// -1 skips the resource title, so only the string title set next is used.
		this(context, -1, message, icon);
		builder.setTitle(title);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener)
	{
		builder.setNegativeButton(text, listener);
	}

	public void setCanceble(boolean cancelable)
	{
		builder.setCancelable(cancelable);
	}

	public void show()
	{
		// The dialog is built once; button or cancelable changes made after the first show do not
		// reach it.
		if (dialog == null)
			dialog = builder.create();
		dialog.show();
	}

	public void dismiss()
	{
		// Before any show there is no dialog, so this does nothing.
		if (dialog != null)
			dialog.dismiss();
	}
}
