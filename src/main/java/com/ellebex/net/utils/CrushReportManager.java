/*
 * Records any uncaught crash to a file and, on a later start, offers to email that report or
 * discard it. The constructor installs a process-wide default crash handler that writes the stack
 * trace and then passes the crash to the previous handler. The file's existence is the signal that
 * a report is waiting; both dialog buttons delete it, so each crash is offered only once.
 */
package com.ellebex.net.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ellebex.net.dialogs.AlertDialogBuilder;
import com.ellebex.net.lang.LanguageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class CrushReportManager
{
	public interface OnReportActionDialogCallback
	{
		void onCancel();
	}

	private final Context context;
	private final File crushFile;
	private OnReportActionDialogCallback crushReportDialogActionCallback;

	public CrushReportManager(Context context, String fileName)
	{
		this.context = context;
		crushFile = context.getFileStreamPath(fileName);
		// Kept so normal crash handling, such as the system's crash dialog and process exit, still
		// happens after the report is written.
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable throwable)
			{
				try
				{
					// PrintWriter truncates the file, so only the latest crash is kept.
					PrintWriter writer = new PrintWriter(crushFile);
					throwable.printStackTrace(writer);
					writer.close();
				}
				catch (IOException e)
				{
					mLogger.printError("crash report not written " + e.getMessage());
				}
				if (previousHandler != null)
					previousHandler.uncaughtException(thread, throwable);
			}
		});
	}

	public void setCrushReportDialogActionCallback(OnReportActionDialogCallback callback)
	{
		crushReportDialogActionCallback = callback;
	}

	/**
	 * True only while a report written by the handler has not yet been sent or cancelled.
	 */
	public boolean isToShowCrushNotification()
	{
		return crushFile.exists();
	}

	public void startCrushNotificationDialog()
	{
		final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context, LanguageManager.getLanguageStringValue("crashReportTitle"),
				LanguageManager.getLanguageStringValue("crashReportMessage"), -1);

		dialogBuilder.setPositiveButton(LanguageManager.getLanguageStringValue("send"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash report");
				// The report is read before the file is deleted on the next line; the reverse
				// order would send an empty text.
				sendIntent.putExtra(Intent.EXTRA_TEXT, readCrushReport());
				crushFile.delete();
				dialogBuilder.dismiss();
				context.startActivity(sendIntent);
			}
		});

		dialogBuilder.setNegativeButton(LanguageManager.getLanguageStringValue("cancel"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				crushFile.delete();
				dialogBuilder.dismiss();
				if (crushReportDialogActionCallback != null)
					crushReportDialogActionCallback.onCancel();
			}
		});

		// Back and outside taps cannot close it, so one of the two buttons, and with it the file
		// deletion, must be chosen.
		dialogBuilder.setCanceble(false);
		dialogBuilder.show();
	}

	private String readCrushReport()
	{
		// The buffer is sized from the file length, and the text is decoded with the platform
		// default charset; a read failure is only logged.
		byte[] buffer = new byte[(int) crushFile.length()];
		try
		{
			FileInputStream input = new FileInputStream(crushFile);
			input.read(buffer);
			input.close();
		}
		catch (IOException e)
		{
			mLogger.printError("crash report not read " + e.getMessage());
		}
		return new String(buffer);
	}
}
